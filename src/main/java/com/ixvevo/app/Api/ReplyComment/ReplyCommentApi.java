/*
 * Declares one POST call that sends its query parameters from the map and a ReplyCommentBody as
 * the request body.
 */
package com.ixvevo.app.Api.ReplyComment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Posts a reply to a community comment.
 */
public interface ReplyCommentApi {
    /**
     * The request runs only when the returned Observable is subscribed.
     */
    @POST("/mi/community/comment/reply?")
    Observable<ReplyCommentRespone> commentReply(@QueryMap Map<String, String> queryMap, @Body ReplyCommentBody body);
}
