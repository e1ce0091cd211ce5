/*
 * DIY editing screen for one image file. start passes the path as "imageFile" with request code
 * 100. init builds DiyEditImpl with that path and false, wraps it in a PortraitPresenter and
 * initializes it. The back key closes the screen only when the impl's handleBackPress allows it.
 */
package com.ixvevo.app.UI.Home;

import android.app.Activity;
import android.content.Intent;

import com.ixvevo.app.Presenter.Favorites.PortraitPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.DiyEditImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * DIY制作页
 */
public class ImageDIYActivity  extends BaseNormalActivity {


   public static void start(Activity context, String file) {
        Intent starter = new Intent(context, ImageDIYActivity.class);
        starter.putExtra("imageFile",file);
        context.startActivityForResult(starter, 100);
    }

    @Override
    public void init() {
        String file =  getIntent().getStringExtra("imageFile");
        mImpl = new DiyEditImpl<>(this,file,false);
        mPresenter = new PortraitPresenter<>(mImpl);
        mImpl.init();
    }


    @Override
    public void onBackPressed() {
        // When handleBackPress returns false, the press is left to the impl and the activity stays
        // open.
        if(((DiyEditImpl) mImpl).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_image_diy;
    }

}
