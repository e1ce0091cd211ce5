/*
 * Declares a Retrofit POST that sends only a query map, with no request body, and emits the
 * ContributeIDRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.ContributeID;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ContributeIDApi {
    /**
     * /mi/community/article/add/userid
     */
    @POST("/mi/community/article/add/userid?")
    Observable<ContributeIDRespone> getContributeID(@QueryMap Map<String, String> queryMap);
}
