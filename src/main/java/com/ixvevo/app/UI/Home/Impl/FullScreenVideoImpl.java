/*
 * Drives a full-screen video screen: it binds a player helper to an IjkVideoView, loads the cover
 * image, and then reacts to the play button, the seek bar and player callbacks. The flags started
 * and completed decide what a play tap and a user seek do. A self-rescheduling one-second task
 * copies the player position into the seek bar and the time label. Lifecycle methods pair up:
 * onPause saves the position into the video, pauses and stops the accelerometer, and onResume
 * reverses this and seeks back. A mute toggle writes the system music stream volume, which
 * onDestroy restores.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.commonbase.Utils.Ijkplayer.VideoPlayerHelper;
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
 * The click, seek and lifecycle handlers use fields set in initView, setListener and initData, so
 * those need to have run first.
 */
public class FullScreenVideoImpl<T extends MBasePresenter> extends MBaseImpl<T> implements SeekBar.OnSeekBarChangeListener, VideoPlayerHelper.PlayerListener {


    private Video video;
    private View playerLayout;
    private TextView titleView,currentTimeView,totalTimeView;
    /**
     * Size of playerLayout after its first layout pass, captured in initView; both stay 0 until
     * that posted task runs, and the orientation layouts read them.
     */
    int videoWidth,videoHeight;
    int screenWidth,screenHeight;
    private ProgressBar progressBar;
    /**
     * started turns true on the first play tap; completed is set by onComplete and cleared by
     * onPrepare, onError and seekAndPlay.
     */
    private  boolean completed=false,started=false;;
    private SeekBar seekBar;
    private ImageView coverView,playButton;
    private VideoPlayerHelper player;
    /**
     * Read in onPrepare and also used as the seek bar's max, so seek bar progress and player
     * positions share units.
     */
    private int duration;
    private IjkVideoView videoView;
    private SensorManager mSensorManager;

    /**
     * Level restored when unmuting; where possible it holds the last nonzero music stream level
     * seen.
     */
    int volumeLevel;
    private AudioManager audioManager;

    public FullScreenVideoImpl(Activity context,Video video) {
        super(context, context, false);

        this.video=video;
    }



    @Override
    public void initView() {

        playerLayout=findViewById(R.id.ijkplayLayout);
        // Posted so the size is read after the layout has been measured; read directly here it
        // would still be 0.
        playerLayout.post(new Runnable() {
            @Override
            public void run() {
                videoWidth = playerLayout.getWidth();
                videoHeight = playerLayout.getHeight();
                screenWidth = ScreenUtil.getScreenWidth(getContext());
                screenHeight = ScreenUtil.getScreenHeight(getContext());

                LogUtils.e("Screen Size originWidth:" + videoWidth + "   originHeight:" + videoHeight + "   screenWidth:" + screenWidth + "    screenHeight:" + screenHeight, LogTag.TAG);

            }
        });

        titleView=(TextView) findViewById(R.id.titleFullTv);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar=(SeekBar) findViewById(R.id.seekbar_full);
        coverView=(ImageView) findViewById(R.id.imageView);

        playButton=(ImageView) findViewById(R.id.video_play_full_iv);

        videoView = (IjkVideoView) findViewById(R.id.ijk_video);
        //设置常亮
        videoView.setKeepScreenOn(true);

        currentTimeView=(TextView) findViewById(R.id.video_cur_time_full_tv);
        totalTimeView=(TextView) findViewById(R.id.video_total_time_full_tv);

        hideProgress();

        hideSystemUi(getActivity());

    }

    //设置全屏
    private void hideSystemUi(Activity activity) {
        final int uiOption;

        // Before Lollipop only the status bar is hidden; from Lollipop on the layout also extends
        // under both bars and the sticky immersive flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |          // 一直布局（各项内容压到StatusBar和NaviBar下面）并且不变
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |    // 内容布局到NaviBar下面
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |   //隐藏NaviBar
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 全屏（StatusBar并且不变）
                    View.SYSTEM_UI_FLAG_FULLSCREEN;        // 隐藏StatusBar
        }
        else
        {
            uiOption = View.SYSTEM_UI_FLAG_FULLSCREEN;        // 隐藏StatusBar
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }


    //自动旋转屏幕
    public void registerSensor() {

        // Accelerometer readings at normal rate feed orientationListener; onResume registers it
        // and onPause removes it, so no readings arrive while paused.
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            Log.v("sensor..", "Sensors not supported");
            return;
        }

        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mSensorManager.registerListener(
                orientationListener,
                mSensor,
                SensorManager.SENSOR_DELAY_NORMAL
        );

    }
    public void unregisterSensor() {
        // Clearing the manager makes a second call do nothing until registerSensor runs again.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(orientationListener);
            mSensorManager = null;
        }
    }


    private OrientationListener orientationListener = new OrientationListener(new OrientationListener.OnOrientationChangeListener() {
        @Override
        public void orientationChanged(int orientation) {

            handleOrientation(orientation);
        }
    });

    private void handleOrientation(int orientation) {


        // Acts only on a change, so repeated readings for the same orientation neither re-request
        // it nor rebuild the layout params; values other than the four listed still set the
        // requested orientation but leave the layout as it is.
        if (getActivity().getRequestedOrientation() != orientation) {
            getActivity().setRequestedOrientation(orientation);

            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    setLandscapeLayout();
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    setPortraitLayout();

                    break;

                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    setLandscapeLayout();
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    setPortraitLayout();
                    break;
                default:
                    break;
            }

        }
    }

    private void setLandscapeLayout() {

        // Landscape swaps the captured size: a layout first measured 1080 wide and 608 high
        // becomes 608 wide and 1080 high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(videoHeight, videoWidth);
        playerLayout.setLayoutParams(lp);
    }

    private void setPortraitLayout() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(videoWidth,videoHeight);
        playerLayout.setLayoutParams(lp);
    }


    private void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {

        setOnClick(R.id.video_play_full_iv,this);
        setOnClick(R.id.closeFullIv,this);
        setOnClick(R.id.iv_title_left,this);
        setOnClick(R.id.iv_title_right,this);
        setOnClick(R.id.voiceVloiceFullIv,this);

        // The video surface shares onClick, but onClick has no case for its id, so a tap there
        // does nothing.
        videoView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    @Override
    public void initData() {

        videoView.setRtsp(false);

        // The helper reports prepare, complete and error back to this object's PlayerListener
        // methods.
        player= new VideoPlayerHelper(getActivity(),videoView);
        player.setPlayerListener(this);


        titleView.setText(video.videoTitle);


        // Cover decodes as RGB_565 without hardware bitmaps; the default album image covers
        // loading, a null URL and failure.
        RequestOptions options=new RequestOptions()
                .placeholder(R.drawable.album_img_default_nor)
                .disallowHardwareConfig()
                .format(DecodeFormat.PREFER_RGB_565)
                .fallback(R.drawable.album_img_default_nor)
                .error(R.drawable.album_img_default_nor);

        ImageLoader.loadImageWithOptions(getActivity(),video.coverUrl,coverView,false,options);

        // Must run before any mute tap, since updateVolume uses the audioManager set here.
        initVolume();
        // Starts the one-second position loop right away, before playback is started.
        scheduleProgressUpdate();

    }

    SeekBar.OnSeekBarChangeListener seekBarListener= new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The listener is detached around setProgress so that call cannot re-enter this
            // method.
            FullScreenVideoImpl.this.seekBar.setOnSeekBarChangeListener(null);
            FullScreenVideoImpl.this.seekBar.setProgress(progress);
            FullScreenVideoImpl.this.seekBar.setOnSeekBarChangeListener(seekBarListener );

            if(fromUser)
            {
                // After completion a drag seeks, restarts playback and clears completed; otherwise
                // it only seeks.
                if(completed)
                {
                    seekAndPlay(progress);
                }
                else
                {
                    player.seekTo(progress);
                }
            }

        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /** 定时更新进度 */
    private void scheduleProgressUpdate() {
        // The loop ends once the activity is finishing; otherwise each run schedules the next one
        // a second later.
        if (getActivity().isFinishing()) {
            return;
        }

        delay(1000, new Runnable() {
            @Override
            public void run() {

                try {
                    int progress = player.getCurrentPosition();
                    // While completed, the bar is pinned to its max and the label shows the total
                    // time, whatever position the player reports.
                    if (completed) {
                        int max = FullScreenVideoImpl.this.seekBar.getMax();
                        FullScreenVideoImpl.this.seekBar.setProgress(max);

                        FullScreenVideoImpl.this.currentTimeView.setText(MyUtil.stringForTime(max));
                    } else {
                        FullScreenVideoImpl.this.currentTimeView.setText(MyUtil.stringForTime(progress));
                        FullScreenVideoImpl.this.seekBar.setProgress(progress);

                    }

                    // Rescheduling sits inside the try, so an exception in one tick is saved and
                    // ends the loop for good.
                    scheduleProgressUpdate();
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }
        });
    }

    /**
     * 更新声音
     */
    private void updateVolume() {

        // Muting sets the system music stream to 0; unmuting restores volumeLevel, which was read
        // from the device, raising the stream one step first when that level is 0.
        if (volumeOn && volumeLevel == 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int volume = volumeOn ? volumeLevel : 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        int resID = volumeOn ? R.drawable.icon_volume_0_nor : R.drawable.icon_volume_nor;
        setImage(R.id.iv_title_right, resID);
        setImage(R.id.voiceVloiceFullIv, resID);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_full_iv:

                // Pauses if playing; otherwise the first tap loads the URL, a tap after completion
                // replays from 0, and any other tap resumes.
                if (player.isPlaying()) {
                    pausePlayer();
                    playButton.setImageResource(R.drawable.play_icon_nor);

                }
                else {
                    if (!started) {
                        startPlayback();

                    }
                    else {
                        if (completed)
                        {
                            resetPlayback();
                        }
                         else
                        {
                            resumePlayer();
                        }
                        playButton.setImageResource(R.drawable.play_stop_icon_nor);
                    }
                }


                break;
            case R.id.closeFullIv:
            case R.id.iv_title_left:

                this.finish();
                break;
            case R.id.iv_title_right://声音

            case R.id.voiceVloiceFullIv:
                // Both mute icons share this toggle, and updateVolume redraws both.
                volumeOn = !volumeOn;
                updateVolume();

                break;

        }

    }

    private void startPlayback() {

        // Set before play so a second tap while the video loads takes the resume path instead of
        // loading the URL again.
        started=true;
        player.play(video.videoUrl);

        // The stop icon appears 500 ms after the play request, not on a player callback.
        delay(500, new Runnable() {
            @Override
            public void run() {

                playButton.setImageResource(R.drawable.play_stop_icon_nor);

            }
        });



    }




    @Override
    public void onPause() {
        super.onPause();

        // Before the first play the stored progress is left as it is, so the opening position
        // survives a pause and resume.
        if (started) {
            video.progress = player.getCurrentPosition();
        }
        pausePlayer();
        unregisterSensor();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumePlayer();
        registerSensor();

        // Each resume moves to video.progress, the position saved at the last pause, or the
        // position the video had when this screen opened.
        player.seekTo(video.progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Muting wrote 0 to the system-wide music stream, so it is set back to volumeLevel here or
        // the device would stay silent after this screen closes.
        if (!volumeOn) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        }
        player.release();

    }

    private void resetPlayback() {
        // Replay is a seek to position 0 followed by start, with completed cleared.
        seekAndPlay(0);
    }

    private void seekAndPlay(int position) {
        // Clearing completed first lets the next tick of the position loop show live positions
        // again.
        this.completed = false;
        player.seekTo(position);
        player.start();
    }


    private void resumePlayer() {


        // onResume calls this on every resume, so resume is only sent to a player that is not
        // already playing.
        if (!player.isPlaying()) {
            player.resume();
        }
    }


    private void pausePlayer() {
        player.pause();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onComplete() {

        // Pushes the bar to its end, since the last one-second tick may have stopped short of it.
        seekBar.setProgress(duration);

        // From now on the next play tap and user seek go through seekAndPlay.
        this.completed = true;
    }

    @Override
    public void onError() {
        this.completed = false;
        // With a network the failure is shown as a network anomaly toast; without one the
        // no-network dialog is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.common_network_anomaly));
        } else {
            showNoNetworkDialog();
        }
    }

    @Override
    public void onPrepare() {

        // The seek bar range becomes 0 to duration here, so later setProgress calls with player
        // positions map one to one.
        this.duration = player.getDuration();
        seekBar.setProgress(0);
        seekBar.setMax(duration);
        progressBar.setVisibility(View.GONE);


        // Playback starts as soon as the media is prepared, without another tap.
        player.start();

        coverView.setVisibility(View.GONE);

        this.completed = false;

        currentTimeView.setText(MyUtil.stringForTime(0));
        totalTimeView.setText(MyUtil.stringForTime(duration));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * True when the stream should carry volumeLevel; false while this screen has set it to 0.
     */
    boolean volumeOn=true;
    //调节声音
    private void initVolume()
    {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A device already at level 0 opens muted, and updateVolume then writes 0 again and sets
        // the icons.
        volumeOn = volumeLevel > 0;

        //初始化声音
        updateVolume();

    }

    /**
     * Re-reads the system level: 0 marks the screen muted but keeps the old volumeLevel for
     * unmuting, while a nonzero level becomes the new restore level; the result is always true.
     */
    public boolean syncVolumeState() {
        int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (level > 0) {
            volumeLevel = level;
        }
        volumeOn = level > 0;

        updateVolume();
        return true;
    }

}
