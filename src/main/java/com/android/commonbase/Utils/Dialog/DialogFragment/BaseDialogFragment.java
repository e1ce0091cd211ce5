package com.android.commonbase.Utils.Dialog.DialogFragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Base of a dialog fragment. The static show helpers of the subclasses leave the fragment, its
 * manager, tag and texts in the shared launch state; {@link #show()} shows it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Static: the last show helper called decides which fragment, manager and tag show() uses.
     */
    protected static FragmentManager fragmentManager;
    protected static String dialogTag;
    protected static BaseDialogFragment dialogInstance;
    protected static Bundle dialogBundle;

    protected String title;
    protected String message;
    protected String oneButtonText;
    protected String leftButtonText;
    protected String rightButtonText;

    /**
     * True: dialog_common is inflated; false: a platform AlertDialog is used.
     */
    protected boolean useCustomLayout = true;
    protected boolean wrapContentHeight = true;

    protected View rootView;

    /**
     * Reads the texts from the arguments (or the shared bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the shared bundle; show() copies the bundle into the arguments, which
        // are kept with the fragment state when the fragment is recreated.
        Bundle bundle = getArguments() != null ? getArguments() : dialogBundle;
        if (bundle != null) {
            // These keys equal the BaseDialogActivity EXTRA_* constants, so one bundle fills
            // either kind of dialog.
            title = bundle.getString("extra_title_key");
            message = bundle.getString("extra_message_key");
            oneButtonText = bundle.getString("extra_txt_onebtn_key");
            leftButtonText = bundle.getString("extra_txt_leftbtn_key");
            rightButtonText = bundle.getString("extra_txt_rightbtn_key");
        }
    }

    /**
     * Binds the views of rootView, their listeners and the texts.
     */
    protected void initDialog() {
        // Views must be found before their listeners and texts are set.
        bindViews();
        bindListeners();
        bindData();
    }

    /**
     * Shows this dialog with the shared manager and tag.
     */
    public void show() {
        // Arguments that are already set are kept.
        if (getArguments() == null && dialogBundle != null) {
            setArguments(dialogBundle);
        }
        // fragmentManager and dialogTag must be set by a show helper first; with a null manager
        // this call fails.
        show(fragmentManager, dialogTag);
    }

    protected abstract void bindViews();

    protected abstract void bindListeners();

    protected abstract void bindData();

    public abstract void setDialogListener(DialogListener listener);
}
