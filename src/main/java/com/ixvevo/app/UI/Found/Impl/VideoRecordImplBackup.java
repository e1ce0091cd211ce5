/*
 * Drives a press-and-hold capture screen on the legacy Camera API: pressing the record button
 * starts a MediaRecorder on the open camera, and releasing it stops recording and extracts a
 * thumbnail frame. If stopping the recorder throws, the screen takes a still JPEG instead. The
 * SurfaceView callback opens the camera and starts an unlocked preview, so recording, photo
 * capture, camera switching and playback all depend on that surface being ready first. A Handler
 * tick advances a circular progress bar and stops recording at the time limit. After capture the
 * user can replay the video with MediaPlayer, cancel to delete the file and reopen the camera, or
 * submit, which hands the path to a finish callback or opens the publish screen; three release
 * flags tell onDestroy which resources it still has to free.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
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
import com.ixvevo.app.Utils.CommonUtil.ToastUtil;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * One onClick dispatches by view id for the cancel, play, submit and camera-switch buttons, while
 * the record button is driven by a separate touch listener.
 */
public class VideoRecordImplBackup<T extends MBasePresenter> extends MBaseImpl<T> implements View.OnClickListener {
    private String TAG = "VideoRecordImpl";
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private MediaPlayer mMediaPlayer;

    private CircleProgressBar mProgress;
    private SurfaceView mSurfaceview;
    private Button mBtnRecord;
    private Button mBtnCancle;
    private Button mBtnPlay;
    private Button mBtnSubmit;
    private Button mCameraSwitch;

    private TextView mTvRecordTip;

    /**
     * Set from the press that starts recording until a capture result is shown; it blocks a second
     * ACTION_DOWN from creating another recorder.
     */
    private boolean mStartedFlag = false;
    /**
     * Set once stopping begins so a repeated ACTION_UP does nothing; both this and mStartedFlag
     * are cleared in onRecordOrTakePictureSuccessDo.
     */
    private boolean mStopedFlag = false;
    /**
     * Set when playback starts; onStop reads it to decide whether playback must be stopped.
     */
    private boolean mPlayFlag = false;


    /**
     * Counts progress ticks. Each tick is maxSec * 10 ms, so with maxSec 60 a tick is 600 ms and
     * 100 ticks make 60,000 ms, the full recording limit.
     */
    private int timer = 0;
    private int maxSec = 60;
    /**
     * Wall-clock milliseconds around a recording; their difference becomes duration, which
     * enforces the 3-second minimum.
     */
    private long startTime = 0;
    private long stopTime = 0;
    /**
     * Tell onDestroy whether the camera, recorder and player are still held; each path that
     * releases a resource clears its flag.
     */
    private boolean cameraReleaseEnable = true;
    private boolean recorderReleaseEnable = false;
    private boolean playerReleaseEnable = false;
    /**
     * AppConstants.status marks a video result and AppConstants.mode a still photo; submit,
     * onCancel and the short-video check all branch on it.
     */
    private int mType = AppConstants.status;
    /**
     * Compared against CAMERA_FACING_BACK and CAMERA_FACING_FRONT and also passed to Camera.open
     * as the camera id; it starts at 0, the same id surfaceCreated opens.
     */
    private int currentCameraType = 0;
    private long duration = 0;
    private String videoPath;
    /**
     * Holds the thumbnail frame of a video or the saved photo; submit treats an empty value as
     * nothing captured.
     */
    private String imgPath;
    /**
     * Set in startRecord to the recording directory; saveImage writes photos into it as well.
     */
    private String dirPath;
    private boolean onlyTakephoto;

    private int height = 0;
    private int width = 0;
    /**
     * The preview size chosen by getPreviewSize, reused by startRecord as the recorded video size.
     */
    private Size mSize;

    /**
     * The listener goes into the inherited mFinishListener field. When it is non-null, submit
     * passes the captured path to it instead of opening the publish screen.
     */
    public VideoRecordImplBackup(Activity activity, BaseActivity.FinishCallback finishListener) {
        super(activity, activity, true);
        mFinishListener = finishListener;
    }

    @Override
    public void initData() {

    }

    public void startInit(BaseActivity.FinishCallback finishListener) {
        init();
    }

    @Override
    public void initView() {
        Log.e(TAG, "initView.");
        // The onlyTakephoto extra is read from the launching intent and logged here.
        onlyTakephoto = getActivity().getIntent().getBooleanExtra("onlyTakephoto", false);
        Log.i(TAG, "onlyTakephoto:" + onlyTakephoto);
        mProgress = (CircleProgressBar) findViewById(R.id.mProgress);
        mSurfaceview = (SurfaceView) findViewById(R.id.mSurfaceview);
        String model = Build.MODEL;
        // On this model the surface is resized to a 3:4 box sized from the screen height; for
        // example, a height of 1920 px gives a width of 1920 * 0.75 = 1440 px.
        if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase("MP1602")) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            Log.e(TAG, "widthPixels:" + widthPixels + ",heightPixels:" + heightPixels);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) ((heightPixels) * 0.75), heightPixels);
            mSurfaceview.setLayoutParams(layoutParams);
            Log.e(TAG, "phone model MP1602 change.");
        }
        mBtnPlay = (Button) findViewById(R.id.mBtnPlay);
        mTvRecordTip = (TextView) findViewById(R.id.mTvRecordTip);
        mBtnRecord = (Button) findViewById(R.id.mBtnRecord);
        mBtnCancle = (Button) findViewById(R.id.mBtnCancle);
        mBtnSubmit = (Button) findViewById(R.id.mBtnSubmit);
        mCameraSwitch = (Button) findViewById(R.id.mCameraSwitch);
        mBtnSubmit.setVisibility(View.GONE);
        // Created up front so stopPlay and onDestroy have a player instance even if playback never
        // started.
        mMediaPlayer = new MediaPlayer();
    }

    private void initSurfaceView() {
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    Log.e(TAG, "surfaceCreated.");
                    mSurfaceHolder = surfaceHolder;
                    // Opens camera id 0 and rotates the preview by 90 degrees for the portrait
                    // layout.
                    mCamera = Camera.open(0);
                    mCamera.setDisplayOrientation(90);
                    mCamera.setPreviewDisplay(surfaceHolder);
                    Camera.Parameters parameters = mCamera.getParameters();
                    // getPreviewSize reads the supported sizes from mCamera, so the camera must
                    // already be open at this point.
                    mSize = getPreviewSize();
                    Gson gson = new Gson();
                    Log.e(TAG, "size:" + gson.toJson(mSize));
                    parameters.setPreviewSize(mSize.getWidth(), mSize.getHeight());
                    parameters.setJpegQuality(100);
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    //连续对焦
                    parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    mCamera.setParameters(parameters);

                } catch (Exception e) {
                    // Without a camera the screen cannot do anything, so any failure while opening
                    // or configuring it closes the screen.
                    Log.e(TAG, "surfaceCreated exp:" + e.getMessage());
                    finish();

                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
                // Stores the surface dimensions reported by the system.
                width = w;
                height = h;
                try {
                    Log.e(TAG, "surfaceChanged.");
                    mSurfaceHolder = surfaceHolder;
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    if (mCamera != null) {
                        mCamera.startPreview();
                        mCamera.cancelAutoFocus();
                        // Unlocking lets MediaRecorder.setCamera in startRecord take over the
                        // camera; this is why later release paths call lock before stopPreview and
                        // release.
                        mCamera.unlock();               //解锁相机

                        cameraReleaseEnable = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                try {
                    Log.i(TAG, "surfaceDestroyed.");
                    // Cancels pending progress ticks so the timer cannot call stopRecord after the
                    // surface and camera are gone.
                    handler.removeCallbacks(runnable);
                    releaseCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mSurfaceview.getHolder().addCallback(callback);
    }

    /**
     * Locks the camera back before stopping and releasing it because the preview was left
     * unlocked, then nulls the field so later null checks skip it.
     */
    private void releaseCamera() {
        if (null != mCamera) {
            mCamera.lock();
            mCamera.stopPreview();
            mCamera.release(); //释放相机资源
            mCamera = null;
        }
    }

    @Override
    public void setListener() {
        // Registers the surface callback; it uses mSurfaceview, so initView must have run first.
        initSurfaceView();
        mCameraSwitch.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        // ACTION_DOWN starts recording and ACTION_UP stops it. Returning true consumes every
        // event, so this button's clicks never reach onClick.
        mBtnRecord.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v(TAG, "onTouch.");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG, "ACTION_DOWN.");
                    if (mStartedFlag == true)
                        return true;
                    startRecord();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "ACTION_UP.");
                    if (mStopedFlag == true)
                        return true;
                    stopRecord();
                }
                return true;
            }
        });
    }

    /**
     * Discards the current capture. Video mode stops playback and deletes the video file, and
     * photo mode deletes the image. If a result was showing, it reopens the camera; otherwise it
     * cancels the activity.
     */
    private void onCancel() {
        if (mType == AppConstants.status) {
            stopPlay();
            if (!TextUtils.isEmpty(videoPath)) {


                File video = new File(videoPath);
                if (video.exists() && video.isFile()) {
                    video.delete();
                }
            }


        } else {
            File img = new File(imgPath);
            if (img.exists() && img.isFile()) {
                img.delete();
            }
        }
        // A visible submit button means a result is on screen. The camera is reopened for
        // currentCameraType with the same setup as surfaceChanged, and the recording controls are
        // restored.
        if (mBtnSubmit.getVisibility() == View.VISIBLE) {
            Log.i(TAG, "changeCamera");
            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.setPreviewCallback(null);
                    mCamera.release();
                    mCamera = null;
                }
                mCamera = Camera.open(currentCameraType);
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
                mCamera.cancelAutoFocus();
                mCamera.unlock();               //解锁相机
                cameraReleaseEnable = true;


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
            // Nothing was captured, so the activity returns RESULT_CANCELED and closes.
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes each registered button to its action by view id.
        switch (view.getId()) {
            case R.id.mBtnCancle:
                Log.i(TAG, "onClick  mBtnCancle.");
                onCancel();
                break;
            case R.id.mBtnPlay:
                Log.i(TAG, "onClick  mBtnPlay.");
                playRecord();
                break;
            case R.id.mBtnRecord:
                Log.i(TAG, "onClick mBtnRecord.");
                takePicture();
                break;
            case R.id.mBtnSubmit:
                Log.i(TAG, "onClick  mBtnSubmit.");
                submit();
                break;
            case R.id.mCameraSwitch:
                Log.i(TAG, "onClick  mCameraSwitch.");
                changeCamera();
                break;
        }
    }


    /**
     * Delivers the capture. An empty imgPath means neither a thumbnail nor a photo exists, so it
     * behaves like cancel.
     */
    private void submit() {
        try {
            if (TextUtils.isEmpty(imgPath)) {
                onCancel();
                return;
            }
            Log.i(TAG, "mBtnSubmit click.");
            // Playback is stopped before the screen is left or the path is handed on.
            stopPlay();
            if (null != mFinishListener) {
                Log.i(TAG, "mFinishListener != null finish.");
                if (mType == AppConstants.status) {
                    // A video result passes videoPath and a photo passes imgPath.
                    mFinishListener.finish(videoPath);
                } else {
                    mFinishListener.finish(imgPath);
                }
                // Clearing the listener means a second submit cannot invoke it again.
                mFinishListener = null;
                finish();
                return;
            } else {
                Log.i(TAG, "mFinishListener == null.");
                // An Album extra takes precedence; otherwise the Topic extra is used for
                // publishing.
                Album album = (Album) getActivity().getIntent().getSerializableExtra("Album");
                Topic topic = (Topic) getActivity().getIntent().getSerializableExtra("Topic");
                if (album != null) {
                    // In photo mode videoPath still names the recording whose stop failed, so that
                    // file is deleted before only the image is published.
                    if (mType == AppConstants.mode) {
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        ArticlePublishActivity.newInstance(getActivity(), imgPath, AppConstants.mode, album, null);
                    } else if (mType == AppConstants.status) {
                        // A video is published together with its thumbnail path.
                        ArticlePublishActivity.newInstance(getActivity(), videoPath, imgPath, AppConstants.status, album, null);
                    }
                } else {//topic
                    if (mType == AppConstants.mode) {
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        ArticlePublishActivity.newInstance(getActivity(), imgPath, AppConstants.mode, topic, null);
                    } else if (mType == AppConstants.status) {
                        ArticlePublishActivity.newInstance(getActivity(), videoPath, imgPath, AppConstants.status, topic, null);
                    }
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Log.e(TAG, "onStop.");
            if (mPlayFlag == true) {
                stopPlay();
            }
            if (mStartedFlag == true) {
                stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.e(TAG, "onDestroy.");
            if (recorderReleaseEnable) {
                mRecorder.release();
            }
            if (cameraReleaseEnable) {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                }
            }
            if (playerReleaseEnable) {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Configures and starts a MediaRecorder on the unlocked preview camera and starts the progress
     * timer; the started flag makes repeated presses do nothing.
     */
    private void startRecord() {
        try {
            Log.i(TAG, "startRecord.");
            // Resets the tick count and duration, and marks the result as video until a fallback
            // changes it.
            timer = 0;
            duration = 0;
            mType = AppConstants.status;
            if (!mStartedFlag) {
                mStartedFlag = true;
                mBtnCancle.setVisibility(View.INVISIBLE);
                mBtnPlay.setVisibility(View.GONE);
                mTvRecordTip.setVisibility(View.VISIBLE);
                mBtnRecord.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mCameraSwitch.setVisibility(View.INVISIBLE);
                // The first progress tick fires after maxSec * 10 = 600 ms.
                handler.postDelayed(runnable, maxSec * 10); //开始计时
                recorderReleaseEnable = true;
                // MediaRecorder requires this order: camera and sources first, then output format,
                // then encoders, size, frame rate and bitrate, then the output file before
                // prepare.
                mRecorder = new MediaRecorder();// 创建MediaRecorder
                mRecorder.reset();//重置录音机
                mRecorder.setCamera(mCamera);
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出格式为mp4
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频编码，使用aac
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mRecorder.setVideoSize(mSize.getWidth(), mSize.getHeight());

                mRecorder.setVideoFrameRate(30);//视频帧频率
                // 3 * 1024 * 1024 = 3,145,728 bits per second.
                mRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                // The orientation hint matches the 90-degree preview rotation; the front camera
                // needs 270 degrees for the recorded file to play upright.
                if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mRecorder.setOrientationHint(90);//视频旋转90度
                } else {
                    if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mRecorder.setOrientationHint(270);//视频旋转270度
                    }
                }

                // 60 * 1000 = 60,000 ms, the same limit the progress timer reaches after 100
                // ticks.
                mRecorder.setMaxDuration(60 * 1000);

                // Recordings go into a VideoRecorder folder under the temp directory; mkdir
                // creates only that last folder.
                videoPath = CachePaths.getInstance().getTempDir(true) + File.separator + "VideoRecorder";
                if (null != videoPath) {
                    File dir = new File(videoPath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    dirPath = dir.getAbsolutePath();
                    // The file is named from getDate with an .mp4 extension.
                    videoPath = dir.getAbsolutePath() + "/" + getDate() + ".mp4";
                    Log.d(TAG, "videoPath:" + videoPath);
                    //在指定目录下创建一个以日期时间命名的录像文件
                    mRecorder.setOutputFile(videoPath);
                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mRecorder.start();//开始录制
                    // Taken after start so duration measures only the time the recorder was
                    // running.
                    startTime = System.currentTimeMillis();

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Ends a recording. It stops and releases the recorder and camera, then extracts the first
     * frame asynchronously. If stopping throws, it switches to a still photo. Video shorter than 3
     * s is rejected.
     */
    private void stopRecord() {
        try {
            Log.i(TAG, "stopRecord.");
            // Duration is computed before the started check, so a stop without a start leaves only
            // these fields changed.
            stopTime = System.currentTimeMillis();
            duration = stopTime - startTime;
            Log.i(TAG, "duration:" + duration);
            if (mStartedFlag == true) {
                mStopedFlag = true;
                // The record button is disabled and hidden so no new press arrives while the
                // result is being prepared.
                mBtnRecord.setEnabled(false);
                mBtnRecord.setClickable(false);

                mTvRecordTip.setVisibility(View.INVISIBLE);
                mBtnRecord.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);

                handler.removeCallbacks(runnable);   //停止计时
                try {
                    Log.i(TAG, "mRecorder.stop().");

                    // The loading dialog is posted through runOnUiThread so it is shown on the UI
                    // thread whichever caller reached stopRecord.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDisable(getString(R.string.found_loading_message)).setCancelAble(false).showDialog();
                        }
                    });
                    // The recorder is stopped and released before the camera is locked and
                    // released, because the recorder holds the camera until then.
                    mRecorder.stop();  //停止录制
                    mRecorder.reset();
                    mRecorder.release();
                    recorderReleaseEnable = false;
                    mCamera.lock();
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    cameraReleaseEnable = false;
                    mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
                    Log.i(TAG, "getImageForVideo");
                    // The thumbnail is extracted by MediaUtils; its callback stores the frame
                    // path, closes the dialog and shows the play, submit and back buttons.
                    MediaUtils.getImageForVideo(videoPath, new MediaUtils.OnLoadVideoImageListener() {
                        @Override
                        public void onLoadImage(File file) {
                            if (file != null) {
                                imgPath = file.getAbsolutePath();
                            }
                            Log.i(TAG, "onLoadImage first image:" + imgPath);
                            hideLoadingDialog();
                            mType = AppConstants.status;
                            onRecordOrTakePictureSuccessDo(true);
                        }
                    });
                } catch (Exception e) {
                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded. The recorder is discarded and a still picture is taken, while the
                    // camera is still open because its release came after stop.
                    Log.e(TAG, "stopRecord Exception:" + e.getMessage());
                    mType = AppConstants.mode;
                    mRecorder.reset();
                    mRecorder.release();
                    recorderReleaseEnable = false;
                    takePicture();
                }

                Log.i(TAG, "mType:" + mType + ", duration:" + duration);
                // Only video results are checked. For example, a 1,800 ms hold shows the too-short
                // toast and cancels, while 3,000 ms is kept; a duration of 0 skips the check.
                if (mType == AppConstants.status && duration > 0 && duration < 3000) {
                    Log.i(TAG, "video has more than 3 S.");
                    ToastUtil.show(getString(R.string.found_video_short));
                    onCancel();
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Clears both recording flags so the next press can start again, and shows the play button
     * only for a video result.
     */
    private void onRecordOrTakePictureSuccessDo(boolean isVideo) {
        mStopedFlag = false;
        mStartedFlag = false;
        mBtnPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mBtnCancle.setVisibility(View.VISIBLE);
        mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
    }

    /**
     * Captures a JPEG with no shutter or raw callback. The image is saved on a background thread,
     * then on the UI thread the path is stored, the camera is locked and released, and the result
     * controls are shown. It relies on mCamera still being open.
     */
    private void takePicture() {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            //其中可对JPEG图片数据进行处理和保存  
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                saveImage(data, new MediaUtils.onDone() {
                    @Override
                    public void onDone(String imagepath) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgPath = imagepath;
                                hideLoadingDialog();
                                Log.i(TAG, "saveImage onDone imgPath:" + imgPath);
                                mCamera.lock();
                                mCamera.stopPreview();
                                mCamera.release();
                                mCamera = null;
                                cameraReleaseEnable = false;
                                onRecordOrTakePictureSuccessDo(false);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Plays the recorded file on the same surface. The camera preview is released first so the
     * player can draw there, and the buttons are restored when playback completes.
     */
    private void playRecord() {
        try {
            Log.i(TAG, "playRecord.");
            // Locks the camera before stopping and releasing it, since the preview was left
            // unlocked for the recorder.
            if (cameraReleaseEnable) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();   //播放时，释放相机资源
                cameraReleaseEnable = false;
            }


            playerReleaseEnable = true;
            mPlayFlag = true;
            mBtnPlay.setVisibility(View.GONE);
            mBtnCancle.setVisibility(View.INVISIBLE);
            mBtnSubmit.setVisibility(View.INVISIBLE);
            mMediaPlayer.reset();
            Uri videoPathUri = Uri.parse(videoPath);

            // MediaPlayer.create returns a player that is already prepared, so start can be called
            // directly after the display and listener are set.
            mMediaPlayer = MediaPlayer.create(getActivity(), videoPathUri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setDisplay(mSurfaceHolder);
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

    /**
     * Stops playback and detaches the player from the surface; errors are swallowed so cancel and
     * submit still proceed.
     */
    private void stopPlay() {
        try {
            Log.i(TAG, "stopPlay.");
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.stop();
            mMediaPlayer.setDisplay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the supported preview size closest to the screen. Preview sizes are landscape while
     * the screen is portrait, so the width is compared with the screen height and the height with
     * the screen width. It falls back to 1920x1080 if querying fails.
     */
    private Size getPreviewSize() {
        int optimalWidth = 1920;
        int optimalHeight = 1080;
        try {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point(defaultDisplay.getWidth(), defaultDisplay.getHeight());
            int width = point.x;
            int height = point.y;

            Camera.Parameters previewParams = mCamera.getParameters();
            List<Camera.Size> supportedPreviewSizes = previewParams.getSupportedPreviewSizes();

            Log.i(TAG, "屏幕宽度:" + width + ",屏幕高度:" + height);
            // Starts at the maximum int value so the first supported size always becomes the
            // current best.
            int diffs = Integer.MAX_VALUE;
            int newDiffs = 0;
            for (Camera.Size previewSize : supportedPreviewSizes) {
                Log.v(TAG, " PreviewSizes:" + previewSize);

                // 预览尺寸为横向，与竖屏的宽高交叉比较
                newDiffs = Math.abs(previewSize.width - height) + Math.abs(previewSize.height - width);
                Log.v(TAG, "newDiffs:" + newDiffs);
                if (newDiffs == 0) {
                    optimalWidth = previewSize.width;
                    optimalHeight = previewSize.height;
                    break;
                }
                if (diffs > newDiffs) {
                    diffs = newDiffs;
                    optimalWidth = previewSize.width;
                    optimalHeight = previewSize.height;
                }
                Log.v(TAG, "previewSize.width:" + previewSize.height + ",height:" + previewSize.width);
            }
            Log.i(TAG, "最佳宽度:" + optimalWidth + ",最佳高度:" + optimalHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //vivo X21A 固定使用 1920x1080
        String model = Build.MODEL;
        // This model bypasses the search and always uses 1920x1080.
        if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase("vivo X21A")) {
            optimalWidth = 1920;
            optimalHeight = 1080;
            return new Size(optimalWidth, optimalHeight);
        }
        return new Size(optimalWidth, optimalHeight);

    }

    /**
     * Returns the choice whose aspect ratio is closest to height/width, inverting each option for
     * portrait targets. For example, width 1080 and height 1920 give a ratio of 1.777, and option
     * 1920x1080 scores 0. Only differences below 1.0 replace choices[0], and an empty array
     * throws.
     */
    private static Size chooseOptimalSize(Size[] choices, int width, int height) {
        float aspectRatio = height * 1.0f / width * 1.0f;
        Size bestSize = choices[0];
        float bestDiff = 1.0f;
        float newDiff;
        float currentAspectRatio;
        for (Size option : choices) {
            if (width > height) {
                currentAspectRatio = option.getHeight() * 1.0f / option.getWidth() * 1.0f;
                newDiff = Math.abs(currentAspectRatio - aspectRatio);
                if (newDiff < bestDiff) {
                    bestSize = option;
                    bestDiff = newDiff;
                }
            } else {
                currentAspectRatio = option.getWidth() * 1.0f / option.getHeight() * 1.0f;
                newDiff = Math.abs(currentAspectRatio - aspectRatio);
                if (newDiff < bestDiff) {
                    bestSize = option;
                    bestDiff = newDiff;
                }
            }
        }
        com.android.commonbase.Utils.log.LogUtils.d("chooseOptimalSize pre : " + bestSize.toString(), com.android.commonbase.Utils.log.LogTag.TAG);
        com.android.commonbase.Utils.log.LogUtils.d("chooseOptimalSize maxW : " + width + "   maxH:" + height, com.android.commonbase.Utils.log.LogTag.TAG);
        return bestSize;
    }


    /**
     * Builds a file-name stamp by concatenating year, month, day, hour, minute and second with no
     * padding or separators. Calendar months are zero-based, hence the +1, and HOUR is the 12-hour
     * field.
     */
    private String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        int minute = ca.get(Calendar.MINUTE);
        int hour = ca.get(Calendar.HOUR);
        int second = ca.get(Calendar.SECOND);
        return "" + year + (month + 1) + day + hour + minute + second;
    }


    /**
     * Decodes, rotates and writes the JPEG on a new thread into dirPath, then calls the callback
     * on that same thread. If anything throws, the callback is not called.
     */
    private void saveImage(byte[] data, MediaUtils.onDone callback) {
        Log.i(TAG, "saveImage");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = "IMG_" + getDate() + ".jpg";
                    File file = new File(dirPath + File.separator + fileName);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Bitmap rotatedBitmap = null;
                    // The back camera image is rotated 90 degrees. The front camera image is
                    // rotated -90 degrees with the mirror flag set, to undo the front camera's
                    // mirroring.
                    if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        rotatedBitmap = PictureUtils.rotateBitmap(bitmap, 90, false);
                    } else {
                        if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            rotatedBitmap = PictureUtils.rotateBitmap(bitmap, -90, true);
                        }
                    }
                    file.createNewFile();
                    BufferedOutputStream os = new BufferedOutputStream(
                            new FileOutputStream(file));
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();


                    // The degree is only read back from the saved file and logged.
                    int bitmapDegree = PictureUtils.getBitmapDegree(file.getAbsolutePath());
                    Log.d(TAG, "图片角度为：" + bitmapDegree);


                    Log.i(TAG, "saveImage success");
                    callback.onDone(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Toggles between the back and front cameras. It releases the current one after locking it,
     * then repeats the preview setup from surfaceChanged, ending with unlock so the recorder can
     * use the new camera.
     */
    private void changeCamera() {

        try {     //改变相机
            Log.i(TAG, "changeCamera");
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }

            if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Log.i(TAG, "changeCamera CAMERA_FACING_BACK.");
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Log.i(TAG, "changeCamera CAMERA_FACING_FRONT.");
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    currentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
            }

            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            mCamera.cancelAutoFocus();
            mCamera.unlock();               //解锁相机
            cameraReleaseEnable = true;

        } catch (Exception e) {
            Log.i(TAG, "changeCamera exception.");
            e.printStackTrace();
        }
    }


    /**
     * The handler posts the progress runnable; startRecord schedules it, and stopRecord and
     * surfaceDestroyed cancel it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                timer++;
                Log.d(TAG, "timer:" + timer);
                // Ticks 1 to 100 update the progress and reschedule. The 101st tick, about 60.6 s
                // after the start, stops recording instead.
                if (timer <= 100) {
                    mProgress.setProgress(timer);
                    handler.postDelayed(this, maxSec * 10); // 每 maxSec*10 毫秒重复调用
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
