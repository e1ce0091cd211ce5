/*
 * Player screen for a Video passed as the serializable extra "video". init hands the video to
 * VideoPlayerImpl and starts it. After every key press the impl refreshes its volume display.
 */
package com.ixvevo.app.UI.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.VideoPlayerImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class VideoPlayActivity extends BaseNormalActivity {

    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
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
        mImpl = new VideoPlayerImpl<>(this, data);
        mImpl.init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base activity handles the key first. refreshVolume then runs so a volume-key change
        // shows up, and the base result is returned unchanged.
        boolean bubble = super.onKeyDown(keyCode, event);
        ((VideoPlayerImpl) mImpl).refreshVolume();
        return bubble;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_video_play;
    }
}
