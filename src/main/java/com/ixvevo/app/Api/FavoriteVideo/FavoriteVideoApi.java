/*
 * Declares a Retrofit POST that sends a query map plus a FavoriteVideoBody holding paging values,
 * and emits FavoriteVideoRespone through an Observable.
 */
package com.ixvevo.app.Api.FavoriteVideo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FavoriteVideoApi {
    @POST("/mi/user/movie/collection/list?")
    Observable<FavoriteVideoRespone> getFavoriteVideo(@QueryMap Map<String, String> queryMap, @Body FavoriteVideoBody body);
}
