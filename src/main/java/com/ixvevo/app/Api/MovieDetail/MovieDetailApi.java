package com.ixvevo.app.Api.MovieDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Gets the detail (play address) of one community movie, for a guest or a logged-in user.
 */
public interface MovieDetailApi {
    /**
     * Query map entries become URL parameters; the movie id travels only in the JSON body.
     */
    @POST("/mi/community/movie/detail?")
    Observable<MovieDetailRespone> getMovieDatail(@QueryMap Map<String, String> queryMap, @Body MovieDetailBody body);
}
