package com.ixvevo.app.Utils.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-reveal row of the message list. Its single child is a horizontal container whose first
 * view (the message) is as wide as this row; the views after it are action buttons revealed by a
 * swipe to the left. Releasing past half of the buttons opens the row, otherwise it closes.
 */
public class MyMessageRecycleViewItem extends HorizontalScrollView {

    /** Open/close notifications of a row. */
    public interface IOnSwepeListener {
        void onOpened(MyMessageRecycleViewItem item);

        void onClosed(MyMessageRecycleViewItem item);
    }

    private IOnSwepeListener mListener;
    private boolean mOpened;

    public MyMessageRecycleViewItem(Context context) {
        this(context, null);
    }

    public MyMessageRecycleViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // No glow or bounce at either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnSwepeCallback(IOnSwepeListener listener) {
        mListener = listener;
    }

    /** Closes the row (shows the message only). */
    public void apply() {
        // The listener fires only on an open-to-closed change, not on every call, for example when
        // a row is rebound while already closed.
        boolean wasOpened = mOpened;
        mOpened = false;
        // This jumps back without animation.
        scrollTo(0, 0);
        if (wasOpened && mListener != null) mListener.onClosed(this);
    }

    public boolean isOpened() {
        return mOpened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the message view to the row's width so exactly the buttons lie off-screen. For
        // example, a row 360 wide with 120 of buttons gives a container 480 wide.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) getChildAt(0);
            if (container.getChildCount() > 0 && width > 0) {
                View content = container.getChildAt(0);
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                // The params are only reassigned on a change, since setLayoutParams requests
                // another layout.
                if (lp != null && lp.width != width) {
                    lp.width = width;
                    content.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Width of the action buttons, i.e. how far the row scrolls when open. */
    private int menuWidth() {
        if (getChildCount() == 0) return 0;
        // The container is wider than the row by the buttons' width, for example 480 - 360 = 120.
        // The result is 0 with no buttons or before the first layout.
        return Math.max(0, getChildAt(0).getMeasuredWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The scroll view handles the release first; the snap below then replaces its
            // resulting scroll.
            super.onTouchEvent(ev);
            int menu = menuWidth();
            // Half-way threshold: with 120 of buttons, a scroll of 61 opens the row and 60 closes
            // it.
            if (menu > 0 && getScrollX() > menu / 2) {
                smoothScrollTo(menu, 0);
                if (!mOpened) {
                    mOpened = true;
                    if (mListener != null) mListener.onOpened(this);
                }
            } else {
                smoothScrollTo(0, 0);
                if (mOpened) {
                    mOpened = false;
                    if (mListener != null) mListener.onClosed(this);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
