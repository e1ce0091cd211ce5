/*
 * Preview screen for a video file identified by the "fileUrl" extra. start stores the caller's
 * FinishCallback in a static field. init then reads that field and hands the file name and
 * callback to VideoDeleteImpl.
 */
package com.ixvevo.app.UI.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.VideoDeleteImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class VideoPreviewActivity extends BaseNormalActivity {


    /**
     * Shared by every instance. A later start call replaces the callback before any earlier
     * screen's init reads it.
     */
    private static BaseActivity.FinishCallback callback;

    public static void start(Context context,String fileUrl, BaseActivity.FinishCallback callback) {
        VideoPreviewActivity.callback = callback;
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("fileUrl",fileUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // Reads the "fileUrl" extra that start writes; without it, this value is null.
        String filename = getIntent().getStringExtra("fileUrl");
        mImpl = new VideoDeleteImpl<>(this,filename, callback);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_preview;
    }

}
