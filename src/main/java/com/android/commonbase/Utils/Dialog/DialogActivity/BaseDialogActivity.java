package com.android.commonbase.Utils.Dialog.DialogActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of a dialog shown as its own activity. The texts travel in the launch bundle
 * (dialogBundle, keys "extra_*_key"); {@link #initDialog()} reads them and binds the dialog.
 */
public abstract class BaseDialogActivity extends Activity {

    public static final String EXTRA_TITLE = "extra_title_key";
    public static final String EXTRA_MESSAGE = "extra_message_key";
    public static final String EXTRA_ONE_BUTTON = "extra_txt_onebtn_key";
    public static final String EXTRA_LEFT_BUTTON = "extra_txt_leftbtn_key";
    public static final String EXTRA_RIGHT_BUTTON = "extra_txt_rightbtn_key";

    /**
     * Launch state shared by the static show helpers of the subclasses.
     */
    protected static Class dialogClass;
    /**
     * Static, so a later show call overwrites the state of an earlier one, and the values outlive
     * the activity that set them.
     */
    protected static Bundle dialogBundle;
    protected static BaseDialogActivity dialogInstance;

    /**
     * Button listeners, shared like the launch state so they reach the launched activity.
     */
    protected static DialogActionListener positiveListener;
    protected static DialogActionListener negativeListener;

    protected String title;
    protected String message;
    protected String oneButtonText;
    protected String leftButtonText;
    protected String rightButtonText;

    /**
     * True: the dialog_common layout is shown; false: a platform AlertDialog is shown.
     */
    protected boolean useCustomLayout = true;
    protected boolean wrapContentHeight = true;
    protected boolean isShowing;

    /**
     * Reads the texts from the intent (or the shared bundle), binds the views and shows the dialog.
     */
    protected void initDialog() {
        // Intent extras win; the shared bundle is used only when the activity started without
        // extras. A missing key leaves that text null.
        Bundle bundle = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : dialogBundle;
        if (bundle != null) {
            title = bundle.getString(EXTRA_TITLE);
            message = bundle.getString(EXTRA_MESSAGE);
            oneButtonText = bundle.getString(EXTRA_ONE_BUTTON);
            leftButtonText = bundle.getString(EXTRA_LEFT_BUTTON);
            rightButtonText = bundle.getString(EXTRA_RIGHT_BUTTON);
        }
        // Views must be found before listeners and texts are set on them; showing runs last, once
        // the texts are bound.
        bindViews();
        bindListeners();
        bindData();
        showContent();
        showDialog();
        // Set only after showDialog returns, so an exception while showing leaves it false.
        isShowing = true;
    }

    /**
     * Starts the prepared dialog activity (dialogClass, else this class) with dialogBundle.
     */
    public void show(Context context) {
        // Without a prepared class, this instance's runtime class is started.
        Intent intent = new Intent(context, dialogClass != null ? dialogClass : getClass());
        if (dialogBundle != null) {
            intent.putExtras(dialogBundle);
        }
        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
        // that is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public abstract void showDialog();

    public abstract void showContent();

    protected abstract void bindViews();

    protected abstract void bindListeners();

    protected abstract void bindData();

    public abstract void close();
}
