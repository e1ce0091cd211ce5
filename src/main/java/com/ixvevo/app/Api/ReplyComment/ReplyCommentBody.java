package com.ixvevo.app.Api.ReplyComment;

/**
 * A reply to a community comment: {"commentedId","commentId","commentedType","content"}, with the
 * id and type code of the article or movie the comment belongs to (the same keys as the topic
 * reply parts), the comment answered and the reply text.
 */
public class ReplyCommentBody {
    /**
     * commentedId and commentedType name the article or movie, not the comment; commentId names
     * the comment being answered.
     */
    public String commentedId;
    public String commentId;
    public String commentedType;
    public String content;

    public ReplyCommentBody(String commentedId, String commentId, String commentedType, String content) {
        this.commentedId = commentedId;
        this.commentId = commentId;
        this.commentedType = commentedType;
        this.content = content;
    }
}
