/*
 * Collection list request body that sends its paging numbers as strings: the constructor converts
 * currentPage and pageSize with String.valueOf, so 1 and 99 become "1" and "99", and sets
 * collectVersion to "2.0".
 */
package com.ixvevo.app.Api.Home;

public class BodyCollectionList {

    /**
     * currentPage : 1
     * pageSize : 99
     * collectionType : album
     * collectVersion : 2.0
     */

    public String currentPage;
    public String pageSize;
    public String collectionType;
    public String collectVersion;

    public BodyCollectionList(int currentPage, int pageSize, String collectionType) {
        this.currentPage = String.valueOf(currentPage);
        this.pageSize = String.valueOf(pageSize);
        this.collectionType = collectionType;
        collectVersion = "2.0";
    }
}
