/*
 * Paging request body whose constructor stores pageNo and pageSize as given, without any range
 * check.
 */
package com.ixvevo.app.Api.FavoriteTheme;

public class FavoriteThemeBody {


    /**
     * pageNo : 1
     * pageSize : 99
     */

    private int pageNo;
    private int pageSize;

    public FavoriteThemeBody(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
