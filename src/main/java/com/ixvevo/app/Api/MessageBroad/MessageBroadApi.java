/*
 * Declares a Retrofit POST to the broadcast list path, sending a query map and a MessageBroadBody,
 * and emits MessageBroadRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.MessageBroad;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageBroadApi {

    /**
     * /mi/user/msg/broadcast/list?
     */
    @POST("/mi/user/msg/broadcast/list?")
    Observable<MessageBroadRespone> getMessageBroad(@QueryMap Map<String, String> queryMap, @Body MessageBroadBody body);
}
