package com.ixvevo.app.UI.Found;

import android.app.Activity;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.VideoRecordImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Records a video (hold) or takes a photo (tap); the callback gets the video or picture path, or
 * null when the screen closes without one. The caller has asked for the camera, audio and storage
 * permissions.
 */
public class VideoRecordActivity extends BaseNormalActivity {

    /**
     * Carries the callback from newInstance to init; a second launch before init replaces the
     * first.
     */
    private static BaseActivity.FinishCallback callback;

    public static void newInstance(Activity activity, boolean onlyTakephoto, BaseActivity.FinishCallback cb) {
        callback = cb;
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("onlyTakephoto", onlyTakephoto);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        // The impl builds itself in its constructor.
        mImpl = new VideoRecordImpl<>(this, callback);
        // Cleared once the impl owns it, so the static field keeps no reference to the caller.
        callback = null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    public void onStop() {
        super.onStop();
        mImpl.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // The impl clears its listener once it has handed over the result; left set, nothing was kept.
        if (mImpl != null && mImpl.mFinishListener != null) {
            // Cleared before the call so a second finish() cannot report null twice.
            BaseActivity.FinishCallback cb = mImpl.mFinishListener;
            mImpl.mFinishListener = null;
            cb.finish(null);
        }
    }
}
