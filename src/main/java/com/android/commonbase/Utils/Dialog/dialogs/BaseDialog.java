package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;

/**
 * Base of the title/message/buttons dialogs. It keeps the texts, colours, sizes and button
 * listeners, offers fluent setters, and shows either the self-drawn layout of the subclass or a
 * system AlertDialog built by the subclass in {@link #onCreateDialog()}.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    /**
     * The dialog handed to the button listeners (this one).
     */
    protected BaseDialog sDialog;

    /**
     * After setClickListener, both fields hold the same object.
     */
    protected BaseClickListener mLeftClickListener;
    protected BaseClickListener mRightClickListener;

    /**
     * Texts start empty rather than null; the setters store whatever they are given, null
     * included.
     */
    protected String mTitle = "";
    protected String mMessage = "";
    protected String mOneBtnText = "";
    protected String mTwoBtnLeftText = "";
    protected String mTwoBtnRightText = "";

    /**
     * ARGB ints; the leading FF is full opacity.
     */
    protected int mTitleColor = 0xFF303630;
    protected int mMessageColor = 0xFF666666;
    protected int mOneBtnColor = 0xFFFF6F8F;
    protected int mLeftBtnColor = 0xFF999999;
    protected int mRightBtnColor = 0xFFFF6F8F;

    /**
     * Text sizes in pixels.
     */
    protected float mTitleSize;
    protected float mMessageSize;
    protected float mOneBtnSize;
    protected float mLeftBtnSize;
    protected float mRightBtnSize;

    protected boolean mIsTwoButton;
    protected boolean mIsWrapContent = true;
    /**
     * True: the subclass layout is shown; false: the AlertDialog of mBuilder is shown.
     */
    protected boolean mIsSelfDialog = true;
    protected AlertDialog.Builder mBuilder;

    /**
     * Kept so the system dialog, built later in showDialog, gets the same setting.
     */
    private boolean mCancelable = true;
    private Dialog mSystemDialog;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        sDialog = this;
        // Converted to pixels once, using this context's scaled density; e.g. 17sp with a scaled
        // density of 2.0 gives 34px.
        mTitleSize = sp(17);
        mMessageSize = sp(15);
        mOneBtnSize = sp(16);
        mLeftBtnSize = sp(16);
        mRightBtnSize = sp(16);
    }

    private float sp(float value) {
        // Uses mContext, so the constructor assigns it before any sp call.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Finds the views and sets the listeners; called by the subclass once its layout is set.
     */
    protected void createInit() {
        // initView must find the views before setListener attaches to them.
        initView();
        setListener();
    }

    protected abstract void initView();

    protected abstract void setListener();

    /**
     * Puts the current texts, colours and sizes into the views; runs on every showDialog().
     */
    protected abstract void initData();

    /**
     * Builds the system dialog (mBuilder) when the dialog is not self-drawn.
     */
    public abstract void onCreateDialog();

    /**
     * Shows the self-drawn content when the dialog is self-drawn.
     */
    public abstract void onCreateView();

    /**
     * Applies the data and shows the dialog; returns the window that is shown.
     */
    public Dialog showDialog() {
        // Runs on every show, so setter calls made between shows reach the views; onCreateDialog
        // and onCreateView both run whichever form is used.
        initData();
        onCreateDialog();
        onCreateView();
        // If mBuilder was never built, this dialog is shown even when mIsSelfDialog is false.
        if (!mIsSelfDialog && mBuilder != null) {
            // A new AlertDialog is built on each call; mSystemDialog holds only the latest, and
            // that is the one dimissDialog closes.
            mSystemDialog = mBuilder.create();
            mSystemDialog.setCancelable(mCancelable);
            mSystemDialog.setCanceledOnTouchOutside(mCancelable);
            mSystemDialog.show();
            return mSystemDialog;
        }
        show();
        return this;
    }

    /**
     * Closes the dialog (and the system dialog built for it) if shown.
     */
    public void dimissDialog() {
        // Both are checked, so this works whichever form showDialog used.
        if (mSystemDialog != null && mSystemDialog.isShowing()) {
            mSystemDialog.dismiss();
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public BaseDialog setDialogTitle(String title) {
        mTitle = title;
        return this;
    }

    public BaseDialog setDialogMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Sets the text of the single button and switches to the one-button form.
     */
    public BaseDialog setOneBtnText(String text) {
        mOneBtnText = text;
        // The last text setter called sets the form; a later two-button setter switches it back.
        mIsTwoButton = false;
        return this;
    }

    /**
     * Sets the text of the left button and switches to the two-button form.
     */
    public BaseDialog setTwoBtnLeftText(String text) {
        mTwoBtnLeftText = text;
        mIsTwoButton = true;
        return this;
    }

    /**
     * Sets the text of the right button and switches to the two-button form.
     */
    public BaseDialog setTwoBtnRightText(String text) {
        mTwoBtnRightText = text;
        mIsTwoButton = true;
        return this;
    }

    /**
     * Whether back and outside touches close the dialog.
     */
    public BaseDialog setDialogCancelable(boolean cancelable) {
        mCancelable = cancelable;
        // Applied to this dialog now, and through mCancelable to the system dialog when it is
        // shown.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Listener of the single or left button (location 1).
     */
    public BaseDialog setLeftClickListener(BaseClickListener listener) {
        mLeftClickListener = listener;
        return this;
    }

    /**
     * Listener of the right button (location 2).
     */
    public BaseDialog setRightClickListener(BaseClickListener listener) {
        mRightClickListener = listener;
        return this;
    }

    /**
     * One listener for both buttons; it tells them apart by the location argument.
     */
    public BaseDialog setClickListener(BaseClickListener listener) {
        mLeftClickListener = listener;
        mRightClickListener = listener;
        return this;
    }

    /**
     * The aliases below only forward to the left (location 1) and right (location 2) slots.
     */
    public BaseDialog setOnDialogClickListener(BaseClickListener listener) {
        return setClickListener(listener);
    }

    public BaseDialog setOnLeftClickListener(BaseClickListener listener) {
        return setLeftClickListener(listener);
    }

    public BaseDialog setOnRightClickListener(BaseClickListener listener) {
        return setRightClickListener(listener);
    }

    public BaseDialog setLeftButtonListener(BaseClickListener listener) {
        return setLeftClickListener(listener);
    }

    public BaseDialog setRightButtonListener(BaseClickListener listener) {
        return setRightClickListener(listener);
    }

    /**
     * Listener of the cancel (left) button.
     */
    public BaseDialog setCancelListener(BaseClickListener listener) {
        return setLeftClickListener(listener);
    }

    /**
     * Listener of the confirm (right) button.
     */
    public BaseDialog setConfirmListener(BaseClickListener listener) {
        return setRightClickListener(listener);
    }

    /**
     * Listener of the OK (right) button.
     */
    public BaseDialog setOkListener(BaseClickListener listener) {
        return setRightClickListener(listener);
    }

    public BaseDialog setRightListener(BaseClickListener listener) {
        return setRightClickListener(listener);
    }

    /**
     * Listener of the single button of a one-button dialog (reported as location 1).
     */
    public BaseDialog setFinishListener(BaseClickListener listener) {
        return setLeftClickListener(listener);
    }

    public BaseDialog setLeftTextColor(int color) {
        mLeftBtnColor = color;
        return this;
    }

    public BaseDialog setRightTextColor(int color) {
        mRightBtnColor = color;
        return this;
    }

    public BaseDialog setCancelTextColor(int color) {
        return setLeftTextColor(color);
    }

    public BaseDialog setConfirmTextColor(int color) {
        return setRightTextColor(color);
    }
}
