/*
 * Request subscriber bound to an Activity; each constructor forwards to BaseSubscriber with an
 * empty string as the last argument. onError keeps the base handling and also reports any
 * non-ApiException through onNoConnectNetwork.
 */
package com.ixvevo.app.Utils.Base;

import android.app.Activity;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.android.commonbase.Utils.http.subscriber.BaseSubscriber;


public abstract class MRequestSubscriber<T> extends BaseSubscriber<T> {
    public MRequestSubscriber(Activity activity) {
        super(activity, true);
    }

    public MRequestSubscriber(Activity activity, boolean enableFinish) {
        super(activity, activity, enableFinish, "");
    }

    public MRequestSubscriber(Activity activity, boolean hasFinish, boolean showLoadDialog) {
        super(activity, activity, hasFinish, showLoadDialog, "");
    }


    /**
     * Token 过期
     */
    @Override
    public void onAccessTokenTimeout() {
        // Token expiry is only logged here.
        LogUtils.e("requestPhoneCode no Auth", LogTag.TAG);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An IOException, for example, is not an ApiException, so it also reaches
        // onNoConnectNetwork.
        if (e instanceof ApiException == false) {
            onNoConnectNetwork();
        }
    }

}
