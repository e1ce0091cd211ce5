/*
 * Request body holding only a share's albums ID, set by the constructor.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀分享ID
 */
public class BodyID {
    public String albumsId;//美甲分享ID

    public BodyID(String albumsId) {
        this.albumsId = albumsId;
    }
}
