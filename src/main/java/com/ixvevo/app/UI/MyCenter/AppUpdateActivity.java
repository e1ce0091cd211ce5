/*
 * Shows an available app update. start decides whether to open the screen, passes the update
 * through the "newVersion" extra, and keeps the finish callback in a static field that init hands
 * to UpdateImpl.showUpdate. For a strong update, back is blocked.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.ixvevo.app.Presenter.Activity.CallbackPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.UpdateImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AppUpdateActivity extends BaseNormalActivity {

    private UpdateAppRespone updateInfo;
    /**
     * Static, so it is shared by every instance. Each start call replaces it, and init reads
     * whatever value is current.
     */
    private static BaseActivity.FinishCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new UpdateImpl<>(this,this, false);
        mPresenter = new CallbackPresenter<>(mImpl);
        updateInfo = (UpdateAppRespone) getIntent().getSerializableExtra("newVersion");
        ((UpdateImpl)mImpl).showUpdate(updateInfo,callback);
    }

    /**
     * Back is ignored while the shown update is a strong version. A missing updateInfo lets back
     * work normally.
     */
    @Override
    public void onBackPressed(){
        if (updateInfo == null || !updateInfo.isStrongVersion()){

            super.onBackPressed();
        }
    }

    /**
     * @param activity
     * @param bUpdateInfo
     * @param isCheckEnter 是否点击手动检测更新图标选择手动检测更新
     */
    public static void start(Context activity, UpdateAppRespone bUpdateInfo,boolean isCheckEnter,BaseActivity.FinishCallback finishCallback){

        // A null update opens nothing.
        if (bUpdateInfo == null){
            return;
        }
        String key = bUpdateInfo.data.versionName +"_canceled";
        boolean hadCanceled = PreferenceHelper.getInstance(activity).getBoolean(key);
        // A non-strong update the user already canceled is skipped unless the check was entered by
        // hand. For example, isCheckEnter false, not strong and canceled returns here, while
        // isCheckEnter true or a strong update always opens the screen.
        if (!isCheckEnter && !bUpdateInfo.isStrongVersion() && hadCanceled == true) {
            return;
        }

        // Stored before the activity starts so that init can pass it on.
        callback = finishCallback;
        Intent intent = new Intent(activity, AppUpdateActivity.class);
        intent.putExtra("newVersion",bUpdateInfo);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_app_update;
    }
}
