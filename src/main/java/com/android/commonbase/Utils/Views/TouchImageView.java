/*
 * Shows a drawable through an image matrix. The matrix first fits the whole image and centres it;
 * pinch and double tap then scale it between 1x and 4x of that fit, and drags move it only while
 * it is zoomed. mMatrix is the one transform that every gesture edits, and each change is followed
 * by fixBounds and setImageMatrix. mScale holds the zoom relative to the fit and is reset to 1 by
 * fitImage, which runs when the drawable or the view size changes.
 */
package com.android.commonbase.Utils.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view the user can zoom with two fingers or a double tap, and move when zoomed. The image
 * starts fitted in the centre.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array that fixBounds reuses to read the matrix entries, so gestures allocate no
     * array.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private GestureDetector.OnDoubleTapListener mUserDoubleTapListener;
    /**
     * Zoom relative to the fitted image (1 = fitted).
     */
    private float mScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the view draw through setImageMatrix instead of its own
        // scaling.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the detector reporting the scrolls and
                // taps that follow it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted scale the drag is ignored. distanceX and distanceY are the
                // previous position minus the current one, so they are negated to move the image
                // with the finger.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps reach only the outside listener and cause no zoom change here.
                return mUserDoubleTapListener != null && mUserDoubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean handled = mUserDoubleTapListener != null && mUserDoubleTapListener.onDoubleTap(e);
                // The built-in zoom runs only when no listener is set or the listener returned
                // false.
                if (!handled) {
                    // A double tap toggles: when zoomed it goes back to the fit, and when fitted
                    // it zooms 2.5x around the tapped point.
                    if (mScale > 1f) {
                        fitImage();
                    } else {
                        zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return mUserDoubleTapListener != null && mUserDoubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    /**
     * Also told of single and double taps; returning true from onDoubleTap skips the zoom.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mUserDoubleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of each gesture coming to this view, even
        // when neither detector used the event.
        return true;
    }

    /**
     * Fits the whole image in the centre of the view.
     */
    private void fitImage() {
        if (mMatrix == null) {
            // Called by the super constructor for the src image, before the fields are set.
            return;
        }
        Drawable drawable = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // A missing drawable, a view not yet laid out, or a drawable with no intrinsic size leaves
        // the matrix as it is.
        if (drawable == null || vw == 0 || vh == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Taking the smaller ratio fits both sides. For a 1080x1920 view and a 2000x1000 image,
        // the ratios are 0.54 and 1.92, so the scale is 0.54 and the image becomes 1080x540,
        // offset down by (1920 - 540) / 2 = 690.
        float baseScale = Math.min((float) vw / dw, (float) vh / dh);
        mMatrix.reset();
        mMatrix.postScale(baseScale, baseScale);
        mMatrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The zoom is clamped to 1..4, and then the factor actually applied is recomputed; with
        // mScale 3 and factor 2 the target is 4 and the applied factor is 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = target / mScale;
        mScale = target;
        // Scaling about the focus point keeps the pixel under the fingers in place until fixBounds
        // shifts the image.
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the image centred when smaller than the view and its edges on the view edges when
     * larger.
     */
    private void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mMatrix.getValues(mValues);
        // The matrix holds only scale and translation, so MSCALE_X is the total scale, including
        // the fit scale, and the rectangle is the image's size in view pixels.
        float scale = mValues[Matrix.MSCALE_X];
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth() * scale, drawable.getIntrinsicHeight() * scale);
        rect.offset(mValues[Matrix.MTRANS_X], mValues[Matrix.MTRANS_Y]);
        float dx = 0;
        float dy = 0;
        int vw = getWidth();
        int vh = getHeight();
        // On each axis the image is centred when it is no wider than the view; otherwise a gap at
        // either edge is closed. For example, vw 1080 with a 2160-wide image whose left is at 100
        // gives dx -100.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // The correction is applied to mMatrix only; callers still have to pass the matrix to
        // setImageMatrix.
        mMatrix.postTranslate(dx, dy);
    }
}
