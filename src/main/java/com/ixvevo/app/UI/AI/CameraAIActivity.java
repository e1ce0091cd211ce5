package com.ixvevo.app.UI.AI;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.impl.HandCameraImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Hand camera of the AI try-on; the picture goes on to the check screen.
 */
public class CameraAIActivity extends BaseNormalActivity {

    @Override
    public void init() {
        // source is the caller's "source" extra, and is null when the intent has none.
        mImpl = new HandCameraImpl<>(this, getIntent().getStringExtra("source"));
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_camera_ai;
    }
}
