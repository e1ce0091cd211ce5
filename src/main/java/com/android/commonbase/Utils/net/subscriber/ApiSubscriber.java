package com.android.commonbase.Utils.net.subscriber;

import android.app.Activity;

/**
 * The API-call observer under the ApiSubscriber name: see RequestSubscriber.
 */
public abstract class ApiSubscriber<T> extends RequestSubscriber<T> {
    /**
     * Always uses the activity as the context and a cancelable loading dialog.
     */
    public ApiSubscriber(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }
}
