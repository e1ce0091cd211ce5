/*
 * Share card that shows one supplied bitmap in a ShareImageView, which sizes its height to the
 * bitmap's aspect ratio. Its share view id is the albumShareScollView container.
 */
package com.ixvevo.app.UI.Found.View;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AView.BaseShareView;
import com.ixvevo.app.Utils.Base.MBaseImpl;

/**
 * 分享图片
 */
public class WebShareView extends BaseShareView {

    private ShareImageView bigImgIv;

    public WebShareView(View parent, MBaseImpl impl) {
        super(parent, impl);
        bigImgIv = (ShareImageView) findViewById(R.id.shareImage);
    }

    /**
     * The bitmap is handed to the view as given; any exception from setting it is only printed.
     */
    public void showData(Bitmap bitmap) {
        try {
            //大图
            bigImgIv.setImageBitmap(bitmap);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getShareViewLayoutId() {
        return R.id.albumShareScollView;
    }
}
