/*
 * Password setting screen. start stores the finish callback in a static field and launches the
 * activity with a caller-supplied Bundle attached as the "register_info" extra. init wires
 * PasswordSetImpl to an AccountPresenter and hands it the callback.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.AccountPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.PasswordSetImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class SetPasswordActivity extends BaseNormalActivity {
    /**
     * Static and shared by every instance, so a later start replaces the callback of an earlier
     * one.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    public void init() {
        mImpl = new PasswordSetImpl(this);
        mPresenter = new AccountPresenter(mImpl);

        ((PasswordSetImpl)mImpl).setCallback(callback);
    }


    public static void start(Context context, BaseActivity.FinishCallback callback1,Bundle bundle) {
        callback = callback1;
        Intent validate = new Intent(context, SetPasswordActivity.class);
        // Nothing in this class reads the Bundle back; whatever reads it must use the
        // "register_info" key.
        validate.putExtra("register_info", bundle);
        context.startActivity(validate);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_setpassword;
    }
}
