package com.android.commonbase.Utils.request.subscriber;

import android.app.Activity;

import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;

/**
 * The API-call observer under the ResponseSubscriber name: see RequestSubscriber.
 */
public abstract class ResponseSubscriber<T> extends RequestSubscriber<T> {
    public ResponseSubscriber(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }
}
