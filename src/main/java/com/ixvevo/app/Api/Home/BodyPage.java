/*
 * Paging body whose constructor stores currentPage and pageSize as given, with no validation.
 */
package com.ixvevo.app.Api.Home;

public class BodyPage {
    public int currentPage;
    public int pageSize;

    public BodyPage(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
