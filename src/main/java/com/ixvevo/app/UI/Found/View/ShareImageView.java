/*
 * ImageView that keeps the width it is offered and derives its height from its bitmap's aspect
 * ratio, so a tall shared image shows at full width with no cropping. onMeasure asks getBitmap for
 * the current bitmap and falls back to the offered height when there is none.
 */
package com.ixvevo.app.UI.Found.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 分享图片
 */
public class ShareImageView extends AppCompatImageView {

    public ShareImageView(Context context) {
        super(context);
    }

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns a bitmap only when the drawable is a BitmapDrawable; a missing drawable, any other
     * drawable type or an exception gives null.
     */
    public Bitmap getBitmap() {
        Bitmap dBitmap = null;
        try {
            Drawable mDrawable = getDrawable();
            if(mDrawable==null) {
                return null;
            }
            if (mDrawable instanceof BitmapDrawable) {
                dBitmap = ((BitmapDrawable) mDrawable).getBitmap();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return dBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Raw spec sizes are used whatever the measure mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        Bitmap dBitmap = getBitmap();
        if (dBitmap != null) {
            // Scales the height by the same factor as the width. Example: offered width 1080 with
            // a 540 by 2000 bitmap gives sy = 2.0 and height round(4000) = 4000.
            float sy = width * 1.0f / dBitmap.getWidth();
            height = Math.round(dBitmap.getHeight() * sy);
        }

        //宽度不变，高度按图片比例缩放
        setMeasuredDimension(width, height);

    }
}
