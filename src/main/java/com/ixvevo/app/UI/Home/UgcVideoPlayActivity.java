/*
 * Full-screen player for a Video passed as the serializable extra "video". init hands the video to
 * FullScreenVideoImpl and starts it. After each key press, the impl resynchronizes its volume
 * state.
 */
package com.ixvevo.app.UI.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.FullScreenVideoImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class UgcVideoPlayActivity extends BaseNormalActivity {

    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, UgcVideoPlayActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // The key must match the "video" extra written by start.
        Video data = (Video) getIntent().getSerializableExtra("video");
        mImpl = new FullScreenVideoImpl<>(this, data);
        mImpl.init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base activity handles the key first. The impl then resyncs so a volume-key change is
        // reflected, and the base result is returned unchanged.
        boolean bubble= super.onKeyDown(keyCode, event);
        ((FullScreenVideoImpl) mImpl).syncVolumeState();
        return bubble;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ugc_video_play;
    }
}
