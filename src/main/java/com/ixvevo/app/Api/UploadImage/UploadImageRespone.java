package com.ixvevo.app.Api.UploadImage;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Result of uploading one picture of a community contribution: {"data":{"url"}}, its remote URL.
 */
public class UploadImageRespone extends BaseRespone {
    /**
     * Null when the body carries no data object; check it before reading url.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
