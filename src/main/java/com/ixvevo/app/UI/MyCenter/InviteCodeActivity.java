/*
 * Shows the invite-code screen. launch saves the FinishCallback in a static field and packs the
 * register Bundle into the Intent under "register_info". init builds an InviteCodeImpl with a
 * RegisterPresenter and shows it with the stored callback.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.RegisterPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.InviteCodeImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class InviteCodeActivity extends BaseNormalActivity {

    /**
     * One slot for all instances; a later launch overwrites the callback an earlier launch set.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    public void init() {
        mImpl = new InviteCodeImpl<>(this);
        mPresenter = new RegisterPresenter<>(mImpl);

        ((InviteCodeImpl) mImpl).show(callback);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invite;
    }

    public static void launch(Context context, BaseActivity.FinishCallback f, Bundle bundle) {
        callback = f;
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("register_info", bundle);
        context.startActivity(intent);
    }
}
