/*
 * Draws a two-state switch: a pill-shaped track coloured by the state, and a white knob at the
 * left end when off or the right end when on. Clicks go through performClick, which flips the
 * state and then lets the base class call the click listener. setOpened redraws only when the
 * state really changes. The size defaults to 50 x 30 dp unless the parent's measure spec fixes or
 * limits it.
 */
package com.android.commonbase.Utils.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob. A click flips the state before the click
 * listener runs, so the listener reads the new state with {@link #isOpened()}.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xFF29DEB0;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        // Setting the state it already has skips invalidate, so repeated calls cost no redraw.
        if (mOpened != opened) {
            mOpened = opened;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // Flipping before super.performClick is what lets the click listener read the new state.
        setOpened(!mOpened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) dp(50);
        int height = (int) dp(30);
        // resolveSize takes the exact size under an EXACTLY spec, and the dp default under AT_MOST
        // unless that default is larger than the limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding as large as the view leaves no area to draw in.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the height turns the track ends into semicircles; a height of 90 px gives a radius
        // of 45.
        float radius = h / 2f;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mOpened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = dp(2);
        // The knob is 2 dp smaller than the track's half-height, so a ring of track colour shows
        // around it; at density 3, 45 - 6 gives a knob radius of 39.
        float knobRadius = radius - inset;
        // The knob centre sits one track radius in from the chosen end, so it stays concentric
        // with the rounded end; with left 0, w 150 and radius 45, on gives cx 105 and off gives cx
        // 45.
        float cx = mOpened ? left + w - radius : left + radius;
        mPaint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
    }
}
