/*
 * Runs a camera screen that records a video while the record button is held, or saves a still
 * photo when the recorder cannot stop cleanly, then lets the user replay, discard or submit the
 * result. The surface callbacks open the camera and start its preview once the surface size is
 * known. A press on the record button starts a MediaRecorder on the unlocked camera. A Handler
 * ticks every 600 ms to advance the circular progress and stops recording after 100 ticks.
 * Stopping releases the recorder and camera, builds a first-frame thumbnail and switches the
 * buttons to review mode; submit then passes the path to the finish callback or opens
 * ArticlePublishActivity.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.commonbase.MvpBase.UIBase.BaseActivity.FinishCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.ArticlePublishActivity;
import com.ixvevo.app.UI.Found.MediaUtils;
import com.ixvevo.app.UI.Found.PictureUtils;
import com.ixvevo.app.UI.Found.View.CircleProgressBar;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Camera.CameraParamUtil;
import com.ixvevo.app.Utils.CommonUtil.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class VideoRecordImpl<T extends MBasePresenter> extends MBaseImpl<T> implements View.OnClickListener {

    private String TAG = "VideoRecordImpl";
    private CircleProgressBar mProgress;
    private SurfaceView mSurfaceview;
    private Button mBtnRecord;
    private Button mBtnCancle;
    private Button mBtnSubmit;
    private Button mBtnPlay;
    private MediaRecorder mRecorder;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set by startPreview(Size) and reused by startRecord as the video size, so recording always
     * matches the chosen preview size.
     */
    private Size mSize;
    private boolean onlyTakephoto;
    /**
     * Set on touch down and cleared only when a capture finishes, so a second ACTION_DOWN during a
     * recording is ignored.
     */
    private boolean mStartedFlag = false;//是否正在录像录像
    /**
     * Blocks repeated ACTION_UP handling while stopRecord is still waiting for the thumbnail
     * callback.
     */
    private boolean mStopedFlag = false;//是否已停止录像标志
    private boolean mPlayFlag = false;
    /**
     * Counts progress ticks; each tick advances the progress bar by one, and tick 101 ends the
     * recording.
     */
    private int timer = 0;
    /**
     * Each tick is posted maxSec * 10 ms apart, so 60 gives 600 ms ticks and 100 ticks span 60,000
     * ms, the same limit passed to setMaxDuration.
     */
    private int maxSec = 60;
    private long startTime = 0;
    private long stopTime = 0;

    private Button mCameraSwitch;//切换摄像头
    private TextView mTvRecordTip;
    private Camera mCamera;
    /**
     * 摄像头是否释放
     */
    private boolean cameraReleaseEnable = true;
    /**
     * MediaRecorder是否释放
     */
    private boolean recorderReleaseEnable = false;
    /**
     * MediaPlayer是否释放
     */
    private boolean playerReleaseEnable = false;
    /**
     * Surface width and height from surfaceChanged; getPreviewSize uses their ratio to pick a
     * preview size.
     */
    private int mWidth;
    private int mHeight;
    private String videoPath;//录像资源地址
    private String imgPath;//录像生成的缩略图地址
    /**
     * Set only in startRecord, and saveImage writes photos into it, so a photo can be saved only
     * after a recording has been started.
     */
    private String dirPath;
    /**
     * AppConstants.status marks a video result (set when recording starts) and AppConstants.mode
     * marks a photo (set when the recorder fails to stop); onCancel and submit branch on it.
     */
    private int mType = AppConstants.status;
    private int cameraId = 0; //0 后置  1 前置.
    /**
     * Milliseconds between startTime and stopTime, checked in stopRecord against the 3,000 ms
     * minimum.
     */
    private long duration = 0;

    /**
     * A non-null callback makes submit hand the captured path back to it instead of opening
     * ArticlePublishActivity.
     */
    public VideoRecordImpl(Activity context, FinishCallback finishCallback) {
        super(context, context, true);
        this.mFinishListener = finishCallback;
    }

    @Override
    public void initData() {
    }

    /**
     * Only init() is called here; mFinishListener keeps the callback given to the constructor.
     */
    public void startInit(FinishCallback finishListener) {
        init();
    }

    /*
     初始化view
     */
    @Override
    public void initView() {

        Log.e(TAG, "initView.");
        // Defaults to false when the launching intent has no such extra.
        onlyTakephoto = getActivity().getIntent().getBooleanExtra("onlyTakephoto", false);
        Log.i(TAG, "onlyTakephoto:" + onlyTakephoto);
        mProgress = (CircleProgressBar) findViewById(R.id.mProgress);
        mSurfaceview = (SurfaceView) findViewById(R.id.mSurfaceview);//预览

        String mModel = Build.MODEL;
        // Only for the MP1602 model is the SurfaceView resized; every other model keeps its layout
        // size.
        if (!TextUtils.isEmpty(mModel) && mModel.equalsIgnoreCase("MP1602")) {
            //宽高比3:4，设置SurfaceView的宽高
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;//宽。
            int heightPixels = dm.heightPixels;
            Log.e(TAG, "widthPixels:" + widthPixels + ",heightPixels:" + heightPixels);

            // The width is three quarters of the screen height, e.g. a 1920-pixel-high screen
            // gives a 1440 by 1920 view.
            ConstraintLayout.LayoutParams surfaceLayoutParams = new ConstraintLayout.LayoutParams((int) (heightPixels * .75), heightPixels);
            mSurfaceview.setLayoutParams(surfaceLayoutParams);
            Log.e(TAG, "phone model MP1602 change.");
        }

        mBtnPlay = (Button) findViewById(R.id.mBtnPlay);
        mTvRecordTip = (TextView) findViewById(R.id.mTvRecordTip);
        mBtnRecord = (Button) findViewById(R.id.mBtnRecord);//录制
        mBtnCancle = (Button) findViewById(R.id.mBtnCancle);
        mBtnSubmit = (Button) findViewById(R.id.mBtnSubmit);
        mCameraSwitch = (Button) findViewById(R.id.mCameraSwitch);

        mBtnSubmit.setVisibility(View.GONE);
        // Created up front so stopPlay and the reset in playRecord have a non-null player before
        // any video exists; playRecord later swaps in a player from MediaPlayer.create.
        mMediaPlayer = new MediaPlayer();

    }

    /**
     * The camera is opened only in surfaceChanged, which also runs after the surface is created,
     * so the preview size is chosen from the real surface dimensions.
     */
    private void initSurfaceView() {
        mSurfaceview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    Log.e(TAG, "surfaceCreated.");
                } catch (Exception e) {
                    Log.e(TAG, "surfaceCreated exp:" + e.getMessage());
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                try {
                    // Closing any open camera first means a repeated surfaceChanged reopens the
                    // camera instead of calling Camera.open while it is still held.
                    stopPreview();
                    mWidth = width;
                    mHeight = height;
                    Log.e(TAG, "surfaceChanged   width:" + width + "   height:" + height);
                    mSurfaceHolder = holder;
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                try {
                    Log.i(TAG, "surfaceDestroyed.");

                    // Cancels pending progress ticks so the runnable does not call stopRecord
                    // after the camera has been released with the surface.
                    handler.removeCallbacks(runnable);
                    releaseCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * lock() takes the camera back from MediaRecorder, since startPreview unlocks it; errors are
     * logged and swallowed, so callers may use this whatever state the camera is in.
     */
    private void stopPreview() {
        try {
            if (mCamera != null) {
                Log.i(TAG, "stopPreview");
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the size matched to the surface ratio first; if configuring that size throws, it
     * retries with 1920 by 1080 on the same open camera.
     */
    private void startPreview() {
        try {
            mCamera = Camera.open(cameraId);
            if (!startPreview(getPreviewSize(mCamera.getParameters(), mWidth, mHeight))) {
                startPreview(new Size(1920, 1080));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when any step throws, for example when setParameters rejects the size; mSize
     * already holds that size until the fallback call overwrites it.
     */
    private boolean startPreview(Size psize) {

        try {
            // Rotates the preview 90 degrees so the sensor image shows upright in portrait.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceHolder);

            Camera.Parameters param = mCamera.getParameters();
            mSize = psize;
            Log.e(TAG, "size:" + mSize.getWidth() + ",  " + mSize.getHeight());
            // Picture and preview use the same size, so photos from takePicture match what the
            // preview showed.
            param.setPictureSize(mSize.getWidth(), mSize.getHeight());
            param.setPreviewSize(mSize.getWidth(), mSize.getHeight());
            param.setJpegQuality(100);
            param.setPictureFormat(ImageFormat.JPEG);
            if (cameraId == 0) {
                // Continuous-picture focus is requested only for the rear camera, cameraId 0.
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(param);

            if (mCamera != null) {
                mCamera.startPreview();
                mCamera.cancelAutoFocus();
                // The camera is left unlocked so startRecord can pass it to
                // MediaRecorder.setCamera; every path that later stops or releases it calls lock()
                // first.
                mCamera.unlock();
                // Marks the open camera so onDestroy will release it.
                cameraReleaseEnable = true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike stopPreview this does not catch errors, so exceptions reach the caller, here the try
     * block in surfaceDestroyed.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.lock();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    @Override
    public void setListener() {
        initSurfaceView();

        mCameraSwitch.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);

        // Press and hold records: ACTION_DOWN starts and ACTION_UP stops. Returning true consumes
        // every event, so the button needs no click listener for recording.
        mBtnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v(TAG, "onTouch.");

                if (event.getAction() == MotionEvent.ACTION_DOWN) {//开始录制
                    Log.i(TAG, "ACTION_DOWN.");
                    if (mStartedFlag) {
                        return true;
                    }
                    startRecord();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "ACTION_UP.");
                    if (mStopedFlag) {
                        return true;
                    }
                    stopRecord();//录像结束
                }
                return true;
            }
        });
    }

    /**
     * In video mode it stops playback and deletes the video file; in photo mode it deletes the
     * saved image.
     */
    private void onCancel(){

        if (mType == AppConstants.status) {
            stopPlay();
            if (!TextUtils.isEmpty(videoPath)) {
                File f3 = new File(videoPath);
                if (f3.exists() && f3.isFile())
                    f3.delete();
            }
        } else {
            // imgPath is set by the photo path before review mode, so it is non-null once the
            // cancel button is visible again after a photo.
            File fimg = new File(imgPath);
            if (fimg.exists() && fimg.isFile())
                fimg.delete();
        }
        // A visible submit button means review mode; cancel then reopens the camera and restores
        // the capture controls instead of leaving the screen.
        if (mBtnSubmit.getVisibility() == View.VISIBLE) {
            Log.i(TAG, "changeCamera");
            try {
                stopPreview();
                startPreview();
                mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_btn_back_nor));
                mBtnPlay.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.VISIBLE);
                mBtnRecord.setEnabled(true);
                mTvRecordTip.setVisibility(View.VISIBLE);
                mCameraSwitch.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Result code 0 is Activity.RESULT_CANCELED.
            getActivity().setResult(0);
            finish();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnCancle:
                Log.i(TAG, "onClick  mBtnCancle.");
                onCancel();
                break;
            case R.id.mBtnPlay:
                Log.i(TAG, "onClick  mBtnPlay.");
                playRecord();
                break;
            case R.id.mBtnSubmit:
                Log.i(TAG, "onClick  mBtnSubmit.");
                submit();
                break;
            case R.id.mBtnRecord:
                Log.i(TAG, "onClick mBtnRecord.");
                takePicture();
                break;
            case R.id.mCameraSwitch:
                Log.i(TAG, "onClick  mCameraSwitch.");
                changeCamera();
                break;
        }
    }

    /**
     * An empty imgPath means neither a thumbnail nor a photo was produced, so the result is
     * discarded through onCancel.
     */
    private void submit() {

        try {
            if (TextUtils.isEmpty(imgPath)) {
                onCancel();
                return;
            }
            Log.i(TAG, "mBtnSubmit click.");
            stopPlay();
            // The callback gets the video path for videos and the image path for photos; clearing
            // it afterwards keeps it from being called twice.
            if (mFinishListener != null) {
                Log.i(TAG, "mFinishListener != null finish.");
                if (mType == AppConstants.status) {
                    mFinishListener.finish(videoPath);
                } else {
                    mFinishListener.finish(imgPath);
                }
                mFinishListener = null;
                finish();
            } else {
                Log.i(TAG, "mFinishListener == null.");
                // Album and Topic come from the launching intent; an Album takes precedence, and
                // the Topic is passed only when no Album is present.
                Album album = (Album) getActivity().getIntent().getSerializableExtra("Album");
                Topic topic = (Topic) getActivity().getIntent().getSerializableExtra("Topic");

                if (album != null) {
                    if (mType == AppConstants.mode) {
                        // In photo mode the video file left by the failed recording is deleted
                        // before only the image is published.
                        File f3 = new File(videoPath);
                        if (f3.exists() && f3.isFile())
                            f3.delete();
                        ArticlePublishActivity.newInstance(getActivity(), imgPath, AppConstants.mode, album, null);
                    } else if (mType == AppConstants.status) {
                        // Videos are published with both the video path and the thumbnail path.
                        ArticlePublishActivity.newInstance(getActivity(), videoPath, imgPath, AppConstants.status, album, null);
                    }
                } else {
                    if (mType == AppConstants.mode) {
                        File f3 = new File(videoPath);
                        if (f3.exists() && f3.isFile())
                            f3.delete();
                        ArticlePublishActivity.newInstance(getActivity(), imgPath, AppConstants.mode, topic, null);
                    } else if (mType == AppConstants.status) {
                        ArticlePublishActivity.newInstance(getActivity(), videoPath, imgPath, AppConstants.status, topic, null);
                    }
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving the foreground stops any playback and ends any recording in progress, which also
     * releases the recorder and camera.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            Log.e(TAG, "onStop.");
            if (mPlayFlag) {
                stopPlay();
            }
            if (mStartedFlag) {
                stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each release is gated by its flag, so resources already freed by stopRecord, takePicture or
     * playRecord are not released twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.e(TAG, "onDestroy.");
            if (recorderReleaseEnable)
                mRecorder.release();
            if (cameraReleaseEnable && mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
            }
            if (playerReleaseEnable)
                mMediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始录像
    private void startRecord() {
        // timer and duration restart for each recording so the progress bar and the 3-second check
        // start from zero.
        try {
            Log.i(TAG, "startRecord.");
            timer = 0;
            duration = 0;
            mType = AppConstants.status;
            isDoing = true;
            if (!mStartedFlag) {
                mStartedFlag = true;
                mBtnCancle.setVisibility(View.INVISIBLE);
                mBtnPlay.setVisibility(View.GONE);
                mTvRecordTip.setVisibility(View.VISIBLE);
                mBtnRecord.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mCameraSwitch.setVisibility(View.INVISIBLE);
                // The first progress tick fires 600 ms after recording starts.
                handler.postDelayed(runnable, maxSec * 10);

                // Set before the recorder exists so onDestroy still releases it if a later setup
                // step throws.
                recorderReleaseEnable = true;
                mRecorder = new MediaRecorder();
                mRecorder.reset();
                // MediaRecorder requires the camera and sources before the output format, and the
                // encoders after it; another order makes these calls throw IllegalStateException.
                mRecorder.setCamera(mCamera);
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // 设置输出文件的格式
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 设置音频编码方式
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // 设置视频编码方式
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // Uses the preview size chosen in startPreview, so startPreview must have
                // succeeded before recording.
                mRecorder.setVideoSize(mSize.getWidth(), mSize.getHeight());
                // 设置视频录制的分辨率。必须放在设置编码和格式的后面，否则报错
                // 设置将录制的视频帧频率。必须放在设置编码和格式的后面，否则报错
                mRecorder.setVideoFrameRate(30);
                // 3 * 1024 * 1024 is 3,145,728 bits per second; the orientation hint after it
                // rotates playback 90 degrees for the rear camera and 270 for the front one.
                mRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                // 设置视频播放方向，需要播放器支持
                if (cameraId == 0)
                    mRecorder.setOrientationHint(90);
                else if (cameraId == 1)
                    mRecorder.setOrientationHint(270);

                // 设置最大持续时间(毫秒)
                mRecorder.setMaxDuration(60000);
                // Recordings go into a VideoRecorder folder under the temp cache directory,
                // created if absent.
                videoPath = CachePaths.getInstance().getTempDir(true) + File.separator + "VideoRecorder";
                if (videoPath != null) {
                    File dir = new File(videoPath);
                    if (!dir.exists())
                        dir.mkdir();
                    dirPath = dir.getAbsolutePath();
                    // The file name comes from getDate, so each recording gets a time-based .mp4
                    // name in that folder.
                    videoPath = dir.getAbsolutePath() + "/" + getDate() + ".mp4";
                    Log.d(TAG, "videoPath:" + videoPath);
                    mRecorder.setOutputFile(videoPath);
                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mRecorder.start();
                    // Saved so stopRecord can compute the recording length.
                    startTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束录像
    private void stopRecord() {
        try {
            Log.i(TAG, "stopRecord.");

            //记录时间
            stopTime = System.currentTimeMillis();
            // Worked out before the mStartedFlag check, so duration is refreshed even when no
            // recording was running.
            duration = stopTime - startTime;


            Log.i(TAG, "duration:" + duration);

            if (mStartedFlag) {

                // Disabling and hiding the record button keeps a new capture from starting while
                // the recorder shuts down.
                mStopedFlag = true;
                mBtnRecord.setEnabled(false);
                mBtnRecord.setClickable(false);
                mTvRecordTip.setVisibility(View.INVISIBLE);
                mBtnRecord.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);

                // Removes the pending tick so the automatic stop at tick 101 cannot call
                // stopRecord a second time.
                handler.removeCallbacks(runnable);
                try {
                    Log.i(TAG, "mRecorder.stop().");

                    // The loading dialog stays up until the thumbnail callback hides it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDisable(getString(R.string.found_loading_message))
                                    .setCancelAble(false).showDialog();
                        }
                    });

                    // If stop() throws, the camera below has not yet been released, so the catch
                    // block can still take a picture with it.
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();
                    recorderReleaseEnable = false;

                    // lock() is needed before release because the recorder was using the unlocked
                    // camera.
                    mCamera.lock();
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    cameraReleaseEnable = false;

                    mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
                    //获取视频第一帧图片。
                    Log.i(TAG, "getImageForVideo");
                    // The review controls appear only when this callback runs; if no file comes
                    // back, imgPath keeps its old value and submit treats an empty one as nothing
                    // captured.
                    MediaUtils.getImageForVideo(videoPath, new MediaUtils.OnLoadVideoImageListener() {

                        @Override
                        public void onLoadImage(File file) {
                            if (file != null) {
                                imgPath = file.getAbsolutePath();
                            }
                            Log.i(TAG, "onLoadImage first image:" + imgPath);
                            //视频预览成功。
                            hideLoadingDialog();

                            mType = AppConstants.status;
                            onRecordOrTakePictureSuccessDo(true);
                        }
                    });
                } catch (Exception e) {
                    //录像太短stop时报错，执行拍照操作。
                    Log.e(TAG, "stopRecord Exception:" + e.getMessage());
                    // Switching mType to photo here makes submit publish the image and delete the
                    // unusable video.
                    mType = AppConstants.mode;
                    mRecorder.reset();
                    mRecorder.release();
                    recorderReleaseEnable = false;
                    takePicture();
                }


                Log.i(TAG, "mType:" + mType + ", duration:" + duration);
                // Only videos shorter than 3 seconds hit this: 2,500 ms gives a toast and a
                // cancel, while 3,000 ms or more passes; photo fallbacks skip it because mType is
                // mode.
                if (mType == AppConstants.status && duration > 0 && duration < 3000) {
                    Log.i(TAG, "video has more than 3 S.");
                    ToastUtil.show(getString(R.string.found_video_short));
                    onCancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both recording flags so the next press can record again; the play button appears only
     * for a video.
     */
    private void onRecordOrTakePictureSuccessDo(boolean isVideo) {
        isDoing = false;
        mStopedFlag = false;
        mStartedFlag = false;
        mBtnPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mBtnCancle.setVisibility(View.VISIBLE);
        mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
    }

    //拍照
    private void takePicture() {

        // The camera returns JPEG bytes in the callback; saving runs on a worker thread, and the
        // UI state is updated back on the UI thread.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {

                MediaUtils.onDone call = new MediaUtils.onDone() {
                    @Override
                    public void onDone(final String path) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgPath = path;
                                hideLoadingDialog();
                                Log.i(TAG, "saveImage onDone imgPath:" + imgPath);

                                // Lock before stopping and releasing, since the camera was left
                                // unlocked for the recorder.
                                mCamera.lock();
                                mCamera.stopPreview();
                                mCamera.release();
                                mCamera = null;
                                cameraReleaseEnable = false;
                                onRecordOrTakePictureSuccessDo(false);
                            }
                        });
                    }
                };
                //保存图片
                saveImage(data, call);
            }
        });
    }

    //播放视频
    private void playRecord() {
        try {
            Log.i(TAG, "playRecord.");
            // The preview camera and the player draw on the same surface, so an open camera is
            // released before playback.
            if (cameraReleaseEnable) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                cameraReleaseEnable = false;
            }
            playerReleaseEnable = true;
            mPlayFlag = true;
            mBtnPlay.setVisibility(View.GONE);
            mBtnCancle.setVisibility(View.INVISIBLE);
            mBtnSubmit.setVisibility(View.INVISIBLE);
            // reset() clears the old player, which is then replaced by MediaPlayer.create; create
            // returns an already prepared player, so start() can follow without prepare().
            mMediaPlayer.reset();
            Uri uri = Uri.parse(videoPath);//播放地址直接填写文件路径
            mMediaPlayer = MediaPlayer.create(getActivity(), uri);//设置播放器参数
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            // When playback ends, this restores the cancel, submit and play buttons hidden at the
            // start of playRecord.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i(TAG, "  mBtnSubmit.setVisibility(View.VISIBLE);");

                    mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
                    mBtnCancle.setVisibility(View.VISIBLE);
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    mBtnPlay.setVisibility(View.VISIBLE);

                    mBtnPlay.requestFocus();
                    Log.i(TAG, " mBtnPlay.setVisibility VISIBLE.");
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止播放
    private void stopPlay() {
        // Errors are logged and swallowed, so cancel and submit can call this whether or not
        // anything played.
        try {
            Log.i(TAG, "stopPlay.");
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.stop();
            // Detaching the display frees the shared surface for the camera preview that onCancel
            // reopens.
            mMediaPlayer.setDisplay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Size getPreviewSize(final Camera.Parameters parameters, int width, int height) {
        // The ratio passed is height over width, e.g. a 1080-wide by 2160-high surface gives 2.0;
        // CameraParamUtil picks the returned size from the supported preview sizes.
        Camera.Size size = CameraParamUtil.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), 1000, ((float) height / (float) width) * 1f);
        return new Size(size.width, size.height);
    }

    private String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           // 获取年份
        int month = ca.get(Calendar.MONTH);         // 获取月份
        int day = ca.get(Calendar.DATE);            // 获取日
        int minute = ca.get(Calendar.MINUTE);       // 分
        int hour = ca.get(Calendar.HOUR);           // 小时
        int second = ca.get(Calendar.SECOND);       // 秒
        // Year, month + 1 (Calendar months start at 0), day, 12-hour-clock hour, minute and second
        // are joined with no separators or zero padding.
        String date = "" + year + (month + 1) + day + hour + minute + second;

        return date;
    }

    //保存拍照图片。
    private void saveImage(byte[] data, MediaUtils.onDone onDone) {
        Log.i(TAG, "saveImage");
        // Decoding, rotating and compressing run off the UI thread; onDone is called on this
        // worker thread, which is why takePicture posts its work back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filename = "IMG_" + getDate() + ".jpg";
                    //存放地址
                    File imgFile = new File(dirPath + File.separator + filename);

                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//bitmap

                    //设置拍照时候旋转的角度
                    Bitmap rotateBitmap = null;
                    // The rear-camera image is turned 90 degrees and the front-camera image -90
                    // degrees with true passed as the third argument, matching the portrait
                    // preview.
                    if (cameraId == 0) //后置
                        rotateBitmap = PictureUtils.rotateBitmap(bitmap, 90, false);
                    else if (cameraId == 1) //前置
                        rotateBitmap = PictureUtils.rotateBitmap(bitmap, -90, true);

                    imgFile.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));

                    //拍照保存图片
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//第二个参数为保存质量
                    bos.flush();
                    bos.close();


                    //读取保存后图片的旋转角度
                    int degree = PictureUtils.getBitmapDegree(imgFile.getAbsolutePath());
                    Log.d(TAG, "图片角度为：" + degree);

                    Log.i(TAG, "saveImage success");

                    onDone.onDone(imgFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    /**
     * Toggles between camera 0 and camera 1, then reopens so the preview size is chosen again for
     * the new camera.
     */
    private void changeCamera() {
        try {
            Log.i(TAG, "changeCamera");
            stopPreview();

            if (cameraId == 1) {
                cameraId = 0;
            } else if (cameraId == 0) {
                cameraId = 1;
            }

            startPreview();
        } catch (Exception e) {
            Log.i(TAG, "changeCamera exception.");
            e.printStackTrace();
        }
    }

    private boolean isDoing = false;
    Handler handler = new Handler();
    /**
     * Each run advances the progress by one and reposts itself 600 ms later; progress 100 is
     * reached at 60,000 ms, and the next run at 60,600 ms calls stopRecord.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                timer++;
                Log.d(TAG, "timer:" + timer);
                if (timer <= 100) {
                    mProgress.setProgress(timer);
                    handler.postDelayed(this, maxSec * 10);
                } else {
                    Log.d("到最大拍摄时间", "");
                    stopRecord();
                    System.currentTimeMillis();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
