package com.ixvevo.app.Api.ABody;

/**
 * 实体为文章评论举报
 */
public class BodyArticleCommentReport {
    /**
     * No constructor; every field is set by the caller and left null otherwise.
     */
    public String articleId;//文章ID
    public String commentId;//评论ID
    public String replyId;//评论回复ID
    public String replyType;//评论or回复
    public String complaintType;//投诉类型
    public String content;//投诉原因
    public String uid;//投诉用户ID
    public String toUid;//被投诉用户ID
}
