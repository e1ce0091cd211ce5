/*
 * Draws a progress arc that starts at the top and runs clockwise through progress/max of a full
 * circle. The arc sits inside the largest centred square that fits the view, inset on every side
 * by strokeWidth. The constructor reads styled attributes by index, then builds the paints from
 * the values it read. onMeasure recomputes the arc bounds from the measure specs, and onDraw uses
 * those bounds. update and setProgress store a new value and request a redraw through
 * postInvalidate.
 */
package com.ixvevo.app.UI.Found.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevo.app.R;

public class CircleProgressBar extends View {
    // 圆形宽度
    private int strokeWidth = 10;

    // 画圆所在的矩形区域
    private RectF rectF;

    private Paint mPaint;
    private int normalColor = Color.parseColor("#A5A5A5");
    private int progressColor = Color.parseColor("#FA9025");

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The numeric indices 0 to 8 below are positions in the R.styleable.CircleProgressBar
        // array, so they must match the order of its attributes; a reordered styleable would feed
        // wrong values into these fields. The fields declared after this constructor already hold
        // their initial values here, because Java runs every field initializer before the
        // constructor body. textColor therefore starts from normalColor's built-in grey, not from
        // the colour attribute.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // 字体的大小
        textSize = arr.getDimension(8, textSize);
        // 字体的颜色
        textColor = arr.getColor(7, textColor);
        // 圆形线的宽度
        strokeWidth = arr.getInteger(5, strokeWidth);
        // 圆形的颜色
        normalColor = arr.getColor(1, normalColor);
        //进度条的颜色
        progressColor = arr.getColor(3, progressColor);
        //进度
        progress = arr.getInt(2, progress);
        //最大进度
        max = arr.getInt(0, max);
        //是否填充样式
        int style = arr.getInt(4, 0);

        // An attribute style of 0 draws an outline arc; any other value fills the arc's pie shape.
        if (style == 0)
            progress_style = Paint.Style.STROKE;
        else
            progress_style = Paint.Style.FILL;

        // The TypedArray must not be read after recycle, so every attribute is read above first.
        arr.recycle();

        // Must follow the attribute reads so the paints pick up the styled colour, width and text
        // size.
        initPaint();
    }

    // 控件的宽度
    private int width;

    // 控件的高度
    private int height;

    // 设置字体的大小
    private float textSize = 20;

    // 字体的颜色
    private int textColor = normalColor;

    // 圆形进度条的最大值
    private int max = 100;

    // 当前进度
    private int progress = 0;

    private Paint fontPaint = null;

    private Paint.Style progress_style = Paint.Style.STROKE;

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(normalColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(progress_style);
        mPaint.setStrokeWidth(strokeWidth);

        fontPaint = new Paint();
        fontPaint.setTextSize(textSize);
        // 去除锯齿
        fontPaint.setAntiAlias(true);
        fontPaint.setColor(textColor);
    }

    /**
     * Assigned only in onDraw.
     */
    Paint.FontMetrics fontMetrics = null;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        // Fits a centred square and insets it by strokeWidth. Example: width 300, height 200,
        // strokeWidth 10 takes the width > height branch and gives left 150-100+10=60, top 10,
        // right 150+100-10=240, bottom 190, which is a 180 by 180 square centred horizontally.
        if (height > width)
            rectF = new RectF(strokeWidth, height / 2 - width / 2 + strokeWidth, width - strokeWidth, height / 2 + width / 2 - strokeWidth);
        else if (width > height)
            rectF = new RectF(width / 2 - height / 2 + strokeWidth, strokeWidth, width / 2 + height / 2 - strokeWidth, height - strokeWidth);
        else
            rectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

        // The bounds above use the raw spec sizes whatever the spec mode, while super sets the
        // measured size by its own rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(normalColor); // 设置圆形的颜色

        mPaint.setColor(progressColor); // 设置进度的颜色
        // The float cast avoids integer division, which would give a sweep of 0 whenever progress
        // < max. Example: progress 25, max 100 gives 0.25 * 360 = 90 degrees, drawn from -90 (the
        // top) to 0 (the right). max must be non-zero, since 0 makes the sweep infinite or NaN.
        canvas.drawArc(rectF, -90, ((float)progress / max) * 360, false, mPaint); /*画圆弧，从-90度的地方开始，扫过进度百分比乘以360°*/

        fontMetrics = fontPaint.getFontMetrics();
        fontPaint.ascent();
        fontPaint.descent();

    }

    //设置进度
    public void update(int progress) {
        // Identical to setProgress. Values are not clamped to 0..max, and postInvalidate lets
        // callers on any thread request the redraw.
        this.progress = progress;
        this.postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
