/*
 * Collected album with cover images, a status check and an image list that falls back to the cover
 * when no gallery list was received.
 */
package com.ixvevo.app.Api.AResponse.model;

import android.text.TextUtils;

import com.ixvevo.app.Model.Home.ImageUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumCollect implements Serializable {

    public String coverGalleryUrl;
    public String coverGalleryThumbnailUrl;
    public String albumsStatus;
    public String picNum;
    public String albumsId;
    public String id;
    public String createTime;

    public List<ImageUrl> galleryList;

    /**
     * Local selection flag that is set and read on this object.
     */
    private boolean choose;

    public void setChoose(boolean choose) {
        this.choose = choose;

    }

    public boolean isChoose() {

        return choose;

    }

    /**
     * Sold out only when albumsStatus is exactly "3"; null or empty gives false.
     */
    public boolean isSoldOut() {

        if (TextUtils.isEmpty(albumsStatus)) {
            return false;
        }
        return albumsStatus.equals("3");

    }

    /**
     * A null galleryList yields a new list holding coverGalleryUrl four times; otherwise the
     * field's own list is returned as is, even when empty.
     */
    public List<ImageUrl> getImageUrls() {

        if(galleryList == null) {

            List<ImageUrl> category1Urls = new ArrayList<>();
            category1Urls.add(new ImageUrl(coverGalleryUrl));
            category1Urls.add(new ImageUrl(coverGalleryUrl));
            category1Urls.add(new ImageUrl(coverGalleryUrl));
            category1Urls.add(new ImageUrl(coverGalleryUrl));

            return category1Urls;

        }

        return galleryList;


    }

}
