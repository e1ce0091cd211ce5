/*
 * Sign-up screen. start stores the finish callback in a static field and launches the activity
 * without extras. init wires AccountEntryImpl to a SignUpPresenter and hands the callback to the
 * impl, so the callback must be stored before the activity is created.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.SignUpPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.AccountEntryImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class RegistActivityNew extends BaseNormalActivity {
    /**
     * Shared across instances; each call to start replaces it.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    public void init() {
        mImpl = new AccountEntryImpl(this);
        mPresenter = new SignUpPresenter(mImpl);

        ((AccountEntryImpl)mImpl).setCallback(callback);
    }


    public static void start(Context context, BaseActivity.FinishCallback callback1) {
        callback = callback1;
        Intent validate = new Intent(context, RegistActivityNew.class);
        context.startActivity(validate);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_regist_new;
    }
}
