/*
 * Shows nearby shops on a screen built on BaseCameraActivity. init creates a NearbyShopMapImpl
 * with a ShopPresenter and then starts the impl.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;

import com.ixvevo.app.Presenter.Activity.ShopPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.NearbyShopMapImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;

public class NearShopActivity extends BaseCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new NearbyShopMapImpl<>(this, this, false);
        mPresenter = new ShopPresenter<>(mImpl);
        // Called only once both the impl and its presenter exist.
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_near_shop;
    }
}
