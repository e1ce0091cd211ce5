package com.ixvevo.app.Api.MyContribute;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Lists one page of the user's own contributions in one review state.
 */
public interface MyContributeApi {
    /**
     * The review state and the paging travel in the JSON body, not in the query map.
     */
    @POST("/mi/community/article/my/list?")
    Observable<MyContributeRespone> getMyContribute(@QueryMap Map<String, String> queryMap, @Body MyContributeBody body);
}
