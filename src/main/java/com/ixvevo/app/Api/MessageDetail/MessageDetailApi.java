/*
 * Declares a Retrofit POST that sends a query map and a MessageDetailBody, and emits
 * MessageDetailRespone through an RxJava Observable for the caller to subscribe.
 */
package com.ixvevo.app.Api.MessageDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageDetailApi {

    /**
     * /mi/user/broadcast?
     */
    @POST("/mi/user/broadcast?")
    Observable<MessageDetailRespone> getMessageDetail(@QueryMap Map<String, String> queryMap, @Body MessageDetailBody body);
}
