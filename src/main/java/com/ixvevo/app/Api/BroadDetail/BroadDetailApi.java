package com.ixvevo.app.Api.BroadDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint that posts a broadcast query and returns its detail asynchronously through Observable.
 */
public interface BroadDetailApi {
    /**
     * /mi/user/msg/broadcast
     */
    @POST("/mi/user/msg/broadcast?")
    Observable<BroadDetailRespone> getBroadDetail(@QueryMap Map<String, String> queryMap, @Body BroadDetailBody body);
}
