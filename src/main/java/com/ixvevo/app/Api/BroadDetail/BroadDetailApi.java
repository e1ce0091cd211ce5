package com.ixvevo.app.Api.BroadDetail;

import a.a.y;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint that posts a broadcast query and returns its detail asynchronously through y.
 */
public interface BroadDetailApi {
    /**
     * /mi/user/msg/broadcast
     */
    @POST("/mi/user/msg/broadcast?")
    y<BroadDetailRespone> getBroadDetail(@QueryMap Map<String, String> queryMap, @Body BroadDetailBody body);
}
