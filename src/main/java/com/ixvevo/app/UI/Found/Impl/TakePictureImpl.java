/*
 * Runs a photo capture screen on top of Camera2Manager, which previews into a TextureView and
 * takes the picture. The screen has two modes, and the visibility of mBtnSubmit tells them apart:
 * in preview the capture and switch buttons show, and in review the submit button shows. A
 * successful capture stores its path in imgPath and switches to review. Submit passes imgPath to
 * the FinishCallback once, and cancel in review restarts the preview. onResume and onPause are
 * forwarded to the manager, so initView must have created it before those run.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.ClickThrottle;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.task.TaskCallback;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.camera.Camera2Manager;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.io.File;

/**
 * The PreviewCallback hook onPreViewSuccess is implemented with an empty body, so a preview
 * becoming ready changes nothing here.
 */
public class TakePictureImpl<T extends MBasePresenter> extends MBaseImpl<T> implements Camera2Manager.PreviewCallback {
    private final String TAG = TakePictureImpl.class.getSimpleName();
    private Button mCameraSwitch;
    private Button mBtnCancle;
    private Button mBtnSubmit;
    private TextureView textureView;
    private String imgPath;
    private Button takePhotoIv;
    private ImageView handBigIv;
    /**
     * Holds a screen-space rectangle derived from handBigIv once that view has been laid out.
     */
    private Rect cameraRect;
    private Camera2Manager camera2Manage;
    private String albumId;

    /**
     * The activity is passed as both activity and context, and the close button is enabled. The
     * listener goes into the inherited mFinishListener, which submit clears after its first use.
     */
    public TakePictureImpl(Activity activity, BaseActivity.FinishCallback finishListener) {
        super(activity, activity, true);
        this.mFinishListener = finishListener;
    }

    @Override
    public void initView() {
        mCameraSwitch = (Button) findViewById(R.id.mCameraSwitch);
        mBtnCancle = (Button) findViewById(R.id.mBtnCancle);
        mBtnSubmit = (Button) findViewById(R.id.mBtnSubmit);
        takePhotoIv = findViewById(R.id.takePhotoIv);
        textureView = findViewById(R.id.textureView);
        // camera2Manage is created here and dereferenced later in onResume, onPause and onClick.
        // Any of those calls before initView would fail on a null manager.
        camera2Manage = new Camera2Manager(getActivity(), textureView);
        camera2Manage.setPreviewCallback(this);
        handBigIv = findViewById(R.id.handBigIv);
        // Posting defers the measurement until after layout. Before layout, getWidth and getHeight
        // return 0.
        handBigIv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                handBigIv.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int width = handBigIv.getWidth();
                int height = handBigIv.getHeight();
                Log.i(TAG, "location(" + x + " , " + y + ")" + "   width:" + width + "   height:" + height);
                // The left and right edges follow the view, but the top is fixed at 0 and the
                // bottom equals the height, so the view's y offset is dropped. For example, a view
                // at (100, 300) sized 200x400 gives Rect(100, 0, 300, 400).
                cameraRect = new Rect(x, 0, x + width, 0 + height);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        setOnClick(R.id.takePhotoIv, this);
        setOnClick(R.id.mCameraSwitch, this);
        setOnClick(R.id.mBtnSubmit, this);
        setOnClick(R.id.mBtnCancle, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        camera2Manage.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        camera2Manage.onPause();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive within the default throttle interval are dropped for all four
        // buttons, which avoids double captures or double submits.
        if (ClickThrottle.isFastClick(ClickThrottle.DEFAULT_INTERVAL))
            return;
        switch (v.getId()) {
            case R.id.takePhotoIv:
                takePhoto();
                break;
            case R.id.mCameraSwitch://切换摄像头
                camera2Manage.switchCamera();
                break;
            case R.id.mBtnCancle:
                // A visible submit button means the screen is reviewing a taken photo. Cancel then
                // restores the preview controls and restarts the preview, and outside review it
                // closes the screen.
                if (mBtnSubmit.getVisibility() == View.VISIBLE) {//表示切换摄像头
                    Log.i(TAG, "changeCamera");
                    try {
                        mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_btn_back_nor));
                        mBtnSubmit.setVisibility(View.GONE);
                        mCameraSwitch.setVisibility(View.VISIBLE);
                        takePhotoIv.setVisibility(View.VISIBLE);
                        camera2Manage.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.mBtnSubmit:
                // Because of the null check and the clearing below, the path is delivered at most
                // once. If no listener is set, submit does nothing and the screen stays open.
                if (mFinishListener != null) {
                    Log.i(TAG, "mFinishListener != null finish.");
                    mFinishListener.finish(this.imgPath);
                    mFinishListener = null;
                    finish();
                }
                break;
        }
    }

    private void takePhoto() {
        // When the camera is not open yet, the capture is retried every 1000 ms with no limit
        // until the camera opens.
        if (camera2Manage.isCameraOpen()) {
            LogUtils.debug("AINail takePhoto start", LogTag.TAG);
            camera2Manage.takePhoto(true, new Camera2Manager.PhotoCallback() {
                @Override
                public void onSuccess(String imgPath, int bOpenCvMatrixWH, int openCvResult, int detectResult) {
                    camera2Manage.onPause();
                    LogUtils.debug("takePhoto success", LogTag.TAG);
                    camera2Manage.stopPreview();
                    takePhotoSuccessDo(imgPath);
                }
            });
        } else {
            delay(1000, () -> takePhoto());
        }
    }

    private void takePhotoSuccessDo(String imgPath) {
        mCameraSwitch.setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.VISIBLE);
        takePhotoIv.setVisibility(View.GONE);
        mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
        // A null path is stored as an empty string, so submit never hands null to the listener.
        if (imgPath != null) {
            this.imgPath = imgPath;
        } else {
            this.imgPath = "";
        }
    }

    /**
     * On a worker task, decodes the file scaled to fit the screen size and saves it to the AI
     * image directory. It then applies the same review-mode UI as takePhotoSuccessDo, using the
     * saved path that run returns.
     */
    private void cropPhoto(String file) {
        runThread(new TaskCallback() {

            @Override
            public Object run() {
                int screenWidth = ScreenUtil.getScreenWidth(getActivity());
                int screenHeight = ScreenUtil.getScreenHeight(getActivity());
                Bitmap bmp = BitmapUtils.decodeScaledFileFit(getContext(), file, screenWidth, screenHeight);
                String dstPath = CachePaths.getInstance().getAIImageDir();
                // The file name is the current millisecond count followed by _crop.jpg, which
                // keeps successive crops from overwriting each other.
                String filename = System.currentTimeMillis() + "_crop.jpg";
                File dstImgFile = new File(dstPath, filename);
                BitmapUtils.saveBitmapToFile(getContext(), bmp, dstImgFile);
                return dstImgFile.getAbsolutePath();
            }

            @Override
            public void loadedCallback(Object bitmap) {
                String imgPath = (String) bitmap;
                Log.d(TAG, "AINail crop image success,path:" + imgPath);
                mCameraSwitch.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                takePhotoIv.setVisibility(View.GONE);
                mBtnCancle.setBackground(getContext().getDrawable(R.drawable.discover_icon_return_nor));
                if (imgPath != null) {
                    TakePictureImpl.this.imgPath = imgPath;
                } else {
                    TakePictureImpl.this.imgPath = "";
                }
            }
        });

    }

    @Override
    public void onPreViewSuccess() {

    }

}
