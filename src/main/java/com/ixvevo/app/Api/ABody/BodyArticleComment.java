/*
 * Request body for a page of an article's comments: the article ID plus inherited paging values.
 */
package com.ixvevo.app.Api.ABody;

import com.ixvevo.app.Api.Home.BodyPage;

/**
 * 实体为文章评论列表
 */
public class BodyArticleComment extends BodyPage {
    public String articleId;

    public BodyArticleComment(String articleId, int currentPage, int pageSize) {
        super(currentPage, pageSize);
        this.articleId = articleId;
    }
}
