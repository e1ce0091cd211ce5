package com.ixvevo.app.Presenter.Community;

import android.app.Activity;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Utils.Base.MRequestSubscriber;

/**
 * Hands a request's answer to a {@link ClickEvents.Callback}: the response to its success, a
 * failure to its fail (with null).
 */
class CallbackSubscriber extends MRequestSubscriber<Object> {
    private final ClickEvents.Callback callback;

    CallbackSubscriber(Activity activity, boolean enableFinish, ClickEvents.Callback callback) {
        super(activity, enableFinish);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // A null callback is allowed; the answer is then dropped.
        if (callback != null) callback.onFinishSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        // Base handling runs first; the callback gets null, never the throwable.
        super.onError(e);
        if (callback != null) callback.onFinishFail(null);
    }
}
