/*
 * Request body for a page of comments on one nail-art share, adding its albums ID to the inherited
 * paging.
 */
package com.ixvevo.app.Api.ABody;

import com.ixvevo.app.Api.Home.BodyPage;

/**
 * 实体为美甲秀分享评论列表
 */
public class BodyAlbumComment extends BodyPage {
    public String albumsId;//美甲分享ID

    public BodyAlbumComment(String albumsId, int currentPage, int pageSize) {
        super(currentPage, pageSize);
        this.albumsId = albumsId;
    }
}
