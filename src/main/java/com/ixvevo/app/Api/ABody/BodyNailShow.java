package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀详情
 */
public class BodyNailShow {
    /**
     * No constructor; currentPage and pageSize default to 0.
     */
    public String albumsId;//美甲秀相册ID
    public int currentPage;//页面
    public int pageSize;//页面大小
}
