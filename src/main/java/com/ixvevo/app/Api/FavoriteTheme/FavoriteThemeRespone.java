/*
 * Maps a reply of favourite articles onto two nested holders. The envelope's data field holds one
 * page object, and that page's own data field holds the article entries, so callers reach the list
 * through getData().getData(). Neither level has a default value, so either one is null when the
 * reply leaves it out, and a caller must check both before iterating.
 */
package com.ixvevo.app.Api.FavoriteTheme;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

/**
 * One page of the user's favourite articles:
 * {"data":{"data":[{"id","title","titlePicUrl","browseTimes","commentTimes"}]}} (counts as strings).
 */
public class FavoriteThemeRespone extends BaseRespone {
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

        /**
         * One favourite article. browseTimes and commentTimes stay strings, so a caller that needs
         * a number must parse them and handle a missing or non-numeric value.
         */
        public static class DataBean {
            private String id;
            private String title;
            private String titlePicUrl;
            private String browseTimes;
            private String commentTimes;
            /** Selection in the edit mode of the list; not part of the JSON. */
            private transient boolean choose;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlePicUrl() {
                return titlePicUrl;
            }

            public String getBrowseTimes() {
                return browseTimes;
            }

            public String getCommentTimes() {
                return commentTimes;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }
    }
}
