/*
 * Inflates activity_guide and hands setup to a GuidePage built with this activity as both
 * arguments and stored in mImpl. It then turns swipe-back off.
 */
package com.ixvevo.app.UI.Start;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.Start.Impl.GuidePage;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 启动导航页
 */

public class GuideActivity extends BaseNormalActivity {

    @Override
    public void init() {
        mImpl = new GuidePage<>(this,this);
        mImpl.init();

        setSwipeBackEnable(false);
    }

    @Override
    public int getContentLayoutId() {
        return  R.layout.activity_guide;
    }

}
