/*
 * Hosts the login screen. launch keeps the FinishCallback in a static field, and init passes it to
 * a LoginImpl run with a PlaceholderPresenter. A new Intent carrying an email or phone account
 * shows that account in the form. Activity results are forwarded to UMShareAPI so the Umeng SDK
 * gets the results of flows it started.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.PlaceholderPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.LoginImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends BaseNormalActivity {

    private static BaseActivity.FinishCallback callback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new LoginImpl<>(this, callback);
        mPresenter = new PlaceholderPresenter<>(mImpl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The mImpl check skips the update if an Intent arrives before init has run. The email and
        // phone checks are independent, so an Intent with both extras updates both.
        if (intent != null && intent.hasExtra("email") && mImpl != null) {
            String email = intent.getStringExtra("email");
            ((LoginImpl) mImpl).showEmailAccount(email);
        }
        if (intent != null && intent.hasExtra("phone") && mImpl != null) {
            String phone = intent.getStringExtra("phone");
            // Read without a hasExtra check, so it is null when the Intent lacks "countryCode".
            String countryCode = intent.getStringExtra("countryCode");
            ((LoginImpl) mImpl).showPhoneAccount(countryCode, phone);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding the Umeng SDK would not receive the result of screens it opened
        // from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    public static void launch(Context context, BaseActivity.FinishCallback f) {
        // Replaces any callback an earlier launch stored.
        callback = f;

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
