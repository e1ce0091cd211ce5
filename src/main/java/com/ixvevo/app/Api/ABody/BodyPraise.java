/*
 * Request body for a praise; praiseType takes one of the three constants below, valued 1 to 3, and
 * praisedId names the target.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为点赞
 */
public class BodyPraise {
    public static final int TypeAlbum = 1;//美甲分享ID
    public static final int TypeCommunity = 2;//美甲社区ID
    public static final int TypeSystem = 3;//系统分享ID
    public int praiseType;//点赞类型
    public String praisedId;//点赞的Id

    public BodyPraise(int type, String id) {
        this.praiseType = type;
        this.praisedId = id;
    }
}
