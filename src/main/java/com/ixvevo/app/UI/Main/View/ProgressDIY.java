/*
 * Draws a horizontal slider centred on a midpoint tick: a grey base line, a coloured bar from the
 * centre out to the value, and a round thumb at the bar's end. The midpoint of minValue and
 * maxValue sits at the view centre. A touch that starts near the thumb's last drawn position drags
 * it, converting x to progress and notifying the listener on each move and once more when the
 * touch ends. setProgress only stores and redraws, and never notifies the listener.
 */
package com.ixvevo.app.UI.Main.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.commonbase.Utils.Utils.DensityUtils;
import com.ixvevo.app.R;

public class ProgressDIY extends View {
    private int viewWidth;
    private int viewHeight;

    private Paint basePaint,progressPaint,thumbPaint;
    private float strokeWidth;

    /**
     * getMax truncates this to an int, so callers take 50 as the midpoint with these defaults.
     */
    private float maxValue = 100;
    private float minValue = 0;
    /**
     * Starting at the midpoint draws an empty bar with the thumb centred.
     */
    private float progress = 50;

    private PointF center;//组件中心点坐标
    private float tickHeight;

    private ProgressChangeListener listener;
    private boolean dragging = false;//用户是否正在拖拽滑块
    /**
     * Rewritten on every draw and read by isTouchingThumb, so hit testing follows the thumb as
     * last drawn.
     */
    private PointF thumbPosition;//滑块位置
    private float thumbRadius;//滑块半径

    public interface ProgressChangeListener{
        /**
         * The third argument is false while dragging and true only for the last update, when the
         * touch ends.
         */
        void onProgressChanged(ProgressDIY progressDIY, float progress, boolean fromUser);
    }

    public ProgressDIY(Context context) {
        this(context, null);
    }

    public ProgressDIY(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sizes are converted from dp so the line, tick and thumb keep the same physical size
        // across screen densities.
        strokeWidth = DensityUtils.dp2px(context,1.0F);
        tickHeight = DensityUtils.dp2px(context,10.0F);

        //滑块半径
        thumbRadius = DensityUtils.dp2px(context,15.0F);

        initPaints(context);
    }


    private void initPaints(Context mContext){
        basePaint = new Paint();
        basePaint.setStrokeWidth(strokeWidth);
        basePaint.setAntiAlias(true);
        basePaint.setColor(mContext.getResources().getColor(R.color.color_DFDFDF));

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(mContext.getResources().getColor(R.color.common_F65E91));

        thumbPaint = new Paint();
        thumbPaint.setStrokeWidth(strokeWidth);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(mContext.getResources().getColor(R.color.color_DFDFDF));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the offered sizes as they are, then derives the drawing width and centre point
        // shared by drawing and touch conversion.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize,heightSize);

        //设置基准点
        viewWidth = widthSize-getPaddingLeft();
        viewHeight = heightSize-getPaddingRight();
        center = new PointF((float) viewWidth / 2, (float) viewHeight / 2);
    }

    private boolean isTouchingThumb(MotionEvent event) {
        // Only vertical distance is checked, within 20 dp above or below the thumb; the touch's x
        // does not matter.
        float touchPadding = DensityUtils.dp2px(getContext(),20.0F);
        float touchX = event.getX();
        float touchY = event.getY();
        return touchY >= thumbPosition.y-touchPadding
                && touchY <= thumbPosition.y+touchPadding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchingThumb(event)) {
                    dragging = true;
                    updateProgress(event,false);
                }
                // Returning true for a down event, even one off the thumb, keeps the rest of the
                // gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(event,false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                if (dragging) {
                    updateProgress(event,true);
                }
                // Cleared after the last update, so later moves are ignored until a new down lands
                // on the thumb.
                dragging = false;
                return true;
        }
        return false;
    }

    private void updateProgress(MotionEvent event,boolean finally1) {
        float touchX = event.getX();
        // Touches outside 0..viewWidth are held at the nearest end.
        touchX = Math.max(0, Math.min(touchX, viewWidth));

        //根据滑动距离转换到[minValue,maxValue]区间的数值
        progress = (touchX/viewWidth) * maxValue;

        // The redraw also moves thumbPosition, which the next touch's hit test reads.
        postInvalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress,finally1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制底部基准线
        drawBaseLine(canvas);

        //绘制中间刻度
        drawCenterTick(canvas);

        //绘制进度
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas){
        float distance = 0;
        // With the defaults mCenter is 50, and each half of the range spans half the width.
        float mCenter = (minValue + maxValue) / 2;
        //如果中心值比进度大，则进度条在左边显示
        if (progress <= mCenter) {
            distance = (mCenter-progress)/(mCenter - minValue)*(viewWidth/2.0F);
            float stopX = center.x - distance;
            float stopY = center.y;
            canvas.drawLine(center.x, center.y, stopX, stopY, progressPaint);

            // The thumb is a white filled circle with a grey ring drawn 2 px inside it. Colour and
            // style are set again on every draw because both change within it.
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(Color.WHITE);
            canvas.drawCircle(stopX, stopY, thumbRadius, thumbPaint);

            thumbPaint.setColor(getContext().getResources().getColor(R.color.common_DFDFDF));
            thumbPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(stopX, stopY, thumbRadius-2, thumbPaint);

            //滑块位置
            thumbPosition = new PointF(stopX, stopY);
        } else {
            // For example, progress 75 with width 400 gives (75-50)/50*200 = 100, so the thumb
            // sits 100 px right of centre; progress 25 takes the other branch and sits 100 px
            // left.
            distance = (progress-mCenter)/(maxValue - mCenter)*(viewWidth/2.0F);
            float stopX = center.x + distance;
            float stopY = center.y;
            canvas.drawLine(center.x, center.y, stopX, stopY, progressPaint);

            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(Color.WHITE);
            canvas.drawCircle(stopX, stopY, thumbRadius, thumbPaint);

            thumbPaint.setColor(getContext().getResources().getColor(R.color.common_DFDFDF));
            thumbPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(stopX, stopY, thumbRadius-2, thumbPaint);

            //滑块位置
            thumbPosition = new PointF(stopX, stopY);
        }
    }

    private void drawCenterTick(Canvas canvas){
        float startY = center.y-tickHeight/2;
        float stopY = center.y+tickHeight/2;
        canvas.drawLine(center.x, startY, center.x, stopY, basePaint);
    }

    /**
     * 绘制底部基准线
     * @param canvas Canvas
     */
    private void drawBaseLine(Canvas canvas){
        float startX = 0;
        float startY = center.y;
        float stopX = viewWidth;
        float stopY = center.y;
        canvas.drawLine(startX, startY, stopX, stopY, basePaint);
    }

    public void setOnSeekBarChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return (int)(maxValue);
    }

    public int getProgress() {
        return (int)(progress);
    }
    /**
     * Stores the value and redraws without calling the listener, so a programmatic change produces
     * no callback.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

}
