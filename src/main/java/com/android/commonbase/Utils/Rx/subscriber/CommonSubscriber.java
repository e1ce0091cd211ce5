package com.android.commonbase.Utils.Rx.subscriber;

import android.app.Activity;

import com.android.commonbase.Utils.net.subscriber.RequestSubscriber;

/**
 * The API-call observer under the CommonSubscriber name: see RequestSubscriber.
 */
public abstract class CommonSubscriber<T> extends RequestSubscriber<T> {
    /** Shows the loading dialog. */
    public CommonSubscriber(Activity activity) {
        // All behaviour comes from RequestSubscriber; this class adds only the name.
        super(activity);
    }
}
