package com.ixvevo.app.Api.FavoriteVideo;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

/**
 * One page of the user's favourite movies:
 * {"data":{"data":[{"id","title","coverUrl","playDuration"}]}} (playDuration: a whole number as a string).
 */
public class FavoriteVideoRespone extends BaseRespone {
    /**
     * Null when the body carries no data object; the inner list can be null as well, so check both
     * before iterating.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /** One page of the list. */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String title;
            private String coverUrl;
            /**
             * A whole number held in a string; parse it before formatting or comparing durations.
             */
            private String playDuration;
            /** Selection in the edit mode of the list; not part of the JSON. */
            private transient boolean choose;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlayDuration() {
                return playDuration;
            }

            public boolean isChoose() {
                return choose;
            }

            /**
             * Sets the local selection only; nothing is sent, and a newly parsed page starts with
             * every flag false.
             */
            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }
    }
}
