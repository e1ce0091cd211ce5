/*
 * Embeds an inline video player in an article screen: the constructor binds the views, attaches
 * click and seek listeners, then loads the article's cover image with Glide. When the bitmap
 * arrives, it sizes the player area to the screen width at the image's aspect ratio, sets the
 * video source and starts a once-per-second progress poll. PlayerManager drives playback and
 * reports back through the PlayerListener callbacks, which set the duration, the seek bar range
 * and the completion flag. The hasPlay and isComplete flags decide whether a play tap starts,
 * restarts or resumes playback, and the host must forward onPause, onResume and onDestroy.
 */
package com.ixvevo.app.UI.Found.Impl.ViewControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.commonbase.Utils.Ijkplayer.PlayerManager;
import com.android.commonbase.Utils.Ijkplayer.media.IjkVideoView;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.DisplayUtil;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AView.BaseView;
import com.ixvevo.app.UI.Home.UgcVideoPlayActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.MyUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;

public class VideoPlayView extends BaseView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerManager.PlayerListener {
    private final String TAG = "VideoPlayView";
    private Context mContext;
    private Activity mActivity;
    private MBaseImpl mImpl;
    private ArticleDetail mArticleDetail;
    private ProgressBar progressBar;
    private SeekBar seekbar;
    private IjkVideoView ijkVideoView;
    private ImageView video_play_iv;
    private ImageView video_play_full_iv;
    private ImageView imageView;
    private TextView curTimeFullTv;
    private PlayerManager mPlayerManager;
    private SensorManager mSensorManager;
    private AudioManager mAudioManager;
    private View ijkplayLayout;
    /**
     * Duration read from the player in onPrepare and also set as the seek bar's max, so seek bar
     * progress and player positions are in the same unit.
     */
    private int mTotalTime;
    /**
     * Set by onComplete and cleared by onPrepare, onError and restart; while true, the poll pins
     * the bar to its max and a user seek restarts playback instead of seeking.
     */
    private boolean isComplete = false;
    /**
     * Becomes true once firstPlay sets the data source; the play button calls firstPlay only while
     * this is false.
     */
    private boolean hasPlay = false;

    /**
     * initView must run first because setLinstener and initData use the views it finds, and
     * initData also creates the PlayerManager that later callbacks rely on.
     */
    public VideoPlayView(Context mContext, View root, MBaseImpl mImpl, ArticleDetail mArticleDetail) {
        super(root);
        this.mContext = mContext;
        mActivity = (Activity) mContext;
        this.mImpl = mImpl;
        this.mArticleDetail = mArticleDetail;
        initView();
        setLinstener();
        initData();
    }

    private void initView() {
        ijkplayLayout = findViewById(R.id.ijkplayLayout);
        // Posting defers the size reads until after layout; read directly here, getWidth and
        // getHeight would still be 0.
        ijkplayLayout.post(new Runnable() {
            @Override
            public void run() {
                originWidth = ijkplayLayout.getWidth();
                originHeight = ijkplayLayout.getHeight();
                screenWidth = ScreenUtil.getScreenWidth(mContext);
                screenHeight = ScreenUtil.getScreenHeight(mContext);
                LogUtils.e("Screen Size originWidth:"+originWidth+"   originHeight:"+originHeight+"   screenWidth:"+screenWidth+"    screenHeight:"+screenHeight,LogTag.TAG);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        imageView = (ImageView) findViewById(R.id.imageView);
        video_play_iv = (ImageView) findViewById(R.id.video_play_iv);
        video_play_full_iv = (ImageView) findViewById(R.id.video_play_full_iv);
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijk_video);
        ijkVideoView.setKeepScreenOn(true);

        curTimeFullTv = (TextView) findViewById(R.id.video_time_tv);
        initPlay();
    }

    boolean isOpenVoice = true;
    public  void initData() {
        ijkVideoView.setRtsp(false);
        mPlayerManager = new PlayerManager(mActivity, ijkVideoView);
        mPlayerManager.setPlayerListener(this);
        RequestOptions mRequestOps = new RequestOptions().
                    placeholder(R.drawable.album_img_default_nor).disallowHardwareConfig().
                    format(DecodeFormat.PREFER_RGB_565).fallback(R.drawable.album_img_default_nor).error(R.drawable.album_img_default_nor);
        // Playback and progress polling start only from onResourceReady, so nothing plays
        // automatically until the cover bitmap has loaded.
        Glide.with(mContext).asBitmap().load(ImageLoader.resolveUrl( mArticleDetail.videoFallsLitimgUrl)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable  Transition<? super Bitmap> f) {
                        // Example: a 1280x720 cover gives 0.5625, and on a 1080 px wide screen
                        // heightPx is 607 (607.5 truncated by the int cast).
                        float thumbScale = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                        int widthPx = DisplayUtil.getScreenWidth(mContext);
                        int heightPx = (int) (thumbScale * widthPx);
                        Log.i(TAG, "width:" + widthPx + ",height:" + heightPx);
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        // The root view gets 100 px more than the video area, so with the example
                        // above it is 707 px tall.
                        params.height = heightPx + 100;
                        view.setLayoutParams(params);

                        LinearLayout.LayoutParams mVideoLayoutParams = (LinearLayout.LayoutParams) ijkplayLayout.getLayoutParams();
                        mVideoLayoutParams.height = heightPx;
                        ijkplayLayout.setLayoutParams(mVideoLayoutParams);

                        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        mLayoutParams.width = widthPx;
                        mLayoutParams.height = heightPx;
                        imageView.setLayoutParams(mLayoutParams);

                        imageView.setImageBitmap(bitmap);
                        firstPlay();
                        initVoice();
                        readPlayProgress();
                    }
                });


    }
    int currentVoice;
    int screenWidth;
    int screenHeight;
    int originWidth;
    int originHeight;
    /**
     * isOpenVoice ends up true only when the music stream volume is above zero.
     */
    private void initVoice(){

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        isOpenVoice = currentVoice > 0;

    }



    /**
     * Reschedules itself every second through mImpl.delay and stops once the activity is
     * finishing; an exception thrown before the recursive call ends the loop, since it is caught
     * and logged.
     */
    private void readPlayProgress() {
        if (mActivity.isFinishing()) {
            return;
        }
        mImpl.delay( 1000l, new Runnable() {
            @Override
            public void run() {
                try {
                    int j = mPlayerManager.getCurrentPosition();
                    // After completion the reported position may fall short of the duration, so
                    // the bar and the time text are forced to the max, for example "total/total".
                    if (isComplete) {
                        int max = seekbar.getMax();
                        seekbar.setProgress(max);
                        curTimeFullTv.setText(MyUtil.stringForTime(max) + "/" + MyUtil.stringForTime(mTotalTime));
                    } else {
                        curTimeFullTv.setText(MyUtil.stringForTime(j) + "/" + MyUtil.stringForTime(mTotalTime));
                        seekbar.setProgress(j);
                    }

                    readPlayProgress();
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }
        });
    }

    private void setLinstener() {
        setOnClick(R.id.video_play_iv,this);
        setOnClick(R.id.video_play_full_iv,this);
        setOnClick(R.id.closeFullIv,this);
        setOnClick(R.id.iv_title_left,this);
        setOnClick(R.id.iv_title_right,this);
        setOnClick(R.id.voiceVloiceFullIv,this);
        ijkVideoView.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(listener);
    }


    /**
     * Detaches itself around setProgress so the call does not re-enter this callback, and only
     * user drags affect playback: after completion a drag restarts from the dragged position,
     * otherwise it seeks.
     */
    SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekbar.setOnSeekBarChangeListener(null);
            seekbar.setProgress(progress);
            seekbar.setOnSeekBarChangeListener(listener);
            if (fromUser) {
                if (isComplete) {
                    restart(progress);
                } else {
                    mPlayerManager.seekTo(progress);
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

    private void initPlay() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_play_full_iv:
                startVideoForActivity();
                break;
            case R.id.video_play_iv:
                if (mPlayerManager.isPlaying()) {
                    pauseVideo();
                    video_play_iv.setImageResource(R.drawable.play_icon_nor);
                } else {
                    // The first tap only loads the source; playback then begins from onPrepare,
                    // and the icon is switched in firstPlay.
                    if (!hasPlay) {
                        firstPlay();
                        return;
                    }
                    if (isComplete) {
                        restart();
                    } else {
                        resumeVideo();
                    }
                    video_play_iv.setImageResource(R.drawable.play_stop_icon_nor);
                }
                break;
        }
    }

    /**
     * Passes the current seek bar position as the Video's progress, so the full-screen activity
     * can continue from the same point.
     */
    private void startVideoForActivity() {
        Video mVideo = new Video("", "", mArticleDetail.videoFallsUrl, ImageLoader.resolveUrl(mArticleDetail.videoUrl));
        mVideo.progress = seekbar.getProgress();
        UgcVideoPlayActivity.start(mActivity, mVideo);
    }

    public void onPause() {
        pauseVideo();
    }

    public void onResume() {
        resumeVideo();
    }

    public void onDestroy() {
        mPlayerManager.release();
    }

    /**
     * Setting the data source leads the player to call onPrepare, which starts playback; the pause
     * icon is shown after 500 ms.
     */
    private void firstPlay() {
        ijkVideoView.setVisibility(View.VISIBLE);
        hasPlay = true;
        mPlayerManager.setDataSource(ImageLoader.resolveUrl(mArticleDetail.videoUrl));
        mImpl.delay( 500L, new Runnable() {
            @Override
            public void run() {
                video_play_iv.setImageResource(R.drawable.play_stop_icon_nor);
            }
        });
    }

    private void restart() {
        restart(0);
    }

    /**
     * isComplete is cleared before seeking so the progress poll goes back to reading the real
     * position.
     */
    private void restart(int progress) {
        isComplete = false;
        mPlayerManager.seekTo(progress);
        mPlayerManager.start();
    }

    /**
     * Guarded so that onResume does not call resume on a player that is already playing.
     */
    private void resumeVideo() {
        if (!mPlayerManager.isPlaying()) {
            mPlayerManager.resume();
        }
    }

    private void pauseVideo() {
        mPlayerManager.pause();
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete");
        // Moves the bar to the end, because the poll may not have caught the last position before
        // playback stopped.
        seekbar.setProgress(mTotalTime);
        isComplete = true;
    }

    @Override
    public void onError() {
        Log.i(TAG, "onError");
        // Shows a toast when a network is available, and the no-network dialog otherwise.
        isComplete = false;

        if(NetworkUtils.isNetworkAvailable(mActivity)){
            mImpl.showToast(mContext.getString(R.string.common_network_anomaly));
        }else {
            mImpl.showNoNetworkDialog();
        }
    }

    @Override
    public void onLoading() {
        Log.i(TAG, "onLoading");
    }

    @Override
    public void onPlay() {
        Log.i(TAG, "onPlay");
    }

    @Override
    public void onPrepare() {
        Log.i(TAG, "onPrepare");
        // The seek bar is reset to 0 before its max is set to the duration, and the cover image is
        // hidden once playback starts.
        mTotalTime = mPlayerManager.getDuration();
        seekbar.setProgress(0);
        seekbar.setMax(mTotalTime);
        progressBar.setVisibility(View.GONE);
        mPlayerManager.start();
        imageView.setVisibility(View.GONE);
        isComplete = false;
        curTimeFullTv.setText(MyUtil.stringForTime(0) + "/" + MyUtil.stringForTime(mTotalTime));
    }

    /**
     * Maps the bar's progress directly onto the music stream volume index, with no flags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager am =(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
