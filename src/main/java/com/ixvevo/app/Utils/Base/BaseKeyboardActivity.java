package com.ixvevo.app.Utils.Base;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Base activity that watches the window's layout to detect the soft keyboard and reports its
 * showing (with the root bottom and the visible frame) and hiding to a listener.
 */
public abstract class BaseKeyboardActivity extends BaseNormalActivity {

    /**
     * Soft keyboard changes. parentBottom is the bottom of the window's root view; visibleRect is
     * the part of the window the keyboard leaves visible (its bottom is the keyboard's top).
     */
    public interface OnCYGlobalLayoutListener {
        void onKeyboardShowedNow(int parentBottom, Rect visibleRect);

        void onKeyboardHideNow();
    }

    private OnCYGlobalLayoutListener mGlobalLayoutListener;
    private boolean mKeyboardShowing;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View root = getWindow().getDecorView();
        mLayoutWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                // The visible frame leaves out the part the keyboard covers.
                root.getWindowVisibleDisplayFrame(visible);
                int rootBottom = root.getBottom();
                // A covered part larger than a quarter of the window is taken as the keyboard.
                boolean showing = rootBottom > 0 && rootBottom - visible.bottom > rootBottom / 4;
                // Only changes are reported. Repeated layouts in the same state are silent.
                if (showing == mKeyboardShowing) return;
                mKeyboardShowing = showing;
                // The state is tracked even with no listener, so isKeyboardShowing stays right. A
                // listener set later hears only the next change.
                if (mGlobalLayoutListener == null) return;
                if (showing) mGlobalLayoutListener.onKeyboardShowedNow(rootBottom, visible);
                else mGlobalLayoutListener.onKeyboardHideNow();
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutWatcher);
    }

    /** Sets who gets the keyboard show/hide reports (usually the screen's impl). */
    public void setOnCYGlobalLayoutListener(OnCYGlobalLayoutListener listener) {
        mGlobalLayoutListener = listener;
    }

    /** Whether the soft keyboard is up now, as last detected. */
    public boolean isKeyboardShowing() {
        return mKeyboardShowing;
    }

    @Override
    public void onDestroy() {
        if (mLayoutWatcher != null) {
            // Removed so the decor view's observer stops calling into this destroyed activity.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutWatcher);
        }
        super.onDestroy();
    }
}
