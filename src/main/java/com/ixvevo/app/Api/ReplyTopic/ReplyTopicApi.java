package com.ixvevo.app.Api.ReplyTopic;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Posts a reply to a community topic or movie as a multipart form: the text parts commentedId,
 * content and commentedType, and an optional picture in the part "file" (left out when null).
 */
public interface ReplyTopicApi {
    /**
     * The part name closes the quoted name and adds filename="file.png", so the server reads the
     * part as a file upload named "file".
     */
    @Multipart
    @POST("/mi/community/comment/add?")
    Observable<ReplyTopicRespone> topicReply(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> parts,
                                             @Part("file\"; filename=\"file.png") RequestBody file);
}
