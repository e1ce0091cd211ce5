/*
 * Request body for one share's detail, with collectVersion always fixed at "2.0" by the
 * constructor.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀分享详情
 */
public class BodyAlbumDetail {
    public String albumsId;//美甲分享ID
    public String collectVersion;//2.0

    public BodyAlbumDetail(String albumsId) {
        this.albumsId = albumsId;
        this.collectVersion = "2.0";
    }
}
