/*
 * Request body whose albums ID list is the caller's list, held by reference.
 */
package com.ixvevo.app.Api.ABody;

import java.util.List;

/**
 * 实体为取消收藏相册
 */
public class BodyCollectionRemoveAlbum {
    public List<String> albumsIdList;

    public BodyCollectionRemoveAlbum(List<String> idList) {
        this.albumsIdList=idList;
    }
}
