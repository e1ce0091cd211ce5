/*
 * Request body replying to a share comment; the constructor takes comment ID, reply ID, reply
 * type, target user and text in that order.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀分享评论回复
 */
public class BodyCommentReply {
    public String commentId;//评论ID
    public String replyId;//评论回复ID
    public String replyType;//评论or回复
    public String toUid;//回复评论人
    public String content;//内容

    public BodyCommentReply(String commentId, String replyId, String replyType, String toUid, String content) {
        this.commentId = commentId;
        this.replyId = replyId;
        this.replyType = replyType;
        this.toUid = toUid;
        this.content = content;
    }
}
