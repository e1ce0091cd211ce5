/*
 * Hosts an image preview screen that is started for a result with request code 100. start keeps
 * the caller's FinishCallback in a static field and passes one "@@"-joined string of image paths
 * together with the position and least extras. init splits that string, builds PreviewImpl over
 * the paths and hands it the stored callback.
 */
package com.ixvevo.app.UI.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Presenter.Album.ShellPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.PreviewImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class PreviewActivity extends BaseNormalActivity {

    /**
     * Static, so only the callback from the latest start call is kept, and it stays referenced
     * after the caller has finished.
     */
    private static BaseActivity.FinishCallback finishListener;

    public static void start(Activity context, String imageFile, int position,  int least, BaseActivity.FinishCallback finishCallback){
        finishListener = finishCallback;
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("imageFile", imageFile);
        intent.putExtra("least", least);
        intent.putExtra("position", position);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Opens at position 0 with least set to 1.
     */
    public static void start(Activity context, String imageFile, BaseActivity.FinishCallback finishCallback){
        start(context, imageFile, 0, 1, finishCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    public void init() {
        // Example: "a.jpg@@b.jpg" becomes ["a.jpg", "b.jpg"], and a string without the separator
        // gives a single path.
        String[] imageFile = getString("imageFile").split("@@");
        mImpl = new PreviewImpl<>(this, imageFile);
        mPresenter = new ShellPresenter<>(mImpl);
        mImpl.init();
        // Assigned after mImpl.init(), so the callback is not set while init runs.
        mImpl.mFinishListener = finishListener;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_preview;
    }

}
