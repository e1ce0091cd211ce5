/*
 * Declares a Retrofit POST to the gallery collection remove path, sending a query map and a
 * FavoriteDiyDelBody, and emits FavoriteDiyDelRespone asynchronously.
 */
package com.ixvevo.app.Api.FavoriteDiyDel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FavoriteDiyDelApi {
    @POST("/mi/user/gallery/collection/remove?")
    Observable<FavoriteDiyDelRespone> getFavoriteDiyDel(@QueryMap Map<String, String> queryMap, @Body FavoriteDiyDelBody body);
}
