/*
 * Clips everything the children draw to a rounded rectangle that covers the whole view. The clip
 * path is rebuilt whenever the size or the radius changes. dispatchDraw applies the path only
 * around the children's drawing, so the view's own background, drawn before dispatchDraw, is not
 * clipped.
 */
package com.android.commonbase.Utils.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children are drawn inside rounded corners.
 */
public class RoundFrameLayout extends FrameLayout {

    private final Path mClipPath = new Path();
    private float mRadius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 8 dp converted to pixels for the screen density, for example 24 px
        // at density 3.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Corner radius in pixels.
     */
    public void setRadius(float radius) {
        mRadius = radius;
        // Before the first layout getWidth and getHeight are 0, so the path starts as an empty
        // rectangle; onSizeChanged rebuilds it once the real size is known.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip after the children have drawn, so anything
        // drawn later on this canvas is drawn in full.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
