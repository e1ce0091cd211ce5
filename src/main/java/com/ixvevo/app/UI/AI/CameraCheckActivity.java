/*
 * Opens the check screen for a hand picture. start packs the file path and source into the intent,
 * and init reads them back to build the impl and its presenter before the impl initialises.
 */
package com.ixvevo.app.UI.AI;

import android.content.Context;
import android.content.Intent;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.impl.CameraCheckImpl;
import com.ixvevo.app.UI.AI.presenter.AiNailPresenter;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * Check of the hand picture (stretch, beauty) before it is uploaded and recognised.
 */
public class CameraCheckActivity extends BaseNormalActivity {

    public static void start(Context context, String filePath, String source) {
        Intent intent = new Intent(context, CameraCheckActivity.class);
        intent.putExtra("file", filePath);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // Both extras come from start; a screen started any other way passes null for them.
        mImpl = new CameraCheckImpl<>(this, getIntent().getStringExtra("file"), getIntent().getStringExtra("source"));
        mPresenter = new AiNailPresenter(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_camera_check;
    }
}
