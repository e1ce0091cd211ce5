/*
 * Declares a Retrofit POST that sends a query map plus a FavoriteDiyBody as the request body, and
 * emits the FavoriteDiyRespone through an Observable.
 */
package com.ixvevo.app.Api.FavoriteDiy;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FavoriteDiyApi {
    @POST("/mi/user/gallery/collection/list?")
    Observable<FavoriteDiyRespone> getFavoriteDiy(@QueryMap Map<String, String> queryMap, @Body FavoriteDiyBody body);
}
