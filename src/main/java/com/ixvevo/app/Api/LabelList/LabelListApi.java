/*
 * Declares a Retrofit POST to the block category path, sending a query map and a LabelListBody,
 * and emits LabelListRespone through an RxJava Observable.
 */
package com.ixvevo.app.Api.LabelList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LabelListApi {
    /**
     * /mi/community/block/category
     */
    @POST("/mi/community/block/category?")
    Observable<LabelListRespone> getLabelList(@QueryMap Map<String, String> queryMap, @Body LabelListBody body);
}
