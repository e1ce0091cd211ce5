package com.android.commonbase.Utils.SnackBar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bar laid over the top (or bottom) of a window, coloured by its {@link SnackbarType}.
 * A new bar on the same window replaces the one shown there.
 */
public class TSnackbar {

    /**
     * Stays until replaced, tapped or dismissed.
     */
    public static final int LENGTH_INDEFINITE = -2;
    /**
     * Any other duration is taken as milliseconds; 0 means LENGTH_LONG, not an instant dismiss.
     */
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    public static final int APPEAR_FROM_TOP_TO_DOWN = 0;
    public static final int APPEAR_FROM_BOTTOM_TO_TOP = 1;

    private static final int COLOR_SUCCESS = 0xFF29DEB0;
    private static final int COLOR_ERROR = 0xFFF52C72;
    private static final String TAG_BAR = "TSnackbar";

    /**
     * One main-thread handler for every bar; each bar removes only its own dismiss task.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final ViewGroup mParent;
    private final TextView mView;
    private final int mDuration;
    private int mPosition;

    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, String text, int duration, int position) {
        mParent = parent;
        mDuration = duration;
        mPosition = position;
        Context context = parent.getContext();
        mView = new TextView(context);
        // The tag lets show() find and remove a bar left on the same parent.
        mView.setTag(TAG_BAR);
        mView.setText(text);
        mView.setGravity(Gravity.CENTER);
        mView.setTextColor(0xFFFFFFFF);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int horizontal = dp(context, 16);
        int vertical = dp(context, 10);
        mView.setPadding(horizontal, vertical, horizontal, vertical);
        mView.setBackgroundColor(COLOR_SUCCESS);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * A bar with the text on the window of view.
     *
     * @param duration LENGTH_INDEFINITE, LENGTH_SHORT, LENGTH_LONG or milliseconds
     * @param position APPEAR_FROM_TOP_TO_DOWN or APPEAR_FROM_BOTTOM_TO_TOP
     */
    public static TSnackbar make(View view, String text, int duration, int position) {
        // A view that is not a ViewGroup is replaced by its root view, so the bar spans the
        // window, not that view.
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getRootView();
        return new TSnackbar(parent, text, duration, position);
    }

    /**
     * Sets the background colour from a {@link SnackbarType} constant.
     */
    public TSnackbar setType(int type) {
        // Any value but ERROR gives the success colour.
        mView.setBackgroundColor(type == SnackbarType.ERROR ? COLOR_ERROR : COLOR_SUCCESS);
        return this;
    }

    /**
     * Same as {@link #setType(int)}.
     */
    public TSnackbar setStyle(int style) {
        return setType(style);
    }

    public TSnackbar setTextColor(int color) {
        mView.setTextColor(color);
        return this;
    }

    /**
     * Same as {@link #setTextColor(int)}.
     */
    public TSnackbar setMessageTextColor(int color) {
        return setTextColor(color);
    }

    /**
     * APPEAR_FROM_TOP_TO_DOWN or APPEAR_FROM_BOTTOM_TO_TOP.
     */
    public TSnackbar setPosition(int position) {
        mPosition = position;
        return this;
    }

    /**
     * Minimum height of the bar in pixels.
     */
    public TSnackbar setMinHeight(int minHeight) {
        mView.setMinHeight(minHeight);
        return this;
    }

    /**
     * Shows the bar in place of the one shown on the same window, and removes it after the
     * duration.
     */
    public void show() {
        // Only the first tagged bar under this parent is removed; its own timer stays posted but
        // then finds nothing to remove.
        View old = mParent.findViewWithTag(TAG_BAR);
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        // Any position but APPEAR_FROM_BOTTOM_TO_TOP shows at the top; the top padding is rebuilt
        // from the bottom one, so showing again does not stack it.
        boolean top = mPosition != APPEAR_FROM_BOTTOM_TO_TOP;
        if (top) {
            // The windows are drawn under the status bar, so the text starts below it.
            mView.setPadding(mView.getPaddingLeft(),
                    mView.getPaddingBottom() + StatusBarUtils.getStatusBarHeight(mView.getContext()),
                    mView.getPaddingRight(), mView.getPaddingBottom());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, top ? Gravity.TOP : Gravity.BOTTOM);
        mParent.addView(mView, params);
        // Clears a timer left by an earlier show() of this same bar.
        sHandler.removeCallbacks(mDismissTask);
        if (mDuration != LENGTH_INDEFINITE) {
            // LENGTH_SHORT waits 1500 ms and LENGTH_LONG 2750 ms; 4000 waits 4000 ms, and another
            // negative value dismisses at once.
            long millis = mDuration == LENGTH_SHORT ? 1500 : mDuration == LENGTH_LONG ? 2750 : mDuration;
            sHandler.postDelayed(mDismissTask, millis);
        }
    }

    /**
     * Removes the bar.
     */
    public void dismiss() {
        // Callable twice or before show(); without a parent it only clears the timer.
        sHandler.removeCallbacks(mDismissTask);
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public boolean isShown() {
        // True while the bar is attached, even if something covers it.
        return mView.getParent() != null;
    }
}
