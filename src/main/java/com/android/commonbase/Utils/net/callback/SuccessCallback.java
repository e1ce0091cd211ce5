package com.android.commonbase.Utils.net.callback;

/**
 * One-method callback that receives the result of a finished operation.
 */
public interface SuccessCallback<T> {
    /**
     * There is no failure method; a failure has to be reported some other way.
     */
    void onSuccess(T t);
}
