package com.ixvevo.app.UI.AI.AModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.TaskExecutor;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.bumptech.glide.Glide;

/**
 * The nail picture of one finger, from a drawable or a URL, at the finger's size, with a gloss
 * laid over it.
 */
public class Finger {
    private final String fingerId;
    private int width;
    private int height;
    private int resImg;
    private String httpImg;
    /**
     * volatile: written by the background task, read by getBitmap on other threads.
     */
    private volatile Bitmap bitmap;
    private Bitmap coverBitmap;

    public Finger(String fingerId) {
        this.fingerId = fingerId;
    }

    public Finger setFingerSize(int w, int h) {
        this.width = w;
        this.height = h;
        return this;
    }

    /**
     * A drawable picture; clears the URL unless the id is 0.
     */
    public Finger setResImg(int resId) {
        this.resImg = resId;
        // 0 means no drawable, so the URL is kept as a fallback.
        if (resId != 0) {
            httpImg = null;
        }
        return this;
    }

    /**
     * A picture from the server; clears the drawable unless the URL is empty.
     */
    public Finger setHttpImg(String url) {
        this.httpImg = url;
        if (!TextUtils.isEmpty(url)) {
            resImg = 0;
        }
        return this;
    }

    /**
     * Loads the picture in the background at the finger's size, then hands it to the callback
     * (on the background thread).
     */
    public void buildBitmap(final Context context, final SuccessCallback<Bitmap> callback) {
        // Fields are copied first so later setters don't change a load already started.
        final int res = resImg;
        final String url = httpImg;
        final int w = width;
        final int h = height;
        // With neither source set nothing loads, and the callback is never called.
        if (res == 0 && TextUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Glide's submit().get() blocks this background thread until the picture
                    // arrives.
                    Bitmap source = res != 0 ? BitmapFactory.decodeResource(context.getResources(), res)
                            : Glide.with(context.getApplicationContext()).asBitmap().load(ImageLoader.resolveUrl(url)).submit().get();
                    // A failed decode or a cancelled task ends quietly, without calling back.
                    if (source == null || Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // Scaled only when both sizes are positive; otherwise the source size is kept.
                    bitmap = w > 0 && h > 0 ? Bitmap.createScaledBitmap(source, w, h, true) : source;
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                    }
                } catch (Exception e) {
                    // Errors are only printed; the callback never hears of a failure.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * context is unused; null until a load has finished.
     */
    public Bitmap getBitmap(Context context) {
        return bitmap;
    }

    /**
     * A light gloss at the finger's size, brightest along the left edge.
     */
    public Bitmap getCoverBitmap(Context context) {
        // At least 1x1, since createBitmap rejects zero sizes before a size is set.
        int w = Math.max(width, 1);
        int h = Math.max(height, 1);
        // Rebuilt only when the size changed, e.g. after setFingerSize.
        if (coverBitmap == null || coverBitmap.getWidth() != w || coverBitmap.getHeight() != h) {
            coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // The gradient covers the left half: with w=100 it fades from alpha 90 white at x=0 to
            // clear at x=50, flat beyond.
            paint.setShader(new LinearGradient(0, 0, w / 2f, 0, Color.argb(90, 255, 255, 255),
                    Color.TRANSPARENT, Shader.TileMode.CLAMP));
            new Canvas(coverBitmap).drawRect(0, 0, w, h, paint);
        }
        return coverBitmap;
    }
}
