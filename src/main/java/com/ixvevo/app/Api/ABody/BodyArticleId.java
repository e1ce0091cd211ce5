/*
 * Request body naming one article by its ID, passed straight to the field.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为查看文章
 */
public class BodyArticleId {
    public String id;

    public BodyArticleId(String id) {
        this.id = id;
    }
}
