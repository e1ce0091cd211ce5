package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Base of the loading dialog: keeps the title, message and cancel flag, and shows either the
 * self-drawn layout of the subclass or the system ProgressDialog built in {@link #onCreateDialog()}.
 */
public abstract class BaseLoadingDialog extends Dialog {

    protected Context mContext;
    protected String mTitle = "";
    protected String mMessage = "";
    /**
     * True: the subclass layout is shown; false: mProgressDialog is shown.
     */
    protected boolean mIsSelfDialog = true;
    protected ProgressDialog mProgressDialog;

    /**
     * Applied to mProgressDialog in showDialog.
     */
    private boolean mCancelAble = true;

    public BaseLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected abstract void initView();

    protected abstract void setListener();

    /**
     * Puts the current message into the views; runs on every showDialog().
     */
    protected abstract void initData();

    public abstract void onCreateDialog();

    public abstract void onCreateView();

    /**
     * Starts the loading animation and shows the dialog.
     */
    public abstract BaseLoadingDialog startAnimation();

    /**
     * Same as {@link #startAnimation()}.
     */
    public BaseLoadingDialog showAnimation() {
        return startAnimation();
    }

    /**
     * Whether back and outside touches close the dialog.
     */
    public BaseLoadingDialog setCancelAble(boolean cancelAble) {
        mCancelAble = cancelAble;
        setCancelable(cancelAble);
        setCanceledOnTouchOutside(cancelAble);
        return this;
    }

    public BaseLoadingDialog setMessage(String message) {
        // Null becomes empty, so the views never get a null message.
        mMessage = message == null ? "" : message;
        return this;
    }

    /**
     * Applies the message and shows the dialog; returns the window that is shown.
     */
    public Dialog showDialog() {
        // Runs on every show, so a message set between shows reaches the views.
        initData();
        onCreateDialog();
        onCreateView();
        // If mProgressDialog was never built, this dialog is shown even when mIsSelfDialog is
        // false.
        if (!mIsSelfDialog && mProgressDialog != null) {
            // Applied on every show, so a setCancelAble call after the progress dialog was built
            // still takes effect.
            mProgressDialog.setCancelable(mCancelAble);
            mProgressDialog.setCanceledOnTouchOutside(mCancelAble);
            mProgressDialog.show();
            return mProgressDialog;
        }
        show();
        return this;
    }

    /**
     * Closes the dialog (and the system progress dialog) if shown.
     */
    public void dimissDialog() {
        // Both are checked, so this works whichever form showDialog used.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
