package com.ixvevo.app.Api.ContributeID;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * The id reserved for a new community contribution: {"data":{"id"}}.
 */
public class ContributeIDRespone extends BaseRespone {
    /**
     * Null when the body carries no data object; check it before reading the id.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
