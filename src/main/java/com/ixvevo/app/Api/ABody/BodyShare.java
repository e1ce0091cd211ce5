/*
 * Share request body. Type and way constants each run 1 to 3, so both sets overlap in value; the
 * constructor takes ID, type, then way, and swapping them still compiles.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为分享
 */
public class BodyShare {
    public static final int ShareTypeAlbum = 1;//美甲分享ID
    public static final int ShareTypeCommunity = 2;//美甲社区ID
    public static final int ShareTypeSystem = 3;//系统分享ID
    public static final int ShareWayWeixin = 1;
    public static final int ShareWayWeibo = 2;
    public static final int ShareWayQQ = 3;
    public int shareType;//分享类型
    public int shareWay;//分享平台
    public String sharedId;//被分享的ID

    public BodyShare(String id, int type, int way) {
        this.sharedId = id;
        this.shareType = type;
        this.shareWay = way;
    }
}
