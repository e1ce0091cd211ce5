package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * The comment being replied to, as sent by the community web page: {"commentId"}.
 */
public class ReplayCommentBean implements Serializable {
    /**
     * Id of the comment answered, kept as the string the page sends.
     */
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
