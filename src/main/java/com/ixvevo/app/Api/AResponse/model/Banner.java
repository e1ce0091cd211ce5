/*
 * Banner entry holding a jump type and destination, an image resource id and gallery image URLs.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

public class Banner {

    public String jumpDestination;
    public String jumpType;//跳转类型
    public int imgId;
    public String galleryUrl;
    public String galleryThumbnailUrl;
    public String galleryId;
    public String bannerId;

    /**
     * Never returns null: a null or empty galleryUrl becomes an empty string.
     */
    public String getBannerImg() {

        if(!TextUtils.isEmpty(galleryUrl)) {
            return galleryUrl;
        }

        return "";

    }

}
