/*
 * Request body for a sample-image praise; the one-argument form sets staticType to 2 and leaves
 * shareWay at 0.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀样图点赞
 */
public class BodyNailShowPraise {
    public int staticType;//类型
    public int shareWay;//分享方式（1.微信，2微博，3qq）
    public String objectId;//点赞的Id

    public BodyNailShowPraise(String albumsId) {
        this.staticType = 2;
        this.objectId = albumsId;
    }

    public BodyNailShowPraise(int type, String albumsId, int way) {
        this.staticType = type;
        this.objectId = albumsId;
        this.shareWay = way;
    }
}
