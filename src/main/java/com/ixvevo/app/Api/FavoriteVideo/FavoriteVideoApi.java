package com.ixvevo.app.Api.FavoriteVideo;

import a.a.y;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Lists the user's favourite movies; the body sets the page and its size.
 */
public interface FavoriteVideoApi {
    @POST("/mi/user/movie/collection/list?")
    y<FavoriteVideoRespone> getFavoriteVideo(@QueryMap Map<String, String> queryMap, @Body FavoriteVideoBody body);
}
