/*
 * Paged list response: page size, page count and total count as strings, plus one page of typed
 * items.
 */
package com.ixvevo.app.Api.AResponse;

import com.android.commonbase.Api.vava.Response.BaseRespone;

import java.util.List;

public class ResponseList<T> extends BaseRespone {
    public String pageSize;
    public String totalPage;
    public String totalNum;
    public List<T> data;
}
