/*
 * Tag record pairing an id with its name; the constructor stores both values exactly as given.
 */
package com.ixvevo.app.Model.Home;

public class ClassTag {
    public String id;// "id":"1",                           //标签id
    public String tagName;// "tagName":"秋色",             //标签名

    public ClassTag(String tagId, String tagName) {
        this.id = tagId;
        this.tagName = tagName;
    }
}
