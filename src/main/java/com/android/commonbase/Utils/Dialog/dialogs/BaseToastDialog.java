package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the toast-style dialog: keeps the message, the toast type (icon) and the dismiss
 * listener, and shows the self-drawn layout of the subclass.
 */
public abstract class BaseToastDialog extends Dialog {

    protected Context mContext;
    protected String mMessage = "";
    protected int mToastType;
    /**
     * True: the subclass layout is shown; false: the subclass shows a system Toast instead.
     */
    protected boolean mIsSelfDialog = true;
    /**
     * Defaults to false, so back does not close this dialog unless a subclass sets it.
     */
    protected boolean mIsCancelAble;
    protected BaseDismissListener mDismissListener;

    public BaseToastDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected abstract void initView();

    protected abstract void setListener();

    /**
     * Puts the current type and message into the views; runs on every showDialog().
     */
    protected abstract void initData();

    public abstract void onCreateDialog();

    public abstract void onCreateView();

    /**
     * Sets the toast type (ToastDialog.TYPE_*), which picks the icon.
     */
    public BaseToastDialog setToastType(int type) {
        mToastType = type;
        return this;
    }

    /**
     * Same as {@link #setToastType(int)}.
     */
    public BaseToastDialog setDialogType(int type) {
        return setToastType(type);
    }

    public BaseToastDialog setToastMessage(String message) {
        // Stored as given; null is not replaced with an empty string.
        mMessage = message;
        return this;
    }

    /**
     * Applies the data and shows the dialog.
     */
    public Dialog showDialog() {
        initData();
        // Applied before the builders run, on every show.
        setCancelable(mIsCancelAble);
        onCreateDialog();
        onCreateView();
        // When not self-drawn, this dialog is never shown here and isShowing() stays false, but it
        // is still returned.
        if (mIsSelfDialog) {
            show();
        }
        return this;
    }

    /**
     * Closes the dialog if shown.
     */
    public void dimissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
