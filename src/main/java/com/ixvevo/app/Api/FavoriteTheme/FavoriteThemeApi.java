/*
 * Declares a Retrofit POST that sends a query map plus a FavoriteThemeBody holding paging values,
 * and emits the FavoriteThemeRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.FavoriteTheme;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FavoriteThemeApi {

    /**
     * /mi/user/article/collection/list
     */
    @POST("/mi/user/article/collection/list?")
    Observable<FavoriteThemeRespone> getFavoriteTheme(@QueryMap Map<String, String> queryMap, @Body FavoriteThemeBody body);
}
