package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    protected KeyboardUtils() {
    }

    /** Hides the keyboard from whichever view of the activity has the focus. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard of this
        // window be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hide(activity, view);
    }

    /** Hides the keyboard opened for the given field. */
    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        hide(activity, editText);
    }

    /** Same as {@link #hideKeyboard(Activity, EditText)}. */
    public static void hideSoftInput(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    /** Focuses the field and opens the keyboard for it. */
    public static void showKeyboard(EditText editText, Context context) {
        // Arguments are reordered onto the (Context, View) overload; a null for either does
        // nothing.
        showSoftInput(context, editText);
    }

    /** Same as {@link #showKeyboard(EditText, Context)}. */
    public static void showSoftInput(EditText editText, Context context) {
        showSoftInput(context, editText);
    }

    /** Focuses the field and opens the keyboard for it. */
    public static void showSoftInput(EditText editText) {
        if (editText != null) {
            // The field's own context is used, so no activity is needed.
            showSoftInput(editText.getContext(), editText);
        }
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focusability is forced first so requestFocus succeeds even on a view that was not
        // focusable, since the keyboard is shown only for a focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
            // may ignore it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when the keyboard covers part of the activity's window: the visible frame is more than
     * a quarter of the screen shorter than the window.
     */
    public static boolean isSoftInputShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        // height > 0 guards a view not yet laid out. E.g. root 2400 px, visible bottom 1500: 900 >
        // 600, so shown; a 200 px navigation bar alone stays below 600.
        return height > 0 && height - visible.bottom > height / 4;
    }

    private static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 means no conditions: the keyboard is hidden however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
