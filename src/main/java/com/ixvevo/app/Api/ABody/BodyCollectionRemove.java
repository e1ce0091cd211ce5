/*
 * Request body for removing a collected share or one of its images, chosen by allConnectionRemove,
 * with collectVersion fixed at "2.0".
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为取消收藏美甲秀
 */
public class BodyCollectionRemove {
    public String albumsId;//美甲分享ID
    public String galleryId;//图片ID
    public boolean allConnectionRemove;//是否一次性取消
    public String collectVersion;//2.0

    public BodyCollectionRemove(String albumsId, String galleryId, boolean allConnectionRemove) {
        this.albumsId = albumsId;
        this.galleryId = galleryId;
        this.allConnectionRemove = allConnectionRemove;
        this.collectVersion = "2.0";
    }
}
