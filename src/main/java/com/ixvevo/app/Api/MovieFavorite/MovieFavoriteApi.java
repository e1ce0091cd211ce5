package com.ixvevo.app.Api.MovieFavorite;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Adds a community movie to the user's favourite movies.
 */
public interface MovieFavoriteApi {
    /**
     * Query map entries become URL parameters; movieId travels in the JSON body.
     */
    @POST("/mi/user/movie/collection/add?")
    Observable<MovieFavoriteRespone> movieFavorite(@QueryMap Map<String, String> queryMap, @Body MovieFavoriteBody body);
}
