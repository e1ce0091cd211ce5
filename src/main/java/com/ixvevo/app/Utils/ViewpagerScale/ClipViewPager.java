package com.ixvevo.app.Utils.ViewpagerScale;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager narrower than its container that shows the neighbour pages outside its own bounds
 * (its parent does not clip children) and takes touches forwarded from the container.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
        // Side pages lie outside the pager's own bounds; without this they would be cut off.
        setClipChildren(false);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is only known once attached. It must not clip either, or the pages are cut at
        // the pager's edge.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    /**
     * Handles an event forwarded from the container (coordinates of the container). When
     * clickPage is true, a tap on a side page scrolls to that page.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, boolean clickPage) {
        // Work on a copy so offsetLocation leaves the container's event untouched. The copy is
        // recycled below.
        MotionEvent event = MotionEvent.obtain(ev);
        // Container coordinates become pager coordinates. For example, with the pager at left 60,
        // x=100 becomes x=40.
        event.offsetLocation(-getLeft(), -getTop());
        if (clickPage && event.getAction() == MotionEvent.ACTION_UP) {
            // Pages are laid out in scroll space, so the scroll offset is added.
            View page = pageAt(event.getX() + getScrollX());
            // Only pages tagged with an Integer position can be jumped to; other pages are
            // ignored.
            if (page != null && page.getTag() instanceof Integer) {
                int position = (Integer) page.getTag();
                if (position != getCurrentItem()) setCurrentItem(position);
            }
        }
        // The copy is still dispatched, so drags and flings keep working after a tap-jump.
        boolean handled = super.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** The page under the x scroll-coordinate, or null. */
    private View pageAt(float x) {
        // Returns the first child whose [left, right) range holds x.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) return child;
        }
        return null;
    }
}
