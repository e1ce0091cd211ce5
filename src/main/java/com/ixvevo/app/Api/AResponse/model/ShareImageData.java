/*
 * Data for sharing an image: ids, name, author id, avatar, nickname, image URL and a collection
 * flag held as a string.
 */
package com.ixvevo.app.Api.AResponse.model;

public class ShareImageData {

    public String id;//灵感id
    public String galleryName;
    public String creatorId;//作者ID
    public String headPortrait;
    public String nickname;
    public String galleryUrl;
    public String isCollection;//是否收藏
    public String galleryOutId;

}
