/*
 * Declares a Retrofit POST to the broadcast read path, sending a query map and a MessageReadBody,
 * and emits MessageReadRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.MessageRead;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageReadApi {
    /**
     * /mi/user/broadcast/read?
     */
    @POST("/mi/user/broadcast/read?")
    Observable<MessageReadRespone> getMessageRead(@QueryMap Map<String, String> queryMap, @Body MessageReadBody body);
}
