/*
 * Adds paging fields, all kept as strings, and a typed data payload to BaseRespone.
 */
package com.android.commonbase.Api.vava.Response;

public class ResponseData<T> extends BaseRespone{
    public String currentPage;
    public String totalNum;
    public String totalPage;
    public String pageSize;
    public T data;
}
