/*
 * Declares a Retrofit POST to the movie collection remove path, sending a query map and a
 * FavoriteVideoDelBody, and emits FavoriteVideoDelRespone asynchronously.
 */
package com.ixvevo.app.Api.FavoriteVideoDel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FavoriteVideoDelApi {
    @POST("/mi/user/movie/collection/remove?")
    Observable<FavoriteVideoDelRespone> getFavoriteVideoDel(@QueryMap Map<String, String> queryMap, @Body FavoriteVideoDelBody body);
}
