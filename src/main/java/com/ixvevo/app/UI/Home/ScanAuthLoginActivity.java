/*
 * Opens a camera-based screen that confirms a scanned QR login. start puts the auth key under
 * "code" and the flag under "isLogin". init builds ScanLoginImpl, gives it both values, attaches
 * QrLoginPresenter and then calls init.
 */
package com.ixvevo.app.UI.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevo.app.Presenter.Album.QrLoginPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.ScanLoginImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

public class ScanAuthLoginActivity extends BaseCameraActivity {

    public static void start(Context context, String authKey, boolean web) {
        Intent intent = new Intent(context, ScanAuthLoginActivity.class);
        intent.putExtra("code",authKey);
        intent.putExtra("isLogin", web);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        String authKey = getString("code");
        // Defaults to true when the intent has no isLogin extra.
        boolean isLogin = getIntent().getBooleanExtra("isLogin", true);
        mImpl = new ScanLoginImpl<>(this);
        ((ScanLoginImpl) mImpl).setLoginParams(authKey, isLogin);
        mPresenter = new QrLoginPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_scan_auth_login;
    }
}
