/*
 * Runs a Camera2 preview inside a TextureView and takes photos either as JPEG still captures or as
 * snapshots of the view. Opening is chained through callbacks: the surface listener, or
 * startPreview when the view is already available, calls openCamera, which sizes the ImageReader
 * and opens the device. onOpened then builds the preview session, and that session's configured
 * callback starts the repeating preview request. A still capture stops that request, targets the
 * reader surface and restarts preview in its capture callback, while the reader listener saves the
 * JPEG and reports it through the PhotoCallback. The device, session, requests, reader and
 * background handler are fields shared across these callbacks, and stopPreview releases the thread
 * and the device.
 */
package com.ixvevo.app.UI.AI.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressLint("NewApi")
public class Camera2Manager {

    private String TAG = "Camera2Manage";

    public Activity activity;
    private TextureView textureView;

    /**
     * The size last reported by onSurfaceTextureAvailable; it stays 0 if the camera is opened
     * before that callback runs, and chooseOptimalSize then falls back to the first output size.
     */
    private int viewHeight = 0;

    private int viewWidth = 0;

    /**
     * Optional listener, notified from createPreviewSession.
     */
    private PreviewCallback previewCallback;
    /**
     * Replaced by each takePhoto call and used by whichever capture path that call starts.
     */
    private PhotoCallback photoCallback;

    /**
     * The surface listener is attached only when at least one camera exists, so on a device with
     * no camera nothing is ever opened; the orientation listener is started either way.
     */
    public Camera2Manager(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        if (getCameraCount() > 0) {
            this.textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
        initOrientationListener();
    }

    private OrientationEventListener orientationListener;

    /**
     * Tracks device orientation from the sensor and stores it in jpegOrientation, snapped to the
     * nearest quarter turn: a reading of 100 degrees gives 90, and 330 gives 0.
     */
    private void initOrientationListener() {
        orientationListener =
                new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int rotation) {
                        // -1 is the listener's unknown-orientation value, reported when the device
                        // lies flat, so the last known angle is kept.
                        if (rotation == -1) {
                            return;
                        }
                        jpegOrientation = JpegOrientation.orientationToDegrees(rotation);
                        LogUtils.e("Orientation :" + jpegOrientation, LogTag.CAMERA);
                    }
                };
        // The listener is enabled only when the sensor can report orientation; otherwise
        // jpegOrientation stays 0.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * The reader must exist before the device opens, because createPreviewSession, reached from
     * onOpened, adds the reader's surface to the session. Without camera permission this returns
     * silently and no device is opened. Because the handler is null, the state callback runs on
     * the calling thread's looper.
     */
    private void openCamera() {
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        setupImageReader(cameraManager);

        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            cameraManager.openCamera(cameraId, stateCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Starts as the text of the front-facing lens constant; switchCamera toggles between "0" and
     * "1", and the image listener treats "0" as the front camera when saving.
     */
    private String cameraId = String.valueOf(CameraCharacteristics.LENS_FACING_FRONT);

    /**
     * Flips the id first, then closes any open device and reopens through startPreview so the new
     * id takes effect; an id other than "0" or "1" is left unchanged.
     */
    public void switchCamera() {
        if (cameraId.equalsIgnoreCase("0")) {
            cameraId = "1";
        } else if (cameraId.equalsIgnoreCase("1")) {
            cameraId = "0";
        }

        if (getCameraCount() > 0) {
            if (cameraDevice != null) {
                stopPreview();
            }
            startPreview();
        }
    }

    public void onResume() {
        if (getCameraCount() > 0) {
            startPreview();
        }
    }

    public void onPause() {
        if (getCameraCount() > 0) {
            if (cameraDevice != null) {
                stopPreview();
            }
        }
        orientationListener.disable();
    }

    /**
     * Creates the background thread lazily so the capture callbacks that takeStillPicture posts
     * have a handler. If the view has no surface yet, opening waits for onSurfaceTextureAvailable.
     */
    public void startPreview() {
        if (backgroundHandler == null) {
            backgroundThread = new HandlerThread("preview");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        if (textureView.isAvailable()) {
            // cameraDevice is non-null only between onOpened and a close, so this check avoids
            // opening a second device.
            if (cameraDevice == null) {
                openCamera();
            }
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Quits the background thread and closes the device, then nulls both so a later startPreview
     * builds a new thread and reopens the camera.
     */
    public void stopPreview() {
        if (backgroundHandler != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler.removeCallbacks(null);
            backgroundHandler = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    private HandlerThread backgroundThread = null;

    private Handler backgroundHandler = null;

    /**
     * Counts the ids the camera service reports; the array starts empty, so an access failure
     * returns 0 instead of throwing.
     */
    public int getCameraCount() {
        CameraManager cameraManager =
                (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIds = new String[0];
        try {
            cameraIds = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return (cameraIds != null) ? cameraIds.length : 0;
    }

    /**
     * Connects the TextureView lifecycle to the camera: a ready surface records its size and opens
     * the camera, and a destroyed one closes it.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            viewWidth = i;
            viewHeight = i1;
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            stopPreview();
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // camera has been closed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private ImageReader imageReader;
    private CameraDevice cameraDevice;
    /**
     * Degrees from the orientation listener, always 0, 90, 180 or 270.
     */
    private int jpegOrientation = 0;

    /**
     * onOpened stores the device before building the session, because createPreviewSession reads
     * the field.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice cameraDevice2) {
            cameraDevice = cameraDevice2;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // A disconnected device must be closed; nulling the field makes isCameraOpen report
            // false and lets startPreview open the camera again.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
        }
    };
    /**
     * Chosen in setupImageReader and used both as the preview buffer size and as the reader's JPEG
     * size, so stills come out at the preview resolution.
     */
    private Size previewSize;

    private CameraCaptureSession captureSession;
    private CameraManager cameraManager;
    private CaptureRequest.Builder stillRequestBuilder;

    /**
     * Runs after a still capture completes, on the background handler. takeStillPicture stopped
     * the preview, so this reissues the stored preview request as repeating; if the device has
     * been closed meanwhile, or reissuing fails, the camera is reopened instead.
     */
    private CameraCaptureSession.CaptureCallback captureCallback =
            new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(
                        CameraCaptureSession session,
                        CaptureRequest request,
                        TotalCaptureResult result) {
                    if (isCameraOpen()) {
                        stillRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_TRIGGER,
                                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                        stillRequestBuilder.set(
                                CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    } else {
                        Toast.makeText(activity, "Camera is Close", Toast.LENGTH_LONG).show();
                        LogUtils.e("Camera is Close", LogTag.CAMERA);
                        openCamera();
                        return;
                    }
                    try {
                        captureSession.setRepeatingRequest(previewRequest, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Camera is Close", Toast.LENGTH_LONG).show();
                        LogUtils.e("Camera is Close", LogTag.CAMERA);
                        openCamera();
                    }
                }

                @Override
                public void onCaptureFailed(
                        CameraCaptureSession session,
                        CaptureRequest request,
                        CaptureFailure failure) {
                    super.onCaptureFailed(session, request, failure);
                }
            };

    /**
     * Handles the JPEG a still capture produces. A JPEG image has one plane holding the whole
     * compressed file, which is copied out and saved. The image is closed at the end to free one
     * of the reader's two slots; while both are held, no further image can be acquired.
     */
    private ImageReader.OnImageAvailableListener imageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    Image image = imageReader.acquireNextImage();
                    Image.Plane plane = image.getPlanes()[0];
                    ByteBuffer bb = plane.getBuffer();
                    int w = image.getWidth();
                    int h = image.getHeight();
                    byte[] bytes = new byte[plane.getBuffer().remaining()];
                    bb.get(bytes);
                    // The front-camera flag is true only when the id is "0"; photo is null when
                    // external storage is not mounted.
                    String photo = Camera2Utils.savePhoto(activity, bytes, cameraId.equals("0"));
                    int degree = BitmapUtils.readExifRotation(activity, photo);
                    Log.d(TAG, "photo :" + photo + "");
                    Log.d(TAG, "photoDegree :" + degree + "");
                    if (photoCallback != null) {
                        // The reader is created with ImageFormat.JPEG, so images from it get type
                        // 1.
                        int photoType = image.getFormat() == ImageFormat.JPEG ? 1 : 3;
                        photoCallback.onSuccess(photo, w, h, photoType);
                    }
                    image.close();
                }
            };

    private CaptureRequest.Builder previewRequestBuilder;
    private CaptureRequest previewRequest;

    public boolean isCameraOpen() {
        return (cameraDevice != null);
    }

    /**
     * Receives the saved file path (null when storage is unavailable), the image width and height,
     * and a type code.
     */
    public interface PhotoCallback {
        void onSuccess(String photo, int w, int h, int photoType);
    }

    public interface PreviewCallback {
        void onPreViewSuccess();
    }

    /**
     * true snapshots what the view currently shows at view resolution; false runs a full still
     * capture through the ImageReader. The callback is stored before either path starts because
     * the still path reports later, from the reader listener.
     */
    public void takePhoto(boolean captureTexture, PhotoCallback callback) {
        photoCallback = callback;
        if (captureTexture) {
            captureTextureBitmap();
        } else {
            takeStillPicture();
        }
    }

    /**
     * Runs on the caller's thread. When the view has no frame, getBitmap returns null and the
     * callback is never called; otherwise the bitmap is recycled only after it has been saved and
     * reported.
     */
    private void captureTextureBitmap() {
        Bitmap bitmap = textureView.getBitmap();
        if (bitmap != null) {
            String photo = Camera2Utils.saveBitmap(activity, bitmap);
            photoCallback.onSuccess(photo, bitmap.getWidth(), bitmap.getHeight(), 1);
            bitmap.recycle();
        }
    }

    /**
     * Does nothing without an open device. If the characteristics cannot be read, the unboxing
     * throws before stopRepeating, so the preview is left running. The repeating preview is
     * stopped before the single capture, and captureCallback restarts it.
     */
    private void takeStillPicture() {
        try {
            if (cameraDevice == null) {
                return;
            }
            stillRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            stillRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Targeting only the reader surface sends the still to imageAvailableListener rather
            // than to the view.
            stillRequestBuilder.addTarget(imageReader.getSurface());
            int mSensorOrientation =
                    getCameraCharacteristics(cameraManager)
                            .get(CameraCharacteristics.SENSOR_ORIENTATION);

            Log.d(TAG, "mSensorOrientation------  " + mSensorOrientation);
            // Uses the sensor's mounting angle from its characteristics, which does not change
            // with how the device is held.
            stillRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, mSensorOrientation);

            captureSession.stopRepeating();
            CaptureRequest stillRequest = stillRequestBuilder.build();
            // The completion callback runs on the background thread created in startPreview.
            captureSession.capture(stillRequest, captureCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getJpegOrientation() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Log.d(TAG, "rotation------  " + rotation);
        SparseIntArray ORIENTATIONS = null;
        if (cameraId.equals("0")) {
            ORIENTATIONS = new SparseIntArray();
            ORIENTATIONS.append(Surface.ROTATION_0, 90);
            ORIENTATIONS.append(Surface.ROTATION_90, 0);
            ORIENTATIONS.append(Surface.ROTATION_180, 270);
            ORIENTATIONS.append(Surface.ROTATION_270, 180);
            return ORIENTATIONS.get(rotation);
        }
        ORIENTATIONS = new SparseIntArray();
        ORIENTATIONS.append(Surface.ROTATION_0, 270);
        ORIENTATIONS.append(Surface.ROTATION_90, 180);
        ORIENTATIONS.append(Surface.ROTATION_180, 90);
        ORIENTATIONS.append(Surface.ROTATION_270, 0);
        return ORIENTATIONS.get(rotation);
    }

    /**
     * With no chosen size or no view surface, this closes and restarts: startPreview reopens at
     * once when the view is available, or otherwise waits for the surface listener.
     */
    private void createPreviewSession() {
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        if (previewSize == null || surfaceTexture == null) {
            LogUtils.e("takePreview camera failed restart ", LogTag.CAMERA);
            stopPreview();
            startPreview();
            return;
        }
        LogUtils.e("takePreview camera success ", LogTag.CAMERA);
        // Sizing the texture buffer to previewSize makes the camera stream that resolution into
        // the view.
        surfaceTexture.setDefaultBufferSize(
                previewSize.getWidth(), previewSize.getHeight());
        Surface previewSurface = new Surface(surfaceTexture);

        try {
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            previewRequestBuilder.addTarget(previewSurface);

            // The session declares both the preview surface and the reader surface because Camera2
            // can target only surfaces that were part of the session at creation; takeStillPicture
            // relies on the reader surface.
            cameraDevice.createCaptureSession(
                    Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            try {
                                // Kept in a field so captureCallback can restart the same
                                // repeating request after a still.
                                previewRequest = previewRequestBuilder.build();
                                captureSession = session;
                                captureSession.setRepeatingRequest(previewRequest, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        }
                    },
                    null);
            // Called as soon as createCaptureSession has been requested, which can be before
            // onConfigured has started the preview.
            if (previewCallback != null) {
                previewCallback.onPreViewSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the service throws CameraAccessException, so callers that chain get on the
     * result throw, and their own catch blocks absorb the exception.
     */
    private CameraCharacteristics getCameraCharacteristics(CameraManager manager) {
        CameraCharacteristics c = null;
        try {
            c = manager.getCameraCharacteristics(cameraId);
            if (c == null) {
                c = manager.getCameraCharacteristics(cameraId);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Picks previewSize from the camera's SurfaceTexture output sizes to match the view's aspect
     * ratio, and creates a two-image JPEG reader of the same size. Any failure, including null
     * characteristics, is caught and leaves both fields as they were; createPreviewSession then
     * restarts if previewSize is still null.
     */
    private void setupImageReader(CameraManager manager) {
        try {
            previewSize =
                    chooseOptimalSize(getCameraCharacteristics(manager).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).
                            getOutputSizes(SurfaceTexture.class), viewWidth, viewHeight);
            imageReader =
                    ImageReader.newInstance(
                            previewSize.getWidth(), previewSize.getHeight(), ImageFormat.JPEG, 2);

            LogUtils.d("chooseOptimalSize imageReader Size : " + previewSize.toString(), LogTag.CAMERA);

            // A null handler delivers images on the looper of the thread calling this method.
            imageReader.setOnImageAvailableListener(imageAvailableListener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the size whose aspect ratio is closest to the view's. For a portrait view the size's
     * width over height is compared with the view's height over width: a 1080x1920 view gives
     * 1.778, which a 1920x1080 size matches with a loss of 0. Only losses below 1 can win, and
     * ties keep the earlier size. With zero view dimensions the ratio is NaN or infinite, no loss
     * compares lower, and sizes[0] is returned; an empty array throws at sizes[0].
     */
    private static Size chooseOptimalSize(Size[] sizes, int width, int height) {
        // The trailing * 1f multiplies the quotient, so this is simply height divided by width as
        // a float.
        float ratio = height * 1f / width * 1f;
        float minLoss = 1f;
        Size pre = sizes[0];
        for (Size size : sizes) {
            if (width > height) {
                float widthLoss = Math.abs((size.getHeight() * 1f / size.getWidth() * 1f) - ratio);
                if (widthLoss < minLoss) {
                    pre = size;
                    minLoss = widthLoss;
                }
            } else {
                float widthLoss = Math.abs((size.getWidth() * 1f / size.getHeight() * 1f) - ratio);
                if (widthLoss < minLoss) {
                    pre = size;
                    minLoss = widthLoss;
                }
            }
        }
        LogUtils.d("chooseOptimalSize pre : " + pre.toString(), LogTag.CAMERA);
        LogUtils.d("chooseOptimalSize maxW : " + width + "   maxH:" + height, LogTag.CAMERA);
        return pre;
    }

    private void applyFlashMode(int flash) {
        switch (flash) {
            case 0:
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case 1:
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
            case 2:
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            default:
                break;
        }
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }
}
