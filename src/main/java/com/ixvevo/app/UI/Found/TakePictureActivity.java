package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.TakePictureImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Takes one photo with the camera; the callback gets its path, or null when the screen closes
 * without one.
 */
public class TakePictureActivity extends BaseNormalActivity {

    /**
     * Carries the callback from newInstance to init; a second launch before init replaces the
     * first.
     */
    private static BaseActivity.FinishCallback callback;

    public static void newInstance(Context context, BaseActivity.FinishCallback cb) {
        callback = cb;
        context.startActivity(new Intent(context, TakePictureActivity.class));
    }

    @Override
    public void init() {
        // The impl builds itself in its constructor.
        mImpl = new TakePictureImpl<>(this, callback);
        // Cleared once the impl owns it, so the static field keeps no reference to the caller.
        callback = null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_take_picture;
    }

    @Override
    public void finish() {
        super.finish();
        // The impl clears its listener once it has handed over the photo; left set, nothing was taken.
        if (mImpl != null && mImpl.mFinishListener != null) {
            // Cleared before the call so a second finish() cannot report null twice.
            BaseActivity.FinishCallback cb = mImpl.mFinishListener;
            mImpl.mFinishListener = null;
            cb.finish(null);
        }
    }
}
