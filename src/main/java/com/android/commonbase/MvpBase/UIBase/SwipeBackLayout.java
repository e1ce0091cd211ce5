/*
 * Hosts an activity's window content inside a draggable frame so that a drag from the left edge
 * slides it right and closes the activity. attachToActivity moves the decor view's first child
 * into this layout and puts the layout in its place. Touch events go to a ViewDragHelper whose
 * callback captures only that content, clamps it horizontally, records its offset and finishes the
 * activity once the offset reaches the full width. On release the content settles either to the
 * full width or back to zero, and computeScroll drives that settle frame by frame. Until
 * attachToActivity runs, mContentView is null and every touch is ignored.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the window content of an activity so that dragging it from the left edge to the right
 * closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Part of the width the content must be dragged past for the release to close the activity.
     */
    private static final float FINISH_RATIO = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnableGesture = true;
    /**
     * Last left offset reported during a drag; onLayout reapplies it so a relayout mid-drag does
     * not snap the content back to zero.
     */
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only left-edge touches are tracked, and tryCaptureView checks again that the pointer
        // touched that edge.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Turns the swipe gesture on or off.
     */
    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /**
     * Moves the window content of the activity into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // With no child in the decor nothing is moved, mContentView stays null, and both touch
        // handlers return false.
        if (decor.getChildCount() == 0) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        // The child is removed from the decor before being added here because a view can have only
        // one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableGesture || mContentView == null) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException from the helper is treated as not intercepting.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            // Example: if layout puts the content at left 0 while mContentLeft is 120, it is
            // shifted right by 120.
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // While the settle animation is unfinished, another frame is requested so computeScroll
        // runs again.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mEnableGesture && child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper treat a horizontal move as a drag; with 0 it would
            // not start one.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge within zero and the width: with width 1080, -30 becomes 0 and
            // 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is locked at 0.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            invalidate();
            // The width check stops an unmeasured layout, where 0 >= 0, from finishing;
            // isFinishing prevents repeated finish calls as more position updates arrive; the zero
            // transition skips the exit animation because the content is already off screen.
            if (left >= getWidth() && getWidth() > 0 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling closes. Otherwise, with width 1080 the threshold is 324: a
            // release at 400 settles to 1080 and finishes, while a release at 200 returns to 0.
            int finalLeft = (xvel > 0 || releasedChild.getLeft() > width * FINISH_RATIO) ? width : 0;
            mDragHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }
    }
}
