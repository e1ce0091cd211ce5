/*
 * Lets the user pick a gender. launch stores the caller's FinishCallback in a static field and
 * sends the current gender in the Intent. init hands both to a GenderSelectImpl, which is driven
 * by a ProfessionPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.ProfessionPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.GenderSelectImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class GenderSelectActivity extends BaseNormalActivity {

    /**
     * Static, so it is shared by every instance; each launch replaces it, and init uses whichever
     * callback was stored last.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new GenderSelectImpl<>(this, this, false);
        mPresenter = new ProfessionPresenter<>(mImpl);

        // Null when launch was given a null gender, since putExtra keeps the null.
        String gender = getIntent().getStringExtra("gender");
        ((GenderSelectImpl) mImpl).show(gender, callback);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_gender_select;
    }

    public static void launch(Context context, String gender, BaseActivity.FinishCallback f) {
        callback = f;
        Intent intent = new Intent(context, GenderSelectActivity.class);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }
}
