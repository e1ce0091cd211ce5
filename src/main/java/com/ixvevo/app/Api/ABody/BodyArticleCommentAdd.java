/*
 * Request body adding a comment to an article, pairing the article ID with the comment text.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为文章评论添加
 */
public class BodyArticleCommentAdd {
    public String articleId;
    public String content;//内容

    public BodyArticleCommentAdd(String articleId, String content) {
        this.articleId = articleId;
        this.content = content;
    }
}
