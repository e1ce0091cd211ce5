/*
 * Holds the label choices as a flat list directly under data, with no page wrapper like the paged
 * lists have; getData() is null until the reply sets it.
 */
package com.ixvevo.app.Api.LabelList;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

/**
 * The community block categories offered as labels of a contribution: {"data":[{"title","code"}]}.
 */
public class LabelListRespone extends BaseRespone {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The code is what a contribution sends as blockCode, and the title is the text the user picks
     * from.
     */
    public static class DataBean {
        private String title;
        private String code;

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }
    }
}
