/*
 * Adds only constructors, each passing its arguments unchanged to the RequestSubscriber
 * constructor of the same shape. Subclasses therefore implement whatever RequestSubscriber leaves
 * abstract, and the activity, context, cancelable flag, loading flag and loading message are
 * handled by that parent.
 */
package com.android.commonbase.Utils.http.subscriber;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;

/**
 * The API-call observer under the BaseSubscriber name: see RequestSubscriber.
 */
public abstract class BaseSubscriber<T> extends RequestSubscriber<T> {
    public BaseSubscriber(Activity activity) {
        super(activity);
    }

    public BaseSubscriber(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }

    public BaseSubscriber(Activity activity, Context context, boolean showLoading, String loadingMessage) {
        super(activity, context, showLoading, loadingMessage);
    }

    public BaseSubscriber(Activity activity, Context context, boolean cancelable, boolean showLoading, String loadingMessage) {
        super(activity, context, cancelable, showLoading, loadingMessage);
    }
}
