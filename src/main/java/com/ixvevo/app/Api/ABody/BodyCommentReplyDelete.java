/*
 * Request body naming one comment reply by its ID for deletion.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀分享评论删除
 */
public class BodyCommentReplyDelete {
    public String replyId;

    public BodyCommentReplyDelete(String replyId) {
        this.replyId = replyId;
    }
}
