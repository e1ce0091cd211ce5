/*
 * DIY image list screen that logs the Umeng event "anjou_diy_all" each time it is created. init
 * wires ImageDIYListImpl to a DiyImagePresenter and then initializes the impl.
 */
package com.ixvevo.app.UI.Home;

import android.os.Bundle;

import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Presenter.Album.DiyImagePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.ImageDIYListImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

/**
 * DIY创建新图片
 */
public class DIYImageListActivity extends BaseCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统计事件
        UmengStatistics.logEvent(this, "anjou_diy_all");
    }

    @Override
    public void init() {
        // The presenter takes the impl, so the impl is created first.
        mImpl = new ImageDIYListImpl<>(this);
        mPresenter = new DiyImagePresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_anjou_galley_diy;
    }

}
