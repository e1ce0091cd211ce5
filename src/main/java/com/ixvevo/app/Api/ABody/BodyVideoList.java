/*
 * Video list request with columnId always "1" and page and size sent as strings.
 */
package com.ixvevo.app.Api.ABody;

/**
 * 教程视频实体类
 */
public class BodyVideoList {
    public String columnId;
    public String currentPage;
    public String pageSize;

    public BodyVideoList(int page, int size) {
        this.columnId = "1";
        this.currentPage = String.valueOf(page);
        this.pageSize = String.valueOf(size);
    }
}
