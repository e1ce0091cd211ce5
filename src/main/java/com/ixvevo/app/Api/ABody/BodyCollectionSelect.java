/*
 * Request body built from an AlbumDetail, taking its albums ID and its own picture list; a null
 * detail throws NullPointerException.
 */
package com.ixvevo.app.Api.ABody;

import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Model.Home.ImageUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体为查看相册
 */
public class BodyCollectionSelect {
    public String albumsId;//相册ID
    public List<ImageUrl> pictureList = new ArrayList<>();

    public BodyCollectionSelect(AlbumDetail albumDetail) {
        this.albumsId = albumDetail.albumsId;
        this.pictureList = albumDetail.pictureList;
    }
}
