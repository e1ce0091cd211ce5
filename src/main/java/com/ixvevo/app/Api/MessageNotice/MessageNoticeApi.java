/*
 * Declares a Retrofit POST to the notice list path, sending a query map and a MessageNoticeBody,
 * and emits MessageNoticeRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.MessageNotice;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageNoticeApi {

    /**
     * /mi/user/msg/notice/list
     */
    @POST("/mi/user/msg/notice/list?")
    Observable<MessageNoticeRespone> getMessageNotice(@QueryMap Map<String, String> queryMap, @Body MessageNoticeBody body);
}
