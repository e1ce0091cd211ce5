/*
 * Builds a scanner screen entirely in code: a camera preview under a dimmed viewfinder, a tip line
 * and the subclass's title bar. The camera opens once the activity is resumed and the preview
 * surface exists, whichever comes last. Frames are requested one at a time; each is decoded on a
 * background thread, and a miss posts a request for the next frame back to the main thread. A hit
 * is delivered on the main thread, where mScanning is cleared so the request loop stops. mCamera
 * and mScanning are used on the main thread, and the decode thread lives from onResume to onPause.
 */
package com.android.commonbase.Utils.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code scanner screen: camera preview with a viewfinder, a tip text and the title bar given by
 * the subclass. Preview frames are decoded with ZXing one at a time until a code is found; the
 * code is handed to {@link #onScanResult(String, Bitmap)} and scanning stops until
 * {@link #restartPreview()}.
 */
public abstract class ZxingCodeActivity extends Activity implements SurfaceHolder.Callback {

    private SurfaceView mSurfaceView;
    private TextView mTipView;
    private Camera mCamera;
    /**
     * Set and cleared by the surface callbacks so onResume opens the camera only when there is a
     * surface to preview on.
     */
    private boolean mSurfaceReady;
    /**
     * Gates requestFrame; cleared when a result is delivered and set again by restartPreview or
     * onResume.
     */
    private boolean mScanning;

    /**
     * Recreated in every onResume and quit in onPause; a null mDecodeHandler makes the preview
     * callback drop frames.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private final Handler mMainHandler = new Handler();
    /**
     * Used only from the decode thread, and only one frame is in flight, so it never decodes two
     * frames at once.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * The title bar shown over the top of the preview.
     */
    public abstract View createTitleBar();

    /**
     * A code was read; barcode is a small grey picture of the frame it was read from.
     */
    public abstract void onScanResult(String qrCode, Bitmap barcode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Limits decoding to QR codes and reads their text as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new ViewfinderView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTipView = new TextView(this);
        mTipView.setTextColor(0xFFFFFFFF);
        mTipView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // With centre gravity the top margin moves the tip down from the middle by half the
        // viewfinder side plus 24dp, putting it under the square; a 1080 px wide screen gives a
        // side of 720, so 360 px plus 24dp.
        tipParams.topMargin = frameSide(getResources().getDisplayMetrics().widthPixels) / 2 + dp(24);
        root.addView(mTipView, tipParams);

        // Added last so it is drawn over the preview and the mask.
        View titleBar = createTitleBar();
        if (titleBar != null) {
            root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        setContentView(root);
        // surfaceCreated, reached through this callback, opens the camera when the surface exists.
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * Shows the tip under the viewfinder.
     */
    public void setTipText(String text, int textSizeSp) {
        mTipView.setText(text);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /**
     * Starts reading codes again after a result.
     */
    public void restartPreview() {
        // The flag is set first because requestFrame does nothing while it is false.
        mScanning = true;
        requestFrame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDecodeThread = new HandlerThread("zxing-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        mScanning = true;
        // If the surface is not there yet, surfaceCreated opens the camera instead.
        if (mSurfaceReady) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed before the decode thread quits; a frame still arriving then finds a
        // null handler and is dropped.
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Guards against a second open when onResume already opened the camera on a surviving
        // surface.
        if (mCamera == null) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview has nowhere to draw once the surface is gone, so the camera is released.
        mSurfaceReady = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Turns the on-screen preview for a portrait screen.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            // The focus mode is set only when the camera lists it among its supported modes.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            requestFrame();
        } catch (Exception e) {
            // Any failure while opening releases the camera, leaving mCamera null so no frames are
            // requested.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestFrame() {
        if (mCamera != null && mScanning) {
            // One-shot: a single frame per request, and the next request comes only after that
            // frame is decoded.
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // Read once so the null check and the post use the same handler.
            Handler decodeHandler = mDecodeHandler;
            if (data == null || camera == null || decodeHandler == null) {
                return;
            }
            // The size is taken here, while the camera is open, because it may be released before
            // the decode runs.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    decode(data, size.width, size.height);
                }
            });
        }
    };

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The whole frame is the crop, and only its luminance bytes are read.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // No code in this frame.
        } finally {
            // Clears the reader's state after every frame, including frames that threw.
            mReader.reset();
        }
        // No code found: keep the loop going by requesting another frame from the main thread.
        if (result == null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestFrame();
                }
            });
            return;
        }
        final String text = result.getText();
        // The thumbnail is rendered here, off the main thread, from the same luminance source.
        final Bitmap barcode = thumbnail(source);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first hit after a start is delivered, and none once the screen is
                // finishing.
                if (!mScanning || isFinishing()) {
                    return;
                }
                mScanning = false;
                onScanResult(text, barcode);
            }
        });
    }

    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        // The stride equals the width, so the pixel rows are read back to back.
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Side of the square viewfinder for a screen width.
     */
    private static int frameSide(int screenWidth) {
        // Two thirds of the width, truncated: 1080 gives 720 and 1000 gives 666.
        return screenWidth * 2 / 3;
    }

    /**
     * Dims the preview outside a centred square and marks its corners.
     */
    private static class ViewfinderView extends View {

        private final Paint mMaskPaint = new Paint();
        private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mFrame = new Rect();

        ViewfinderView(Context context) {
            super(context);
            mMaskPaint.setColor(0x99000000);
            mCornerPaint.setColor(0xFF29DEB0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            int side = frameSide(width);
            // Centres the square; a 1080 by 1920 view gives side 720, left 180 and top 600.
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            mFrame.set(left, top, left + side, top + side);
            // Four strips dim everything outside the square: full-width bands above and below, and
            // side bands level with it.
            canvas.drawRect(0, 0, width, mFrame.top, mMaskPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
            canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mMaskPaint);
            canvas.drawRect(0, mFrame.bottom, width, height, mMaskPaint);
            float density = getResources().getDisplayMetrics().density;
            // Corner marks are 16dp long and 3dp thick; at density 3 that is 48 by 9 pixels.
            int length = (int) (16 * density);
            int thick = (int) (3 * density);
            Rect f = mFrame;
            // Each corner gets a horizontal and a vertical bar meeting in an L.
            canvas.drawRect(f.left, f.top, f.left + length, f.top + thick, mCornerPaint);
            canvas.drawRect(f.left, f.top, f.left + thick, f.top + length, mCornerPaint);
            canvas.drawRect(f.right - length, f.top, f.right, f.top + thick, mCornerPaint);
            canvas.drawRect(f.right - thick, f.top, f.right, f.top + length, mCornerPaint);
            canvas.drawRect(f.left, f.bottom - thick, f.left + length, f.bottom, mCornerPaint);
            canvas.drawRect(f.left, f.bottom - length, f.left + thick, f.bottom, mCornerPaint);
            canvas.drawRect(f.right - length, f.bottom - thick, f.right, f.bottom, mCornerPaint);
            canvas.drawRect(f.right - thick, f.bottom - length, f.right, f.bottom, mCornerPaint);
        }
    }
}
