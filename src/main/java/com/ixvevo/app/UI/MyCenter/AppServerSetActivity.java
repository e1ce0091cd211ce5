/*
 * Server settings screen that builds ServerSetImpl and starts it at once, with no presenter.
 * onCreate adds nothing to the base class.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ServerSetImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class AppServerSetActivity extends BaseNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new ServerSetImpl<>(this);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_app_server_set;
    }
}
