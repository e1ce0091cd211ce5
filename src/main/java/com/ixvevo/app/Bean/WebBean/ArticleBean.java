package com.ixvevo.app.Bean.WebBean;

import java.io.Serializable;

/**
 * A community article (topic) to open, as sent by the community web page: {"articleId"}.
 */
public class ArticleBean implements Serializable {
    /**
     * Taken as the page sends it; nothing here checks or trims it.
     */
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
