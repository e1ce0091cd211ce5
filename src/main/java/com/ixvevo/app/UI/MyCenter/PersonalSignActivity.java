/*
 * Edits the personal signature. launch keeps the FinishCallback in a static field and sends the
 * current signature as the "personalsign" extra. init hands both to PersonalSignEditImpl.setup,
 * backed by a SettingsPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.SettingsPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.PersonalSignEditImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class PersonalSignActivity extends BaseNormalActivity {

    /**
     * Static and shared by every instance, so each launch overwrites it and init picks up the
     * latest one.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new PersonalSignEditImpl<>(this, this, false);
        mPresenter = new SettingsPresenter<>(mImpl);

        // The key must match the one launch writes; null when launch received a null signature.
        String oldPersonalSign = getIntent().getStringExtra("personalsign");
        ((PersonalSignEditImpl) mImpl).setup(oldPersonalSign, callback);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_personal_sign;
    }

    public static void launch(Context context, String personalsign, BaseActivity.FinishCallback f) {
        callback = f;
        Intent intent = new Intent(context, PersonalSignActivity.class);
        intent.putExtra("personalsign", personalsign);
        context.startActivity(intent);
    }
}
