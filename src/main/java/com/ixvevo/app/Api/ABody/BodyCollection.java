/*
 * Request body for collecting a share. The two-argument form targets one gallery image with
 * allConnection false. The one-argument form sets allConnection true and leaves galleryId null.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为收藏美甲秀
 */
public class BodyCollection {
    public String galleryId;//样图ID
    public String albumsId;//美甲分享ID
    public boolean allConnection;//是否全部收藏
    public String collectVersion;//2.0

    public BodyCollection(String albumsId, String galleryId) {
        this.albumsId = albumsId;
        this.galleryId = galleryId;
        this.allConnection = false;
        this.collectVersion = "2.0";
    }

    public BodyCollection(String albumsId) {
        this.albumsId = albumsId;
        this.allConnection = true;
        this.collectVersion = "2.0";
    }

}
