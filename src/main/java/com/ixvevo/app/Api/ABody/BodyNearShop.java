package com.ixvevo.app.Api.ABody;

/**
 * 实体为附近的门店列表
 */
public class BodyNearShop {
    public int currentPage;//分页数
    public int pageSize;//每页显示的行数
    public String shopName;//门店名称
    public String lat;//纬度
    public String lng;//经度
    /**
     * Leaving lat and lng null while distance is 0 sends an unfiltered query.
     */
    public int distance;//距离经纬度的距离
}
