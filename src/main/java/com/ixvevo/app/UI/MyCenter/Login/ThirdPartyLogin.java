/*
 * Turns an integer platform choice into a third-party login result. loginWithPlatform stores the
 * callback, maps WEIXIN, QQ or SINA to a SHARE_MEDIA value and calls shareTo, which passes that
 * platform to UmengLoginHelper.removeAuthorization. On success, the returned map is copied into a
 * new ThirdLoginResult through the platform's setter and passed to the callback given to shareTo.
 * On failure, notifyFailed reports through the stored field.
 */
package com.ixvevo.app.UI.MyCenter.Login;

import android.app.Activity;

import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.UmengLoginHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPartyLogin {

    private Activity activity;
    private ResultCallback<ThirdLoginResult> callback;

    public static final int WEIXIN = 1;

    public static final int QQ = 2;

    public static final int SINA = 3;

    public ThirdPartyLogin(Activity activity) {
        this.activity = activity;
    }

    //分享
    public void loginWithPlatform(int which, ResultCallback<ThirdLoginResult> callback) {
        // This is stored first because notifyFailed reads the field, not the parameter. Any value
        // of which other than 1, 2 or 3 starts nothing, and the callback is never called.
        this.callback = callback;
        if (which == WEIXIN) {
            shareTo(SHARE_MEDIA.WEIXIN,callback);
        }else if (which == QQ) {
            shareTo(SHARE_MEDIA.QQ,callback);
        }else if (which == SINA){
            shareTo(SHARE_MEDIA.SINA,callback);
        }
    }


    //按平台封装第三方登录结果
    private void shareTo(SHARE_MEDIA platform, ResultCallback<ThirdLoginResult> callback) {
        UmengLoginHelper.removeAuthorization(activity, platform,
                new SuccessCallback() {
                    @Override
                    public void onSuccess(Object entity) {
                        // The helper's success entity is used as the platform's string map of
                        // profile fields.
                        Map<String, String> map= (Map<String, String>) entity;
                        handleResult(map);
                    }

                    public void handleResult(Map<String, String> map) {
                        // The platform captured from shareTo picks the setter, which changes only
                        // the type label in the result.
                        if (platform==SHARE_MEDIA.WEIXIN){
                            ThirdLoginResult mshareResult=new ThirdLoginResult();
                            mshareResult.setWeixin(map);
                            callback.onSuccess(mshareResult);
                        }else if(platform==SHARE_MEDIA.QQ){
                            ThirdLoginResult mshareResult=new ThirdLoginResult();
                            mshareResult.setQQ(map);
                            callback.onSuccess(mshareResult);
                        }else if (platform==SHARE_MEDIA.SINA){
                            ThirdLoginResult mshareResult=new ThirdLoginResult();
                            mshareResult.setSina(map);
                            callback.onSuccess(mshareResult);
                        }
                    }
                }, this::notifyFailed);
    }

    private void notifySuccess(ThirdLoginResult result) {
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }


    /**
     * Passes an empty string as the first argument, and does nothing if no callback was stored.
     */
    private void notifyFailed(String message) {
        if (this.callback != null) {
            this.callback.onFailed("", message);
        }
    }


}
