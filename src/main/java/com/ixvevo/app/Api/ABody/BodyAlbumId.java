/*
 * Request body holding a share's albums ID plus the current page and page size from BodyPage.
 */
package com.ixvevo.app.Api.ABody;

import com.ixvevo.app.Api.Home.BodyPage;

/**
 * 实体为美甲秀分享ID以及分页参数
 */
public class BodyAlbumId extends BodyPage {
    public String albumsId;//美甲分享ID
    public BodyAlbumId(String albumsId, int currentPage, int pageSize) {
        super(currentPage, pageSize);
        this.albumsId = albumsId;
    }
}
