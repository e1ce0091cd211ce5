package com.ixvevo.app.Utils.Base;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.MyUtil;
import com.ixvevo.app.Utils.Views.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base activity with the take-photo / pick-from-album sheet: it asks for the camera permission,
 * runs the camera or the gallery (optionally followed by the system crop screen) and returns the
 * chosen picture's file path to an {@link IPhotoPickListener}.
 */
public abstract class BaseCameraActivity extends BaseNormalActivity {

    /** Receives the file path of the picture taken or picked. */
    public interface IPhotoPickListener {
        void onPhotoPickComplete(String photoPath);
    }

    /**
     * These codes tell the three results apart in onActivityResult. A subclass's own request codes
     * must not reuse them.
     */
    private static final int REQUEST_CAMERA = 0x3001;
    private static final int REQUEST_ALBUM = 0x3002;
    private static final int REQUEST_CROP = 0x3003;

    private SelectPicPopupWindow mCameraPopup;
    private IPhotoPickListener mPhotoPickListener;
    private boolean mCrop;
    private boolean mCropSquare;
    private String mCameraPath;
    private String mCropPath;

    /** Shows the sheet; the picture is returned as it is (no crop). */
    public void showCameraPopwindow(View anchor, IPhotoPickListener listener) {
        showCameraPopwindow(anchor, false, false, listener);
    }

    /**
     * Shows the sheet.
     *
     * @param crop       whether the picture goes through the system crop screen first
     * @param cropSquare whether that crop is fixed to 1:1
     */
    public void showCameraPopwindow(View anchor, boolean crop, boolean cropSquare, IPhotoPickListener listener) {
        // Options and listener are overwritten on every call, so the latest call's settings apply
        // to the next pick that completes.
        mCrop = crop;
        mCropSquare = cropSquare;
        mPhotoPickListener = listener;
        // The sheet is built once. Its click handler reads the fields, so settings from later
        // calls still apply.
        if (mCameraPopup == null) {
            mCameraPopup = new SelectPicPopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed first so it is not left open behind the camera or the
                    // gallery.
                    if (mCameraPopup.isShowing()) mCameraPopup.dismiss();
                    int id = v.getId();
                    if (id == R.id.btn_take_photo) {
                        openCamera();
                    } else if (id == R.id.btn_pick_photo) {
                        openAlbum();
                    }
                }
            });
            mCameraPopup.setTakePhoneText(R.string.found_snapshot);
            mCameraPopup.setPickPhoneText(R.string.community_album_choose);
        }
        // A call while the sheet is already showing only updates the options.
        if (!mCameraPopup.isShowing()) mCameraPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Starts the camera (after the permission) writing to a new temp picture. */
    private void openCamera() {
        requestCameraPermession(new SuccessCallback<String>() {
            @Override
            public void onSuccess(String permission) {
                try {
                    // Each shot gets a new path. With EXTRA_OUTPUT set, the camera sends no path
                    // back, so onActivityResult reads it from mCameraPath.
                    mCameraPath = CachePaths.getInstance().createImagePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, MyUtil.getFileUri(BaseCameraActivity.this, new File(mCameraPath)));
                    // Grants the camera app the right to write the picture into the Uri it was
                    // given.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }
        });
    }

    /** Opens the gallery to pick one picture. */
    private void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /** Starts the system crop screen on path, writing the result to a new temp picture. */
    private void startCrop(String path) {
        try {
            // For example, a new ".../abc.jpg" becomes ".../abc_crop.jpg". A path without ".jpg"
            // stays as created.
            mCropPath = CachePaths.getInstance().createImagePath().replace(".jpg", "_crop.jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(MyUtil.getFileUri(this, new File(path)), "image/*");
            intent.putExtra("crop", "true");
            if (mCropSquare) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }
            // The crop screen writes to EXTRA_OUTPUT instead of putting a bitmap into the result
            // intent.
            intent.putExtra("return-data", false);
            Uri cropUri = MyUtil.getFileUri(this, new File(mCropPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            // The grant flags cover only the intent's data and ClipData, not extras, so the output
            // Uri is also put into ClipData so the crop screen may write to it.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            // No crop screen on this device: the picture is returned uncropped.
            CommonUtil.saveException(e);
            deliver(path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed step delivers nothing, and the listener is not called.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                picked(mCameraPath);
                break;
            case REQUEST_ALBUM:
                if (intent != null && intent.getData() != null) picked(pathOf(intent.getData()));
                break;
            case REQUEST_CROP:
                // A missing or empty crop file counts as no result. Nothing is delivered, not even
                // the uncropped picture.
                if (mCropPath != null && new File(mCropPath).length() > 0) deliver(mCropPath);
                break;
            default:
                break;
        }
    }

    private void picked(String path) {
        // Paths that could not be resolved, or files that are gone, end the pick silently.
        if (path == null || !new File(path).exists()) return;
        if (mCrop) startCrop(path);
        else deliver(path);
    }

    private void deliver(String path) {
        if (mPhotoPickListener != null && path != null) mPhotoPickListener.onPhotoPickComplete(path);
    }

    /** File path of a picked content Uri: the media store's path, else a copy in the temp folder. */
    private String pathOf(Uri uri) {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The media store path is used only if it can be read. Otherwise the content is
                // copied.
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        // The copy goes to a new temp file, so the returned path always points to a readable file.
        String copy = CachePaths.getInstance().createImagePath();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return copy;
        } catch (Exception e) {
            CommonUtil.saveException(e);
            // A null result makes picked() drop the pick.
            return null;
        }
    }
}
