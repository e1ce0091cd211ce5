package com.isseiaoki.simplecropview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The app's own crop view (a modified copy of a SimpleCropView-like widget) used by the DIY
 * editor. The picture is shown fitted in the view, rotated, mirrored and zoomed as set; a crop
 * frame with a chosen aspect ratio can be moved and resized by touch, and
 * {@link #getCroppedBitmap()} returns the pixels inside the frame.
 */
public class CropImageView extends ImageView {

    /** Aspect ratio of the crop frame; FREE allows any ratio. (RATTO_1_1 is the name callers use.) */
    public enum CropMode {
        /**
         * FREE's 0 by 0 ratio is never divided; every ratio computation first checks for FREE.
         */
        FREE(0, 0), RATIO_2_3(2, 3), RATIO_4_3(4, 3), RATIO_3_2(3, 2), RATIO_3_4(3, 4), RATTO_1_1(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /** A rotation value in degrees (see {@link #rotate(Rotation, boolean)}). */
    public static class Rotation {
        final float degrees;

        public Rotation(float degrees) {
            this.degrees = degrees;
        }
    }

    /** Called after each edit the user makes on the view itself (frame moved or resized, zoom). */
    public interface OnActionCallback {
        void onAction();
    }

    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int HANDLE_LEFT_TOP = 2;
    private static final int HANDLE_RIGHT_TOP = 3;
    private static final int HANDLE_LEFT_BOTTOM = 4;
    private static final int HANDLE_RIGHT_BOTTOM = 5;
    /**
     * The zoom stays between 1 and this, on top of the fit scale.
     */
    private static final float MAX_SCALE = 4f;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageBounds = new RectF();
    private final RectF mFrame = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CropMode mCropMode = CropMode.FREE;
    private boolean mCropEnabled = true;
    private boolean mAnimationEnabled = true;
    private float mFitScale = 1f;
    private float mScale = 1f;
    private float mAngle;
    private float mEndAngle;
    private float mDefaultAngle;
    private int mXDirection = 1;
    private int mYDirection = 1;
    private OnActionCallback mOnActionCallback;
    private ValueAnimator mAnimator;

    private final float mFramePadding;
    private final float mTouchPadding;
    private final float mMinFrameSize;
    private final float mHandleLength;
    private int mHandle = HANDLE_NONE;
    private float mLastX;
    private float mLastY;
    private float mLastSpacing;
    private boolean mEdited;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFramePadding = dp(16);
        mTouchPadding = dp(24);
        mMinFrameSize = dp(48);
        mHandleLength = dp(16);
        mOverlayPaint.setColor(0xAA000000);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(dp(1));
        mGuidePaint.setColor(0x88FFFFFF);
        mGuidePaint.setStrokeWidth(1);
        mHandlePaint.setColor(0xFFFFFFFF);
        mHandlePaint.setStrokeWidth(dp(3));
    }

    // ---- image -------------------------------------------------------------------------------

    /**
     * Shows bitmap. A picture of the same size as the current one (e.g. a filtered copy) keeps
     * the crop geometry; a new size resets the crop frame.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Must be computed before mBitmap is replaced, since it compares the old picture with the
        // new one.
        boolean sameSize = mBitmap != null && bitmap != null
                && mBitmap.getWidth() == bitmap.getWidth() && mBitmap.getHeight() == bitmap.getHeight();
        mBitmap = bitmap;
        if (bitmap == null) {
            super.setImageBitmap(null);
            invalidate();
            return;
        }
        if (sameSize) {
            computeLayout();
            clampFrame();
        } else {
            computeLayout();
            resetFrame();
        }
        invalidate();
    }

    // ---- settings ----------------------------------------------------------------------------

    /** Sets the frame's aspect ratio; the frame becomes the largest one of that ratio. */
    public void setCropMode(CropMode mode) {
        mCropMode = mode != null ? mode : CropMode.FREE;
        computeLayout();
        resetFrame();
        invalidate();
    }

    /** Whether the crop frame is shown and can be edited. */
    public void setCropEnabled(boolean enabled) {
        mCropEnabled = enabled;
        invalidate();
    }

    /** Whether relative rotations are animated. */
    public void setAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    /** Mirrors the picture left-right (true) or shows it unmirrored (false). */
    public void setAngleHorizontal(boolean mirrored) {
        mXDirection = mirrored ? -1 : 1;
        computeLayout();
        clampFrame();
        invalidate();
    }

    /** Mirrors the picture top-bottom (true) or shows it unmirrored (false). */
    public void setAngleVertical(boolean mirrored) {
        mYDirection = mirrored ? -1 : 1;
        computeLayout();
        clampFrame();
        invalidate();
    }

    public void setOnActionCallback(OnActionCallback callback) {
        mOnActionCallback = callback;
    }

    /**
     * Rotates the picture. With track true the angle is set to the base angle plus
     * rotation's degrees (fine rotation from a slider, immediate); with track false the
     * rotation is added to both the angle and the base angle (e.g. a 90 degree turn), animated
     * when animation is enabled.
     */
    public void rotate(Rotation rotation, boolean track) {
        if (rotation == null) return;
        if (mAnimator != null) mAnimator.cancel();
        if (track) {
            mAngle = mDefaultAngle + rotation.degrees;
            computeLayout();
            clampFrame();
            invalidate();
            return;
        }
        final float from = mAngle;
        final float to = mAngle + rotation.degrees;
        mDefaultAngle += rotation.degrees;
        // An unlaid-out view has nothing to animate, so the turn is applied at once.
        if (!mAnimationEnabled || getWidth() == 0) {
            mAngle = to;
            computeLayout();
            resetFrame();
            invalidate();
            return;
        }
        // Lets getmAngle report the target while the animation runs.
        mEndAngle = to;
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                computeLayout();
                // Frames during the turn only clamp the frame; it is rebuilt at its largest once
                // the turn ends.
                clampFrame();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator also calls onAnimationEnd after cancel(), so a cancelled turn still
                // lands on its target angle. rotate() cancels before reading mAngle, so a turn
                // started mid-animation continues from the previous target, in step with
                // mDefaultAngle.
                mAngle = to;
                computeLayout();
                resetFrame();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Restores a saved state: zoom, angle, frame ratio, mirror directions (1 or -1) and the
     * frame centre (view coordinates), in the order of the getters.
     */
    public void restoreState(float scale, float angle, CropMode mode, int xDirection, int yDirection, float centerX, float centerY) {
        // The cancel runs the end listener, which writes mAngle and the frame; the fields set
        // below overwrite that.
        if (mAnimator != null) mAnimator.cancel();
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mAngle = angle;
        // The base is the nearest multiple of 90 and the rest is the slider offset. For example,
        // 97 gives base 90 and offset 7.
        mDefaultAngle = Math.round(angle / 90f) * 90f;
        mCropMode = mode != null ? mode : CropMode.FREE;
        mXDirection = xDirection < 0 ? -1 : 1;
        mYDirection = yDirection < 0 ? -1 : 1;
        computeLayout();
        resetFrame();
        // The centre is in view coordinates, so it lands in the same place only at the same view
        // size; clampFrame pulls the frame back inside the picture.
        mFrame.offset(centerX - mFrame.centerX(), centerY - mFrame.centerY());
        clampFrame();
        invalidate();
    }

    /** Resets frame, rotation, mirroring, zoom and ratio (FREE). */
    public void reset() {
        if (mAnimator != null) mAnimator.cancel();
        mScale = 1f;
        mAngle = 0f;
        mDefaultAngle = 0f;
        mXDirection = 1;
        mYDirection = 1;
        mCropMode = CropMode.FREE;
        computeLayout();
        resetFrame();
        invalidate();
    }

    // ---- state getters -----------------------------------------------------------------------

    public PointF getImageFrameCenter() {
        return new PointF(mFrame.centerX(), mFrame.centerY());
    }

    public float getScale() {
        return mScale;
    }

    /** The rotation angle; while a turn is animated, the angle it turns to. */
    public float getmAngle() {
        return mAnimator != null && mAnimator.isStarted() ? mEndAngle : mAngle;
    }

    public float getDefaultAngle() {
        return mDefaultAngle;
    }

    public int getxDirection() {
        return mXDirection;
    }

    public int getyDirection() {
        return mYDirection;
    }

    /**
     * The pixels inside the crop frame of the rotated, mirrored and zoomed picture, at the
     * picture's own resolution; null when no picture is shown or the frame is empty.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mBitmap.isRecycled()) return null;
        // This rebuilds mMatrix, mImageBounds and mFrame in picture coordinates, and they stay
        // that way until the next layout.
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out: the picture at its own size, the frame the largest of the ratio.
            computeLayoutFor(0, 0);
            resetFrame();
        }
        // The frame is divided by the total scale to get picture pixels. For example, fit 0.25 and
        // zoom 1 turn a 250 px frame into a 1000 px output.
        float s = mFitScale * mScale;
        int outW = Math.round(mFrame.width() / s);
        int outH = Math.round(mFrame.height() / s);
        if (outW <= 0 || outH <= 0) return null;
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The view matrix with the frame's corner moved to the origin and the total scale undone
        // draws the frame's contents at the picture's own resolution.
        Matrix m = new Matrix(mMatrix);
        m.postTranslate(-mFrame.left, -mFrame.top);
        m.postScale(1f / s, 1f / s);
        canvas.drawBitmap(mBitmap, m, mBitmapPaint);
        return out;
    }

    // ---- layout ------------------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fit, so the frame is rebuilt rather than clamped.
        if (mBitmap != null) {
            computeLayout();
            resetFrame();
        }
    }

    private void computeLayout() {
        computeLayoutFor(getWidth(), getHeight());
    }

    /**
     * Builds the picture matrix (fit, zoom, mirror, rotation about the view centre) and its
     * bounds. With a zero size (view not laid out) the picture keeps its own size (fit 1).
     */
    private void computeLayoutFor(int width, int height) {
        if (mBitmap == null || width < 0 || height < 0) return;
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        // Uses the base angle, not mAngle, so the slider's fine rotation never changes the fit.
        // During an animated turn, the base already holds the target, so the fit switches at the
        // start. Example: a base of -90 gives round -1, odd, so width and height swap.
        boolean quarterTurn = Math.abs(Math.round(mDefaultAngle / 90f)) % 2 == 1;
        float rw = quarterTurn ? bh : bw;
        float rh = quarterTurn ? bw : bh;
        boolean laidOut = width > 0 && height > 0;
        float cx, cy;
        if (laidOut) {
            // The area is inset by mFramePadding on each side, so corner handles at the picture's
            // edge stay inside the view.
            float areaW = width - getPaddingLeft() - getPaddingRight() - 2 * mFramePadding;
            float areaH = height - getPaddingTop() - getPaddingBottom() - 2 * mFramePadding;
            // The floor keeps the scale positive when padding exceeds the view size, so
            // getCroppedBitmap never divides by zero.
            mFitScale = Math.max(0.0001f, Math.min(areaW / rw, areaH / rh));
            cx = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
            cy = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;
        } else {
            mFitScale = 1f;
            cx = rw / 2f;
            cy = rh / 2f;
        }
        float s = mFitScale * mScale;
        mMatrix.reset();
        // The order matters: centre the picture on the origin, scale with the mirror signs,
        // rotate, then move to the view centre. Mirroring before rotating keeps it along the
        // picture's own axes.
        mMatrix.postTranslate(-bw / 2f, -bh / 2f);
        mMatrix.postScale(s * mXDirection, s * mYDirection);
        mMatrix.postRotate(mAngle);
        mMatrix.postTranslate(cx, cy);
        mImageBounds.set(0, 0, bw, bh);
        // mapRect gives the axis-aligned box around the mapped picture.
        mMatrix.mapRect(mImageBounds);
        RectF view = laidOut
                ? new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom())
                : new RectF(0, 0, rw, rh);
        // Bounds are clipped to the visible area, so a zoomed picture's frame never leaves the
        // view. No overlap leaves them empty, which disables the frame.
        if (!mImageBounds.intersect(view)) mImageBounds.setEmpty();
    }

    /** The largest frame of the crop ratio inside the picture bounds, centred. */
    private void resetFrame() {
        if (mImageBounds.isEmpty()) {
            mFrame.setEmpty();
            return;
        }
        float w = mImageBounds.width();
        float h = mImageBounds.height();
        if (mCropMode != CropMode.FREE) {
            // Fit the ratio inside the bounds. For example, 800 by 600 at 1:1 gives 800/600 > 1,
            // so the width becomes 600.
            float ratio = (float) mCropMode.ratioX / mCropMode.ratioY;
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
        }
        float cx = mImageBounds.centerX();
        float cy = mImageBounds.centerY();
        mFrame.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    /** Keeps the frame inside the picture bounds (shrinking it at its ratio if needed). */
    private void clampFrame() {
        if (mImageBounds.isEmpty()) return;
        if (mFrame.isEmpty()) {
            resetFrame();
            return;
        }
        float w = mFrame.width();
        float h = mFrame.height();
        // k below 1 shrinks both sides alike, keeping the frame's ratio. For example, bounds 500
        // wide and a frame 600 wide give k = 0.83.
        float k = Math.min(1f, Math.min(mImageBounds.width() / w, mImageBounds.height() / h));
        if (k < 1f) {
            float cx = mFrame.centerX();
            float cy = mFrame.centerY();
            w *= k;
            h *= k;
            mFrame.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        }
        // After shrinking, the frame fits in the bounds, so at most one horizontal and one
        // vertical shift applies.
        float dx = 0, dy = 0;
        if (mFrame.left < mImageBounds.left) dx = mImageBounds.left - mFrame.left;
        if (mFrame.right > mImageBounds.right) dx = mImageBounds.right - mFrame.right;
        if (mFrame.top < mImageBounds.top) dy = mImageBounds.top - mFrame.top;
        if (mFrame.bottom > mImageBounds.bottom) dy = mImageBounds.bottom - mFrame.bottom;
        mFrame.offset(dx, dy);
    }

    // ---- drawing -----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mCropEnabled || mFrame.isEmpty()) return;
        float w = getWidth();
        float h = getHeight();
        // The top and bottom strips span the full width; the side strips fill only the band
        // between them.
        canvas.drawRect(0, 0, w, mFrame.top, mOverlayPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mOverlayPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mOverlayPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mOverlayPaint);
        float thirdW = mFrame.width() / 3f;
        float thirdH = mFrame.height() / 3f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(mFrame.left + thirdW * i, mFrame.top, mFrame.left + thirdW * i, mFrame.bottom, mGuidePaint);
            canvas.drawLine(mFrame.left, mFrame.top + thirdH * i, mFrame.right, mFrame.top + thirdH * i, mGuidePaint);
        }
        canvas.drawRect(mFrame, mFramePaint);
        float l = mHandleLength;
        drawCorner(canvas, mFrame.left, mFrame.top, l, l);
        drawCorner(canvas, mFrame.right, mFrame.top, -l, l);
        drawCorner(canvas, mFrame.left, mFrame.bottom, l, -l);
        drawCorner(canvas, mFrame.right, mFrame.bottom, -l, -l);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, mHandlePaint);
        canvas.drawLine(x, y, x, y + dy, mHandlePaint);
    }

    // ---- touch -------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCropEnabled || mBitmap == null || mFrame.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mHandle = hitHandle(mLastX, mLastY);
                mEdited = false;
                // The parent is stopped from intercepting only when the touch is on the frame, so
                // touches elsewhere still reach a scrolling parent.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(mHandle != HANDLE_NONE);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch and drops any drag, so one-finger moves
                // afterwards leave the frame alone until the next down.
                if (event.getPointerCount() == 2) {
                    mLastSpacing = spacing(event);
                    mHandle = HANDLE_NONE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    // A spacing of zero marks no reference yet. The zoom follows the ratio of
                    // finger spacings: 200 to 300 px at zoom 1 gives 1.5.
                    if (mLastSpacing > 0 && spacing > 0) {
                        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * spacing / mLastSpacing));
                        if (scale != mScale) {
                            mScale = scale;
                            computeLayout();
                            clampFrame();
                            mEdited = true;
                            invalidate();
                        }
                    }
                    // Updated even when the zoom is at a limit, so pinching back responds at once.
                    mLastSpacing = spacing;
                    return true;
                }
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                if (mHandle == HANDLE_MOVE) {
                    mFrame.offset(dx, dy);
                    clampFrame();
                    mEdited = true;
                } else if (mHandle != HANDLE_NONE) {
                    resizeFrame(dx, dy);
                    mEdited = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle = HANDLE_NONE;
                mLastSpacing = 0;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                // The callback fires at most once per gesture, and only if the gesture changed the
                // frame or zoom.
                if (mEdited && mOnActionCallback != null) mOnActionCallback.onAction();
                mEdited = false;
                return true;
            default:
                return true;
        }
    }

    private int hitHandle(float x, float y) {
        // Corners are tested before the interior, so a touch near a corner resizes rather than
        // moves. Each corner's hit area is a square 2 * mTouchPadding wide.
        if (near(x, y, mFrame.left, mFrame.top)) return HANDLE_LEFT_TOP;
        if (near(x, y, mFrame.right, mFrame.top)) return HANDLE_RIGHT_TOP;
        if (near(x, y, mFrame.left, mFrame.bottom)) return HANDLE_LEFT_BOTTOM;
        if (near(x, y, mFrame.right, mFrame.bottom)) return HANDLE_RIGHT_BOTTOM;
        if (mFrame.contains(x, y)) return HANDLE_MOVE;
        return HANDLE_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= mTouchPadding && Math.abs(y - py) <= mTouchPadding;
    }

    /** Moves the dragged corner, the opposite corner staying put; a fixed ratio is kept. */
    private void resizeFrame(float dx, float dy) {
        RectF f = new RectF(mFrame);
        switch (mHandle) {
            case HANDLE_LEFT_TOP:
                f.left += dx;
                f.top += dy;
                break;
            case HANDLE_RIGHT_TOP:
                f.right += dx;
                f.top += dy;
                break;
            case HANDLE_LEFT_BOTTOM:
                f.left += dx;
                f.bottom += dy;
                break;
            case HANDLE_RIGHT_BOTTOM:
                f.right += dx;
                f.bottom += dy;
                break;
            default:
                return;
        }
        boolean left = mHandle == HANDLE_LEFT_TOP || mHandle == HANDLE_LEFT_BOTTOM;
        boolean top = mHandle == HANDLE_LEFT_TOP || mHandle == HANDLE_RIGHT_TOP;
        // Limit to the picture bounds and the minimum size, moving only the dragged edges.
        if (left) f.left = Math.max(mImageBounds.left, Math.min(f.left, f.right - mMinFrameSize));
        else f.right = Math.min(mImageBounds.right, Math.max(f.right, f.left + mMinFrameSize));
        // If the minimum size and the picture bounds conflict, the bounds win and the frame can
        // end up smaller than mMinFrameSize.
        if (top) f.top = Math.max(mImageBounds.top, Math.min(f.top, f.bottom - mMinFrameSize));
        else f.bottom = Math.min(mImageBounds.bottom, Math.max(f.bottom, f.top + mMinFrameSize));
        // A fixed ratio is restored by shrinking, anchored at the opposite corner. For example,
        // 4:3 with 400 by 360 gives 400/360 < 4/3, so the height becomes 300.
        if (mCropMode != CropMode.FREE) {
            float ratio = (float) mCropMode.ratioX / mCropMode.ratioY;
            float w = f.width();
            float h = f.height();
            // The smaller of the two sizes that the ratio allows keeps the frame inside the bounds.
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
            if (left) f.left = f.right - w;
            else f.right = f.left + w;
            if (top) f.top = f.bottom - h;
            else f.bottom = f.top + h;
        }
        mFrame.set(f);
    }

    private static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
