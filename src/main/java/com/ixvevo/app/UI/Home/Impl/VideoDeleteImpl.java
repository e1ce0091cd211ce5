/*
 * Plays one video on a screen that has a back button and a delete button. The delete button pauses
 * playback and opens a confirmation dialog: cancelling resumes the video, and confirming calls the
 * supplied FinishCallback and closes the screen. initView finds the views, setListener wires the
 * two buttons, and initData creates the player and starts loading. The player is created in
 * initData, so the pause, resume and release calls in the lifecycle hooks depend on initData
 * having run first. startPlayback shows the progress bar, and the onPrepare callback hides it and
 * starts playback.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Ijkplayer.IjkPlayer;
import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * desc   : 视频删除
 */
public class VideoDeleteImpl<T extends MBasePresenter> extends MBaseImpl<T> implements IjkPlayer.Listener {
    private IjkPlayer player;
    private IjkVideoView videoView;
    private ProgressBar progressBar;
    private View playLayout;
    private TextView selectNumText;
    private ImageView checkImage;
    int originWidth, originHeight, screenWidth, screenHeight;
    private String videoUrl;
    private BaseActivity.FinishCallback callback;

    /**
     * The activity is passed to the base class as both arguments. videoUrl is what startPlayback
     * loads, and callback is invoked only when the user confirms the delete.
     */
    public VideoDeleteImpl(Activity activity, String videoUrl, BaseActivity.FinishCallback callback) {
        super(activity, activity, false);
        this.videoUrl = videoUrl;
        this.callback = callback;
    }

    @Override
    public void initView() {
        selectNumText = (TextView) findViewById(R.id.selectNumTv);
        selectNumText.setText("");
        checkImage = (ImageView) findViewById(R.id.checkIv);
        checkImage.setImageResource(R.drawable.nav_btn_delete_nor);
        playLayout = findViewById(R.id.ijkplayLayout);
        // post defers the reads until the layout pass, when getWidth and getHeight return measured
        // sizes rather than 0. On this screen the sizes are only logged.
        playLayout.post(new Runnable() {
            @Override
            public void run() {
                originWidth = playLayout.getWidth();
                originHeight = playLayout.getHeight();
                screenWidth = ScreenUtil.getScreenWidth(getContext());
                screenHeight = ScreenUtil.getScreenHeight(getContext());
                LogUtils.e("Screen Size originWidth:" + originWidth + "   originHeight:" + originHeight + "   screenWidth:" + screenWidth + "    screenHeight:" + screenHeight, LogTag.TAG);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //播放器
        videoView = (IjkVideoView) findViewById(R.id.ijk_video);
        videoView.setKeepScreenOn(true);
        // The bar stays hidden until startPlayback shows it.
        hideLoading();
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        setOnClick(R.id.backIv, this);
        setOnClick(R.id.checkIv, this);
    }

    @Override
    public void initData() {
        videoView.setRtsp(false);
        // The player is bound to the view found in initView, so initView must run first. Playback
        // begins as soon as data is initialized.
        player = new IjkPlayer(getActivity(), videoView);
        player.setPlayerListener(this);
        startPlayback();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.checkIv:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        // Pausing before the dialog appears keeps the video from playing behind it. Only the
        // cancel button resumes it.
        pausePlayback();
        String content = getContext().getResources().getString(R.string.ugc_video_confirm_delete);
        String btnStr = getContext().getResources().getString(R.string.comment_delete);
        CommonDialog dialog = showTwoBtnDialog("", content, getContext().getResources().getString(R.string.common_cancel), btnStr);
        dialog.setLeftClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int i, BaseDialog baseDialog) {
                resumePlayback();
                baseDialog.dismiss();
            }
        });
        dialog.setRightClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int i, BaseDialog baseDialog) {
                // The dialog is dismissed before the callback runs. The screen then closes right
                // after reporting the delete.
                baseDialog.dismiss();
                callback.finish("");
                finish();
            }
        });
        dialog.showDialog();
    }

    private void startPlayback() {
        progressBar.setVisibility(View.VISIBLE);
        player.play(videoUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    private void resumePlayback() {
        // The check skips resume when the player is already playing, for example when onResume
        // follows a dialog cancel.
        if (!player.isPlaying()) {
            player.resume();
        }
    }

    private void pausePlayback() {
        player.pause();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {
        // A reachable network means the player itself failed, so only a toast is shown. With no
        // connection, the no-network dialog is shown instead.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.common_network_anomaly));
        } else {
            showNoNetworkDialog();
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPrepare() {
        // Playback starts only here, after play() has finished preparing the URL. This is also
        // what hides the indicator that startPlayback showed.
        progressBar.setVisibility(View.GONE);
        player.start();
    }

}
