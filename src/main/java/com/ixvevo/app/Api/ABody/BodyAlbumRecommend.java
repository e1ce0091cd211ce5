/*
 * Request body with a single albums ID field, filled by direct assignment.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀相关推荐
 */
public class BodyAlbumRecommend {
    public String albumsId;

}
