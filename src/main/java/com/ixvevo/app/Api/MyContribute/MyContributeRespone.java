/*
 * Maps one page of the user's contributions, in the review state the request filtered on, onto two
 * nested holders reached through getData().getData(). Either level is null until the reply fills
 * it.
 */
package com.ixvevo.app.Api.MyContribute;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

/**
 * One page of the user's own contributions:
 * {"data":{"data":[{"id","title","summary","time"}]}} (time: epoch milliseconds as a string).
 */
public class MyContributeRespone extends BaseRespone {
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
            private String summary;
            /**
             * This must be parsed to a long before it is used as a time, and the caller must
             * handle null or non-numeric text.
             */
            private String time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
