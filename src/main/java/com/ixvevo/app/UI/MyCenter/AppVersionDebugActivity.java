/*
 * Version debug screen that builds VersionImpl and starts it at once, with no presenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.VersionImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AppVersionDebugActivity extends BaseNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new VersionImpl<>(this,this, false);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_app_version_debug;
    }
}
