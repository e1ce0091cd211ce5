/*
 * Runs a camera preview behind a hand outline. The user toggles left or right hand, which mirrors
 * the outline, and takes a photo. After layout, the outline's on-screen rectangle is recorded.
 * Each capture is cropped to the same vertical band, saved as a JPEG in the AI image directory and
 * passed with the source to CameraCheckActivity. Preview lifecycle is forwarded to Camera2Manager
 * from onResume and onPause.
 */
package com.ixvevo.app.UI.AI.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.task.TaskCallback;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.CameraCheckActivity;
import com.ixvevo.app.UI.AI.camera.Camera2Manager;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.io.File;

public class HandCameraImpl<T extends MBasePresenter> extends MBaseImpl<T> implements Camera2Manager.PreviewCallback {

    private Camera2Manager cameraHelper;
    private TextureView textureView;

    private ImageView handBigImage;
    private ImageView handImage;
    private TextView handText;

    /**
     * Screen coordinates of the large hand outline; null until the posted layout task runs, and
     * cropAndOpen dereferences it.
     */
    private Rect cropRect;

    /**
     * Starts on the right hand; each tap on handLayout flips it.
     */
    private boolean rightHand = true;

    // 来源
    private String source;

    public HandCameraImpl(Activity activity, String source) {
        super(activity, activity, false);
        this.source = source;
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.home_camera_title));
        mTitleType1.setTitleColor(getContext().getResources().getColor(R.color.color_F52C72));
        handBigImage = (ImageView) findViewById(R.id.handBigIv);
        handImage = (ImageView) findViewById(R.id.handIv);
        handText = (TextView) findViewById(R.id.handTv);
        updateHandView();
        this.textureView = (TextureView) findViewById(R.id.textureView);

        cameraHelper = new Camera2Manager(getActivity(), textureView);
        cameraHelper.setPreviewCallback(this);

        // 手部轮廓在屏幕上的位置，用作裁剪区域
        handBigImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                handBigImage.getLocationOnScreen(location);
                int width = handBigImage.getWidth();
                int height = handBigImage.getHeight();

                LogUtils.d("location(" + location[0] + " , " + location[1] + ")   width:" + width + "   height:" + height, LogTag.AI);

                cropRect = new Rect(
                        location[0], location[1], location[0] + width, location[1] + height
                );
            }
        });
    }

    @Override
    public void setListener() {
        setOnClick(R.id.takePhotoIv, this);
        setOnClick(R.id.handLayout, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera helper follows the screen's resume and pause so the preview is started and
        // released with it.
        cameraHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraHelper.onPause();
    }

    @Override
    public void initData() {

    }

    private void updateHandView() {
        if (rightHand) {
            handBigImage.setRotationY(0);
            handImage.setImageResource(R.drawable.home_btn_right_hand_nor);
            handText.setText(R.string.home_hand_right);
        } else {
            // A 180-degree Y rotation mirrors the right-hand outline to show a left hand.
            handBigImage.setRotationY(180);
            handImage.setImageResource(R.drawable.home_btn_left_hand_nor);
            handText.setText(R.string.home_hand_left);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps within the default interval are ignored, so one press cannot take two photos or
        // flip the hand twice.
        if (ClickUtils.isFastClickWithin(ClickUtils.DEFAULT_INTERVAL)) {
            return;
        }
        switch (view.getId()) {
            case R.id.takePhotoIv:
                takePhoto();
                break;
            case R.id.handLayout:
                rightHand = !rightHand;
                updateHandView();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // If the camera is not open yet, the call is retried after 1000 ms, again and again until
        // it opens.
        if (cameraHelper.isCameraOpen()) {
            cameraHelper.takePhoto(false, new Camera2Manager.PhotoCallback() {
                @Override
                public void onSuccess(String file, int degree, int width, int height) {
                    cropAndOpen(file);
                }
            });
        } else {
            delay(1000, () -> takePhoto());
        }
    }

    /**
     * 截取图像并打开
     */
    private void cropAndOpen(final String file) {
        int screenH = ScreenUtil.getScreenHeight(getActivity());
        // Only the outline's vertical bounds are used, as fractions of screen height. Example:
        // screenH 2000, top 500 and bottom 1500 give 0.25 and 0.75. A 1600-pixel-tall bitmap is
        // then cut from row 400 to 1200, keeping its full width.
        final float bottom = (cropRect.bottom * 1.0f) / (screenH * 1.0f);
        final float top = (cropRect.top * 1.0f) / (screenH * 1.0f);
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                int screenW = ScreenUtil.getScreenWidth(getActivity());
                int screenH = ScreenUtil.getScreenHeight(getActivity());
                // Decoded to fit the screen, so the fractions above match the on-screen band
                // whatever the camera's resolution.
                Bitmap sourceBmp = BitmapUtils.decodeScaledFileFit(getContext(), file, screenW, screenH);
                int bmpHeight = sourceBmp.getHeight();
                int bmpWidth = sourceBmp.getWidth();

                int bmpTop = (int) (bmpHeight * top);
                int bmpBottom = (int) (bmpHeight * bottom);
                Bitmap cropBmp = Bitmap.createBitmap(sourceBmp, 0, bmpTop, bmpWidth - 0, bmpBottom - bmpTop);

                String path = com.ixvevo.app.Global.CachePaths.getInstance().getAIImageDir();
                // A millisecond timestamp names each crop, so successive captures do not overwrite
                // each other.
                String fileName = System.currentTimeMillis() + "_crop.jpg";
                File cropFile = new File(path, fileName);
                BitmapUtils.saveBitmapToFile(getContext(), cropBmp, cropFile);
                return cropFile.getAbsolutePath();
            }

            @Override
            public void loadedCallback(Object object) {
                // The crop's absolute path returned from run() arrives here as the object.
                String cropFile = (String) object;
                CameraCheckActivity.start(getContext(), cropFile, source);
            }
        });
    }


    @Override
    public void onPreViewSuccess() {

    }
}
