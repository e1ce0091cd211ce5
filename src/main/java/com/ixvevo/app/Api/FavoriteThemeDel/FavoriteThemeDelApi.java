/*
 * Declares a Retrofit POST to the article collection remove path, sending a query map and a
 * FavoriteThemeDelBody, and emits FavoriteThemeDelRespone asynchronously.
 */
package com.ixvevo.app.Api.FavoriteThemeDel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FavoriteThemeDelApi {
    @POST("/mi/user/article/collection/remove?")
    Observable<FavoriteThemeDelRespone> getFavoriteThemeDel(@QueryMap Map<String, String> queryMap, @Body FavoriteThemeDelBody body);
}
