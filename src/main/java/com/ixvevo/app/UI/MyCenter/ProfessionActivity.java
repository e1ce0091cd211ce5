/*
 * Profession selection screen. start stores the finish callback in a static field and launches the
 * activity with the previous profession as extras. init builds ProfessionImpl and
 * ProfessionPresenter2 and hands the extras and the callback to selectProfession. Because the
 * callback is static, start must run before init reads it, and a later start replaces the callback
 * of any earlier launch.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.ProfessionPresenter2;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ProfessionImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ProfessionActivity extends BaseNormalActivity {
    /**
     * Static because a callback object cannot travel in the Intent; every instance of this
     * activity shares it.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void init() {
        mImpl = new ProfessionImpl( this,this,false);
        mPresenter = new ProfessionPresenter2(mImpl);

        // When the activity is launched through start, both extras hold the same preProfession
        // value.
        String professionId = getIntent().getStringExtra("professionId");
        String profession = getIntent().getStringExtra("profession");
        ((ProfessionImpl) mImpl).selectProfession(professionId,profession,callback);
    }

    public static void start(Context context, String preProfession, BaseActivity.FinishCallback finishCallback) {
        // Set before startActivity, so the field is filled by the time init reads it.
        callback = finishCallback;
        Intent i = new Intent(context, ProfessionActivity.class);
        i.putExtra("profession",preProfession);
        i.putExtra("professionId",preProfession);
        context.startActivity(i);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_profession;
    }
}
