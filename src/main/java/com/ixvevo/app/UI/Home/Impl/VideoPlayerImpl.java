/*
 * Plays one Video with a cover, title, seek bar, time labels, play/pause and mute controls, in a
 * portrait layout and a full-screen layout that mirror each other. Nothing loads until the play
 * button is pressed. onPrepare then sets the seek range from the duration, hides the cover and
 * starts playback, while a one-second self-rescheduling task moves the seek bar and the time
 * labels. The completed flag decides whether a play press resumes or restarts. An accelerometer
 * listener, registered only while the screen is resumed, swaps layouts on rotation. Mute changes
 * the system music volume, and onDestroy restores it.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.commonbase.Utils.Ijkplayer.IjkPlayer;
import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.MyUtil;
import com.ixvevo.app.Utils.CommonUtil.OrientationListener;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * desc   : 视频播放
 */
public class VideoPlayerImpl<T extends MBasePresenter> extends MBaseImpl<T> implements SeekBar.OnSeekBarChangeListener, IjkPlayer.Listener {
    private SensorManager sensorManager;
    private TextView titleText, fullTitleText;
    private IjkPlayer player;
    private IjkVideoView videoView;
    /**
     * completed is true from onComplete until seekTo, onPrepare or onError clears it. started
     * becomes true on the first play press, so only that press loads the URL.
     */
    private boolean completed = false, started = false;
    private TextView currentTimeText, fullCurrentTimeText, totalTimeText, fullTotalTimeText;
    private SeekBar seekBar, fullSeekBar;
    private ProgressBar progressBar;
    private View playLayout;
    private View titleBarContent, controlLayout, titleBarFullLayout, controlFullLayout;
    /**
     * Set in onPrepare from player.getDuration(). It serves as the max of both seek bars and as
     * the progress onComplete pins the portrait bar to.
     */
    private int duration;
    private ImageView playImage, fullPlayImage;
    /**
     * The listener is fed accelerometer events once registerSensor runs, and it reports an
     * ActivityInfo orientation to applyOrientation.
     */
    private OrientationListener orientationListener = new OrientationListener(
            new OrientationListener.OnOrientationChangeListener() {
                @Override
                public void orientationChanged(int sensorOrientation) {
                    applyOrientation(sensorOrientation);
                }
            });
    /**
     * Both bars share this listener. It detaches itself from both bars before copying the progress
     * across, because otherwise each setProgress would fire it again and bounce between the bars.
     * Only user drags seek the player. After completion, a drag goes through seekTo, which also
     * restarts playback. Otherwise the drag seeks in place and keeps the paused or playing state.
     * For example, dragging the full-screen bar to 30000 sets the portrait bar to 30000 and seeks
     * there.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            VideoPlayerImpl.this.seekBar.setOnSeekBarChangeListener(null);
            fullSeekBar.setOnSeekBarChangeListener(null);
            fullSeekBar.setProgress(progress);
            VideoPlayerImpl.this.seekBar.setProgress(progress);
            VideoPlayerImpl.this.seekBar.setOnSeekBarChangeListener(seekBarListener);
            fullSeekBar.setOnSeekBarChangeListener(seekBarListener);
            if (fromUser) {
                if (completed) {
                    seekTo(progress);
                } else {
                    player.seekTo(progress);
                }
            }
        }
    };
    private ImageView coverImage;
    /**
     * These sizes are captured after the first layout. exitFullScreen restores originWidth and
     * originHeight, and enterFullScreen swaps the screen dimensions.
     */
    int originWidth, originHeight, screenWidth, screenHeight;
    private AudioManager audioManager;
    /**
     * currentVolume is the music-stream level to restore on unmute or exit. volumeOn is the mute
     * state that the two volume icons reflect.
     */
    int currentVolume;
    boolean volumeOn = true;
    private Video video;

    public VideoPlayerImpl(Activity activity, Video video) {
        super(activity, activity, false);
        this.video = video;
    }

    @Override
    public void initView() {
        mTitleType1.setBackgroundColor(Color.BLACK);
        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_cancel_nor_copy));
        // 0 is View.VISIBLE, so the cancel icon and the volume icon are both shown.
        mTitleType1.setLeftVisibility(0);
        mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.icon_volume_0_nor));
        mTitleType1.setRightVisibility(0);
        titleBarContent = findViewById(R.id.rl_title_bar_content);
        titleBarFullLayout = findViewById(R.id.titlebarFullLayout);
        controlLayout = findViewById(R.id.controlLayout);
        controlFullLayout = findViewById(R.id.controlFullLayout);
        playLayout = findViewById(R.id.ijkplayLayout);
        // The size reads are deferred until the layout pass, so they are measured values rather
        // than 0.
        playLayout.post(new Runnable() {
            @Override
            public void run() {
                originWidth = playLayout.getWidth();
                originHeight = playLayout.getHeight();
                screenWidth = ScreenUtil.getScreenWidth(getContext());
                screenHeight = ScreenUtil.getScreenHeight(getContext());
                LogUtils.e("Screen Size originWidth:"+originWidth+"   originHeight:"+originHeight+"   screenWidth:"+screenWidth+"    screenHeight:"+screenHeight, LogTag.TAG);
            }
        });
        titleText = (TextView) findViewById(R.id.titleTv);
        fullTitleText = (TextView) findViewById(R.id.titleFullTv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        fullSeekBar = (SeekBar) findViewById(R.id.seekbar_full);
        coverImage = (ImageView) findViewById(R.id.imageView);
        playImage = (ImageView) findViewById(R.id.video_play_iv);
        fullPlayImage = (ImageView) findViewById(R.id.video_play_full_iv);
        //播放器
        videoView = (IjkVideoView) findViewById(R.id.ijk_video);
        videoView.setKeepScreenOn(true);
        currentTimeText = (TextView) findViewById(R.id.video_cur_time_tv);
        fullCurrentTimeText = (TextView) findViewById(R.id.video_cur_time_full_tv);
        totalTimeText = (TextView) findViewById(R.id.video_total_time_tv);
        fullTotalTimeText = (TextView) findViewById(R.id.video_total_time_full_tv);
        hideLoading();
    }

    public void registerSensor() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service the method returns early. Rotation then never changes the
        // layout.
        if (sensorManager == null) {
            Log.v("sensor..", "Sensors not supported");
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
            // Nulling the manager makes a second unregister a no-op, and registerSensor fetches
            // the service again on the next onResume.
            sensorManager = null;
        }
    }

    private void applyOrientation(int newOrientation) {
        // The check lets repeated sensor reports of the same orientation do nothing. When the
        // value is new, the activity is locked to it and the matching layout is applied. Values
        // other than the four cases change the requested orientation only.
        if (getActivity().getRequestedOrientation() != newOrientation) {
            getActivity().setRequestedOrientation(newOrientation);
            switch (newOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    exitFullScreen(newOrientation);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    enterFullScreen(newOrientation);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    enterFullScreen(newOrientation);
                    break;
                // Reverse portrait is still portrait, so it takes the portrait layout.
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    exitFullScreen(newOrientation);
                    break;
            }
        }
    }

    private void enterFullScreen(int orientation) {
        setFullScreenFlags(true);
        titleText.setVisibility(View.GONE);
        titleBarContent.setVisibility(View.GONE);
        titleBarFullLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        controlFullLayout.setVisibility(View.VISIBLE);
        // The screen sizes were read at first layout, so they are swapped here. For example, a
        // 1080x1920 portrait reading gives a play area 1920 wide and 1080 high. The params are
        // LinearLayout ones, which assumes the play area's parent is a LinearLayout.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(screenHeight, screenWidth);
        playLayout.setLayoutParams(params);
    }

    private void exitFullScreen(int orientation) {
        setFullScreenFlags(false);
        titleText.setVisibility(View.VISIBLE);
        titleBarContent.setVisibility(View.VISIBLE);
        titleBarFullLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        controlFullLayout.setVisibility(View.GONE);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(originWidth, originHeight);
        playLayout.setLayoutParams(params);
    }

    /**
     * Full screen adds FLAG_FULLSCREEN to hide the status bar and FLAG_LAYOUT_NO_LIMITS so the
     * window can extend past the screen decorations. Leaving full screen removes both flags.
     */
    private void setFullScreenFlags(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        // The portrait and full-screen play buttons share one onClick case, and so do the two
        // volume buttons.
        setOnClick(R.id.video_play_iv, this);
        setOnClick(R.id.video_play_full_iv, this);
        setOnClick(R.id.closeFullIv, this);
        setOnClick(R.id.iv_title_left, this);
        setOnClick(R.id.iv_title_right, this);
        setOnClick(R.id.voiceVloiceFullIv, this);
        videoView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        fullSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void initData() {
        videoView.setRtsp(false);
        player = new IjkPlayer(getActivity(), videoView);
        player.setPlayerListener(this);
        titleText.setText(video.videoTitle);
        fullTitleText.setText(video.videoTitle);
        // The placeholder, fallback and error images are the same default image. PREFER_RGB_565
        // decodes the cover at two bytes per pixel, and disallowHardwareConfig keeps the bitmap in
        // ordinary memory.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.album_img_default_nor).disallowHardwareConfig()
                .format(DecodeFormat.PREFER_RGB_565).fallback(R.drawable.album_img_default_nor).error(R.drawable.album_img_default_nor);
        ImageLoader.loadImageWithOptions(getActivity(), video.coverUrl, coverImage, false, options);
        // The volume state is read before the progress task starts. That task begins ticking
        // before any playback has started.
        initVolume();
        startProgressUpdate();
    }

    private void startProgressUpdate() {
        // Rescheduling stops once the activity is finishing. Each run queues the next one after
        // 1000 ms, and an exception is saved and ends the chain because the reschedule sits inside
        // the try.
        if (getActivity().isFinishing()) {
            return;
        }
        delay(1000, new Runnable() {
            @Override
            public void run() {
                try {
                    int position = player.getCurrentPosition();
                    // After completion, the bar and labels are pinned to the bar's max, which is
                    // the duration. For example, a duration of 60000 shows stringForTime(60000)
                    // instead of whatever position the player reports.
                    if (completed) {
                        int position2 = seekBar.getMax();
                        seekBar.setProgress(position2);
                        currentTimeText.setText(MyUtil.stringForTime(position2));
                        fullCurrentTimeText.setText(MyUtil.stringForTime(position2));
                    } else {
                        currentTimeText.setText(MyUtil.stringForTime(position));
                        fullCurrentTimeText.setText(MyUtil.stringForTime(position));
                        // Only the portrait bar is set here. The shared listener copies the value
                        // to the full-screen bar.
                        seekBar.setProgress(position);
                    }
                    startProgressUpdate();
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }
        });
    }

    /**
     * Muting sets the stream to 0 but keeps currentVolume, so unmuting restores the earlier level,
     * raising the stream one step first when that level is 0.
     */
    private void updateVolume() {
        if (volumeOn && currentVolume == 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Worked case: with currentVolume 0 and unmute, the stream is raised one step, its new
        // level (say 1) is read back, and the stream is then set to 1. When muted, the stream is
        // set to 0 and currentVolume keeps the old level. Both volume icons get the same drawable.
        int vol = volumeOn ? currentVolume : 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        int volID = volumeOn ? R.drawable.icon_volume_0_nor : R.drawable.icon_volume_nor;
        setImage(R.id.iv_title_right, volID);
        setImage(R.id.voiceVloiceFullIv, volID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
            case R.id.voiceVloiceFullIv:
                volumeOn = !volumeOn;
                updateVolume();
                break;
            case R.id.closeFullIv:
                // Routing the close button through applyOrientation keeps the requested
                // orientation and the layout in step. It does nothing when the orientation is
                // already portrait.
                applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.video_play_iv:
            case R.id.video_play_full_iv:
                // When playing, a press pauses playback and shows the play icon. When not yet
                // started, a press loads the URL and returns, and startPlayback swaps the icons
                // after a delay. After completion, a press restarts from 0. Otherwise it resumes.
                // The stop icon is shown in both of the last two cases.
                if (player.isPlaying()) {
                    pausePlayback();
                    playImage.setImageResource(R.drawable.play_icon_nor);
                    fullPlayImage.setImageResource(R.drawable.play_icon_nor);
                } else {
                    if (!started) {
                        startPlayback();
                        return;
                    }
                    if (completed) {
                        replay();
                    } else {
                        resumePlayback();
                    }
                    playImage.setImageResource(R.drawable.play_stop_icon_nor);
                    fullPlayImage.setImageResource(R.drawable.play_stop_icon_nor);
                }
                break;
        }
    }

    private void startPlayback() {
        // started is set before loading, so a second press before onPrepare takes the resume path
        // instead of loading the URL again.
        started = true;
        player.play(video.videoUrl);
        delay(500, new Runnable() {
            @Override
            public void run() {
                playImage.setImageResource(R.drawable.play_stop_icon_nor);
                fullPlayImage.setImageResource(R.drawable.play_stop_icon_nor);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        // The accelerometer listener is active only while the screen is in the foreground;
        // onResume registers it again.
        unregisterSensor();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
        registerSensor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the user leaves while muted, the saved level is written back, so the mute does not
        // outlast the screen.
        if (!volumeOn) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        player.release();
    }

    private void replay() {
        // Restarting is a seek to 0 through seekTo, which clears completed and starts the player.
        seekTo(0);
    }

    private void seekTo(int msec) {
        // completed is cleared first, so the progress task goes back to the player's position
        // instead of pinning the bar at its max.
        completed = false;
        player.seekTo(msec);
        player.start();
    }

    private void resumePlayback() {
        if (!player.isPlaying()) {
            player.resume();
        }
    }

    private void pausePlayback() {
        player.pause();
    }

    @Override
    public void onComplete() {
        // Only the portrait bar is set; the shared listener mirrors the value to the full-screen
        // bar.
        seekBar.setProgress(duration);
        completed = true;
    }

    @Override
    public void onError() {
        // Clearing completed makes the next play press resume instead of replaying from 0.
        completed = false;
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
        // Both bars get the duration as their max and start at 0. The labels show 0 and the total,
        // and the cover is hidden once playback starts.
        duration = player.getDuration();
        seekBar.setProgress(0);
        seekBar.setMax(duration);
        fullSeekBar.setProgress(0);
        fullSeekBar.setMax(duration);
        progressBar.setVisibility(View.GONE);
        player.start();
        coverImage.setVisibility(View.GONE);
        completed = false;
        currentTimeText.setText(MyUtil.stringForTime(0));
        fullCurrentTimeText.setText(MyUtil.stringForTime(0));
        totalTimeText.setText(MyUtil.stringForTime(duration));
        fullTotalTimeText.setText(MyUtil.stringForTime(duration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager vol = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        vol.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void initVolume() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A silent stream at start makes the screen start muted. updateVolume then syncs the
        // icons, for example setting level 0 with the muted icon.
        volumeOn = currentVolume > 0;
        updateVolume();
    }

    /**
     * The music stream is read again, and a nonzero level becomes the new level to restore. A
     * level of 0 switches to muted but keeps the previous level for unmuting. The method always
     * returns true.
     */
    public boolean refreshVolume() {
        int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (level > 0) {
            currentVolume = level;
        }
        volumeOn = level > 0;
        updateVolume();
        return true;
    }

}
