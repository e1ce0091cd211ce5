package com.android.commonbase.Utils.Http.Subscriber;

import android.app.Activity;

import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;

/**
 * The API-call observer under the BaseRequestSubscriber name: see RequestSubscriber.
 */
public abstract class BaseRequestSubscriber<T> extends RequestSubscriber<T> {
    /**
     * Both arguments go unchanged to the RequestSubscriber constructor.
     */
    public BaseRequestSubscriber(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }
}
