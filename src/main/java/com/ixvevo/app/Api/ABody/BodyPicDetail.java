/*
 * Request body naming a sample image by ID together with its collection type.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为查看样图
 */
public class BodyPicDetail {
    public String id;
    public String collectionType;

    public BodyPicDetail(String id, String type) {
        this.id = id;
        this.collectionType = type;
    }
}
