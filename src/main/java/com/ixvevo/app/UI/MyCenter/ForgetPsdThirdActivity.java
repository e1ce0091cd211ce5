/*
 * Final password-recovery step. launch passes the account and the code as extras, and init reads
 * them through the base class getString helper to build a SetPasswordImpl with an
 * AccountCodePresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.Presenter.Activity.AccountCodePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.SetPasswordImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ForgetPsdThirdActivity extends BaseNormalActivity {

    @Override
    public void init() {
        String account = getString("email");
        String code = getString("code");

        mImpl = new SetPasswordImpl<>(this, account, code);
        mPresenter = new AccountCodePresenter<>(mImpl);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forgetpwd_third;
    }

    public static void launch(Context context, String account, String code) {
        Intent intent = new Intent(context, ForgetPsdThirdActivity.class);
        // The account travels under "email" whatever kind it is, and init reads that same key
        // back.
        intent.putExtra("email", account);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
