/*
 * Search request body that turns paging numbers into strings, so page 1 and size 20 become "1" and
 * "20".
 */
package com.ixvevo.app.Api.ABody;

/**
 * 实体为美甲秀查询
 */
public class BodySearchByTag {
    public String name;
    public String currentPage;
    public String pageSize;
    public String collectVersion;//2.0

    public BodySearchByTag(String searchStr, int page, int size) {
        this.name = searchStr;
        this.currentPage = String.valueOf(page);
        this.pageSize = String.valueOf(size);
        this.collectVersion = "2.0";
    }

    /**
     * Leaves name null, so this form sends only paging and collectVersion.
     */
    public BodySearchByTag(int page, int size) {
        this.currentPage = String.valueOf(page);
        this.pageSize = String.valueOf(size);
        this.collectVersion = "2.0";
    }
}
