package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Body.BodyModifyProfile;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.isseiaoki.simplecropview.CropImageView;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Avatar screen: shows the current avatar; a new one is taken with the camera or picked from the
 * album, cropped square in the crop view, uploaded, and saved in the profile. The new URL goes back
 * through the finish callback.
 */
public class ProfileHeadImpl<T extends MBasePresenter> extends MBaseImpl<T> {

    /** Longest side the picked picture is decoded at for cropping. */
    private static final int MAX_PICTURE_SIZE = 1280;
    /** Thumbnail size asked of the upload. */
    private static final String THUMBNAIL_SIZE = "150x150";

    private ImageView headImage;
    private CropImageView cropView;
    private TextView changeTv;
    private TextView useTv;

    /**
     * The avatar shown; it becomes the uploaded picture's URL once the profile is saved.
     */
    private String headUrl;
    /**
     * The picture in the crop view; null until one is picked, and again after the avatar is saved.
     */
    private Bitmap pickedBitmap;

    public ProfileHeadImpl(Activity activity, Context context, boolean isInit) {
        super(activity, context, isInit);
    }

    /**
     * Stores the current avatar URL and the callback, then builds the screen.
     */
    public void setData(String headUrl, BaseActivity.FinishCallback finishCallback) {
        this.headUrl = headUrl;
        this.mFinishListener = finishCallback;
        init();
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.profile_head));
        headImage = $(R.id.iv_profile_head_big);
        cropView = $(R.id.cropImageView);
        // RATTO_1_1 is the library's own spelling; it fixes the crop frame to a square.
        cropView.setCropMode(CropImageView.CropMode.RATTO_1_1);
        cropView.setCropEnabled(true);
        changeTv = $(R.id.tv_profile_head_change);
        useTv = $(R.id.tv_profile_head_use);
    }

    @Override
    public void setListener() {
        changeTv.setOnClickListener(this);
        useTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no URL, the image keeps what the layout sets.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.loadImage(getContext(), headUrl, headImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_profile_head_change:
                ((BaseCameraActivity) getActivity()).showCameraPopwindow(v, new BaseCameraActivity.IPhotoPickListener() {
                    @Override
                    public void onPhotoPickComplete(String photoPath) {
                        showCrop(photoPath);
                    }
                });
                break;
            case R.id.tv_profile_head_use:
                uploadCropped();
                break;
            default:
                break;
        }
    }

    /**
     * Results that reach the screen after the base camera activity has taken its own: the camera
     * and album answers are handled there and come back through the pick listener; a cancelled
     * pick leaves the crop as it was.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only a non-OK result with no picture yet returns to the avatar; once a picture is
        // picked, the crop stays on screen.
        if (resultCode != Activity.RESULT_OK && pickedBitmap == null) {
            showHead();
        }
    }

    /** Shows the picked picture in the crop view, with the button that uses the crop. */
    private void showCrop(String path) {
        try {
            Bitmap bitmap = BitmapUtils.decodeFileSampled(getContext(), path, MAX_PICTURE_SIZE);
            // A picture that cannot be decoded leaves the screen as it was.
            if (bitmap == null) {
                showToastFail("").showDialog();
                return;
            }
            pickedBitmap = bitmap;
            cropView.setImageBitmap(bitmap);
            cropView.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
            useTv.setVisibility(View.VISIBLE);
            changeTv.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /** Back to the current avatar, with the button that picks another. */
    private void showHead() {
        cropView.setVisibility(View.GONE);
        headImage.setVisibility(View.VISIBLE);
        useTv.setVisibility(View.GONE);
        changeTv.setVisibility(View.VISIBLE);
    }

    /** Crops, saves the crop to a temp file and uploads it; then saves the URL in the profile. */
    private void uploadCropped() {
        // Nothing is cropped or written without a network.
        if (!hasNetwork(true)) {
            return;
        }
        Bitmap cropped = cropView.getCroppedBitmap();
        if (cropped == null) {
            return;
        }
        // The file is deleted only after the profile save succeeds; on any failure it stays in the
        // cache.
        final File file = new File(CachePaths.getInstance().createImagePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            CommonUtil.saveException(e);
            showToastFail("").showDialog();
            return;
        }
        // Shown only once the file is written; every path after it, success or failure, hides it
        // again.
        showLoadingDisable().showDialog();
        mPresenter.uploadFile(file, THUMBNAIL_SIZE, false, "", new ResultCallback<UploadImg>() {
            @Override
            public void onSuccess(UploadImg uploadImg) {
                // A reply without a picture URL counts as a failed upload.
                if (uploadImg == null || TextUtils.isEmpty(uploadImg.pictureUrl)) {
                    onFailed("", "");
                    return;
                }
                saveHead(uploadImg, file);
            }

            @Override
            public void onFailed(String code, String msg) {
                hideLoadingDialog();
                showToastFail("").showDialog();
            }
        });
    }

    /** Saves the uploaded picture as the profile's avatar, then hands its URL back and closes. */
    private void saveHead(final UploadImg uploadImg, final File file) {
        BodyModifyProfile body = new BodyModifyProfile();
        body.headPortrait = uploadImg.pictureUrl;
        // The thumbnail URL answers the 150x150 size asked for in the upload.
        body.headPortraitThumbnail = uploadImg.thumbnailPictureUrl;
        mPresenter.modifyProfile(body, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                file.delete();
                headUrl = uploadImg.pictureUrl;
                // Cleared so that a later cancelled result goes back to the avatar.
                pickedBitmap = null;
                ImageLoader.loadImage(getContext(), headUrl, headImage);
                showHead();
                if (mFinishListener != null) {
                    // The new URL reaches the caller before the screen closes.
                    mFinishListener.finish(headUrl);
                }
                finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                // The crop stays on screen, so "use" can be tapped again, which uploads the
                // picture anew.
                hideLoadingDialog();
            }
        });
    }
}
