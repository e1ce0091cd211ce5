package com.android.commonbase.Utils.net.observer;

import android.app.Activity;

import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;

/**
 * The API-call observer under the ResponseObserver name: see RequestSubscriber.
 */
public abstract class ResponseObserver<T> extends RequestSubscriber<T> {
    /**
     * Only the activity and showLoading form is offered; the other options are on
     * RequestSubscriber.
     */
    public ResponseObserver(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }
}
