package com.android.commonbase.Utils.net.retrofit;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.net.subscriber.ApiException;

import io.reactivex.functions.Function;

/**
 * Passes a successful response on unchanged and turns a failure envelope into an ApiException
 * carrying the server's stateCode and stateMsg, so subscribers get it in onError.
 */
public class ResultMapper<T extends BaseRespone> implements Function<T, T> {
    @Override
    public T apply(T response) {
        // Throwing inside an RxJava map ends the stream, so subscribers get the ApiException in
        // onError instead of onNext.
        if (!response.isSuccessResponse()) {
            throw new ApiException(response.stateCode, response.stateMsg);
        }
        return response;
    }
}
