/*
 * Maps one page of reply notices onto two nested holders, reached through getData().getData().
 * Both levels are null until the reply fills them.
 */
package com.ixvevo.app.Api.MessageNotice;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

/**
 * One page of reply notices (someone answered the user's comment):
 * {"data":{"data":[{"replyId","commentId","replyUser","replyAvatarPicUrl","replyTime"}]}}
 * (replyTime: epoch milliseconds as a string).
 */
public class MessageNoticeRespone extends BaseRespone {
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
         * One notice. commentId points at the user's comment that was answered, and replyId points
         * at the answering reply.
         */
        public static class DataBean {
            private String replyId;
            private String commentId;
            private String replyUser;
            private String replyAvatarPicUrl;
            /**
             * Before this is shown as a time, it must be parsed with Long.parseLong, and the
             * caller must catch the NumberFormatException that null or non-numeric text raises.
             */
            private String replyTime;

            public String getReplyId() {
                return replyId;
            }

            public String getCommentId() {
                return commentId;
            }

            public String getReplyUser() {
                return replyUser;
            }

            public String getReplyAvatarPicUrl() {
                return replyAvatarPicUrl;
            }

            public String getReplyTime() {
                return replyTime;
            }
        }
    }
}
