/*
 * App settings screen that wires SettingImpl to a CachePresenter and then asks the impl to reload.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.CachePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.SettingImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AppSetActivity extends BaseNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new SettingImpl<>(this,this, false);
        // Created before the reload call below, so reload runs with the presenter already in
        // place.
        mPresenter = new CachePresenter<>(mImpl);
        ((SettingImpl)mImpl).reload();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_app_set;
    }
}
