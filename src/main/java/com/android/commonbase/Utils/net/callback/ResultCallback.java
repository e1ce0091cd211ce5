package com.android.commonbase.Utils.net.callback;

/**
 * Callback of an asynchronous request: the result on success, or the failure's code and message.
 */
public interface ResultCallback<T> {
    /**
     * Failures arrive through onFailed with the code as a string.
     */
    void onSuccess(T t);

    void onFailed(String code, String msg);
}
