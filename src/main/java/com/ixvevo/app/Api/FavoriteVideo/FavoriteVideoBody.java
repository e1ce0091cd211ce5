/*
 * Paging request body whose constructor stores pageNo and pageSize exactly as passed, with no
 * range check.
 */
package com.ixvevo.app.Api.FavoriteVideo;

public class FavoriteVideoBody {

    /**
     * pageNo : 1
     * pageSize : 99
     */

    private int pageNo;
    private int pageSize;

    public FavoriteVideoBody(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
