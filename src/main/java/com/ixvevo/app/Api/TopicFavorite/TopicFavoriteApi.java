package com.ixvevo.app.Api.TopicFavorite;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Adds a community topic (article) to the user's favourite articles.
 */
public interface TopicFavoriteApi {
    /**
     * Query map entries become URL parameters; the article id travels in the JSON body.
     */
    @POST("/mi/user/article/collection/add?")
    Observable<TopicFavoriteRespone> topicFavorite(@QueryMap Map<String, String> queryMap, @Body TopicFavoriteBody body);
}
