/*
 * Splits the view's height into 26 equal cells, one per letter, draws each letter centred in its
 * cell, and maps a touch's y position to a cell index. mChoose remembers the last reported letter,
 * so a slide reports each new letter once and the lift reports the final one with hide true.
 */
package com.ixvevo.app.Utils.Views.ZimuBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z side index bar (zimu = letters) of the country chooser: touching or sliding over a letter
 * reports it; lifting the finger reports the last letter with hide = true.
 */
public class ZimuBar extends View {

    /** Letter touched on the bar; hide is true when the touch ends. */
    public interface OnItemClick {
        void onItemClick(String itemString, boolean hide);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClick mOnItemClick;
    /**
     * -1 means no touch is in progress.
     */
    private int mChoose = -1;

    public ZimuBar(Context context) {
        this(context, null);
    }

    public ZimuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF666666);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs' middle sits at the cell centre.
            float y = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 520 gives 20 px cells; y 45 gives 45/520*26 = 2.25, so index 2 (C).
        // Touches above or below the bar clamp to A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    if (mOnItemClick != null) mOnItemClick.onItemClick(LETTERS[index], false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If no letter was chosen yet, the letter under the lift point is used; resetting
                // mChoose makes the next touch report its first letter again.
                if (mOnItemClick != null) mOnItemClick.onItemClick(LETTERS[mChoose >= 0 ? mChoose : index], true);
                mChoose = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
