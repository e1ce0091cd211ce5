/*
 * Declares a Retrofit POST that sends a query map plus a CommitContributeBody as the request body,
 * and emits the CommitContributeRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.CommitContribute;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CommitContributeApi {
    /**
     * /mi/community/article/add
     */
    @POST("/mi/community/article/add?")
    Observable<CommitContributeRespone> commitContribute(@QueryMap Map<String, String> queryMap, @Body CommitContributeBody body);
}
