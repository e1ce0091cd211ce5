/*
 * Request body saving a DIY image to the gallery; note the constructor order is name, original
 * URL, thumbnail URL, then type.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲DIY保存到美甲秀上传原图
 */
public class BodyDiyGalleyAdd {
    public String galleryName;//样图名称
    public String galleryUrl;//样图原图地址
    public String galleryThumbnailUrl;//样图缩略图地址
    public String collectionType;//作品类型

    public BodyDiyGalleyAdd(String name, String url, String thumbnailUrl,String type) {
        this.galleryUrl = url;
        this.galleryThumbnailUrl = thumbnailUrl;
        this.galleryName = name;
        this.collectionType = type;
    }
}
