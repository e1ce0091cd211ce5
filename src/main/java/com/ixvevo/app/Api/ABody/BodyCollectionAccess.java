/*
 * Request body that sets a collect status on gallery images, each paired with its collection type
 * in picList, with collectVersion always "2.0".
 */
package com.ixvevo.app.Api.ABody;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体为收藏相册
 */
public class BodyCollectionAccess {
    public String collectStatus;//收藏状态
    public String collectVersion;//2.0
    public List<CollectionImg> picList = new ArrayList<>();

    /**
     * Starts from the field's empty list and adds exactly one image entry.
     */
    public BodyCollectionAccess(String collectStatus, String id, String type) {
        this.picList.add(new CollectionImg(id, type));
        this.collectStatus = collectStatus;
        this.collectVersion = "2.0";
    }

    public BodyCollectionAccess(String collectStatus, List<CollectionImg> idList) {
        // Keeps the caller's list itself, so later changes to it show here, and a null argument
        // leaves picList null.
        this.picList = idList;
        this.collectStatus = collectStatus;
        this.collectVersion = "2.0";
    }

    public static class CollectionImg {
        public String galleryId;//美甲分享样图ID
        public String collectionType;//收藏类型

        public CollectionImg(String id, String type) {
            this.galleryId = id;
            this.collectionType = type;
        }
    }
}
