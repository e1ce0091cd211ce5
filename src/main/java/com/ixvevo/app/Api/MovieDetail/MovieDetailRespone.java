package com.ixvevo.app.Api.MovieDetail;

import com.android.commonbase.Api.vava.Response.BaseRespone;

/**
 * Detail of one community movie: {"data":{"playUrl"}}, the address the player streams.
 */
public class MovieDetailRespone extends BaseRespone {
    /**
     * Null when the body carries no data object; check it before reading playUrl.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String playUrl;

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
