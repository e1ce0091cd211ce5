/*
 * Lays out TagView chips in wrapping rows. setTags rebuilds the children from ClassTag names and
 * wires click and long-click to the listener with the container's id, position and text. onMeasure
 * and onLayout run the same row-breaking walk, so they must stay in step: both skip GONE children
 * and narrow a chip wider than the row to the row width.
 */
package com.ixvevo.app.Utils.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Model.Home.ClassTag;

import java.util.List;

/**
 * Flow layout of clickable tag chips ({@link TagView}): tags fill a row left to right and wrap
 * to the next row.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * Gap between chips in a row and between rows; both are set to 10 dp in the constructor.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private TagView.OnTagClickListener mOnTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = dp(10);
        mVerticalSpacing = dp(10);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** Replaces the chips with one per tag, showing its tagName. */
    public void setTags(List<ClassTag> tags) {
        removeAllViews();
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            // position and text are captured per chip, so the listener gets the index in the list
            // passed here, while getId() is read at click time.
            final String text = tags.get(i).tagName;
            TagView tagView = new TagView(getContext(), text);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(getId(), position, text);
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagLongClick(getId(), position, text);
                    return true;
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so all chips fit on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = Math.min(child.getMeasuredWidth(), maxWidth);
            int ch = child.getMeasuredHeight();
            // A chip wraps only when its row already holds one, so a lone chip always gets a row.
            // Example: maxWidth 300, chips 120, 150 and 50 with spacing 10: the second starts at x
            // 130 and ends at 280, which fits; the third starts at 290, 340 > 300, so it wraps.
            if (x > 0 && x + cw > maxWidth) {
                height += rowHeight + mVerticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += cw;
            // usedWidth is taken before the trailing spacing is added, so the widest row has no
            // gap after its last chip.
            usedWidth = Math.max(usedWidth, x);
            x += mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, ch);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the widest row plus padding, capped by an
        // AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int ch = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, but x starts at the left padding instead of 0.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, ch);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
