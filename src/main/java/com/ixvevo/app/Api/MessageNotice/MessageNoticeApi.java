package com.ixvevo.app.Api.MessageNotice;

import a.a.y;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Posts a paging body to get one page of notice messages.
 */
public interface MessageNoticeApi {

    /**
     * /mi/user/msg/notice/list
     */
    @POST("/mi/user/msg/notice/list?")
    y<MessageNoticeRespone> getMessageNotice(@QueryMap Map<String, String> queryMap, @Body MessageNoticeBody body);
}
