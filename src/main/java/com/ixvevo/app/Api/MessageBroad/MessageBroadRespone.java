/*
 * Maps one page of broadcast messages onto two nested holders, reached through
 * getData().getData(). Neither level has a default value, so either one is null when the reply
 * leaves it out.
 */
package com.ixvevo.app.Api.MessageBroad;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

/**
 * One page of broadcast (system) messages:
 * {"data":{"data":[{"id","title","description","broadcastAvatarPicUrl"}]}}.
 */
public class MessageBroadRespone extends BaseRespone {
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
         * One broadcast message. Its id is the value that MessageDetailBody, BroadDetailBody and
         * MessageReadBody carry to open the message or mark it read.
         */
        public static class DataBean {
            private String id;
            private String title;
            private String description;
            private String broadcastAvatarPicUrl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getBroadcastAvatarPicUrl() {
                return broadcastAvatarPicUrl;
            }
        }
    }
}
