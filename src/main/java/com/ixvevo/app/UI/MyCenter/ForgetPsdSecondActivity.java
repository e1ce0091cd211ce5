package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.Presenter.Activity.AccountCodePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ForgetPsdSecondImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Second step of password recovery; init() reads the "phone" extra when present, else "email".
 */
public class ForgetPsdSecondActivity extends BaseNormalActivity {

    @Override
    public void init() {
        // Only launchWithEmail writes "email"; launchWithPhone writes "countryCode" and "phone"
        // instead, and the country code goes with the phone.
        String account = getIntent().hasExtra("phone") ? getString("phone") : getString("email");

        mImpl = getIntent().hasExtra("countryCode") ? new ForgetPsdSecondImpl<>(this, getString("countryCode"), account)
                : new ForgetPsdSecondImpl<>(this, account);
        mPresenter = new AccountCodePresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forgetpwd_second;
    }

    /**
     * The email is stored under "email", the key read by init().
     */
    public static void launchWithEmail(Context context, String email) {
        Intent intent = new Intent(context, ForgetPsdSecondActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    /**
     * Puts the phone number under "phone" and its country code under "countryCode".
     */
    public static void launchWithPhone(Context context, String phoneCode, String phoneNum) {
        Intent intent = new Intent(context, ForgetPsdSecondActivity.class);
        intent.putExtra("countryCode", phoneCode);
        intent.putExtra("phone", phoneNum);
        context.startActivity(intent);
    }
}
