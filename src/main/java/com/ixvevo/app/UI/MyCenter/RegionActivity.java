/*
 * Region selection screen. start stores the finish callback in a static field and launches the
 * activity with the current region as an extra. init wires RegionImpl to a ProfilePresenter and
 * passes the region values and the callback to setData. The callback is shared by all instances,
 * so the most recent start wins.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Activity.ProfilePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.RegionImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class RegionActivity extends BaseNormalActivity {
    private static BaseActivity.FinishCallback callback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void init() {
        mImpl = new RegionImpl( this,this,false);
        mPresenter = new ProfilePresenter(mImpl);

        // When the activity is launched through start, only the "region" extra is set, so regionId
        // arrives as null.
        String regionId = getIntent().getStringExtra("regionId");
        String region = getIntent().getStringExtra("region");
        ((RegionImpl) mImpl).setData(regionId,region,callback);

    }


    public static void start(Context context, String region, BaseActivity.FinishCallback finishCallback) {
        // Assigned before startActivity so that init, which runs later, sees this launch's
        // callback.
        callback = finishCallback;
        Intent i = new Intent(context, RegionActivity.class);
        i.putExtra("region",region);
        context.startActivity(i);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_region;
    }
}
