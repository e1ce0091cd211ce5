/*
 * Shows a message dialog as a support-library DialogFragment, in one of two modes chosen by the
 * inherited useCustomLayout flag. Either onCreateDialog builds a platform AlertDialog, or
 * onCreateView inflates dialog_common into rootView and binds it through bindViews, bindListeners
 * and bindData. The static showOneButton and showTwoButtons factories create a new fragment and
 * set the static twoButtons flag. They also store the fragment, the fragment manager, the tag and
 * a fresh argument bundle in shared static fields. Taps go to a DialogFragmentListener accepted by
 * setDialogListener: single and left buttons call onPositiveClick, the right button calls
 * onNegativeClick.
 */
package com.android.commonbase.Utils.Dialog.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.R;

public class CommonDialogFragment extends BaseDialogFragment {

    /**
     * Static and shared: set by the factories, it decides one or two buttons for the next fragment
     * that builds its dialog or binds its views.
     */
    private static boolean twoButtons;

    /**
     * Assigned only when setDialogListener receives a DialogFragmentListener; while it is null,
     * every button tap is ignored.
     */
    private DialogFragmentListener listener;

    private TextView titleView;
    private TextView messageView;
    private Button finishButton;

    private LinearLayout bottomContent;
    private LinearLayout wrapLayout;

    private RelativeLayout dialogContent;

    private LinearLayout oneButtonLayout;
    private LinearLayout twoButtonLayout;

    private Button leftButton;
    private Button rightButton;

    /**
     * Adds positive and negative callbacks to the inherited DialogListener; both receive the
     * shared dialogInstance.
     */
    public interface DialogFragmentListener extends DialogListener {
        void onPositiveClick(BaseDialogFragment dialog);

        void onNegativeClick(BaseDialogFragment dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        if (!useCustomLayout) {
            // Builder mode: an empty title or message is skipped, and the AlertDialog supplies its
            // own content.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (!TextUtils.isEmpty(this.title)) {
                builder.setTitle(this.title);
            }
            if (!TextUtils.isEmpty(this.message)) {
                builder.setMessage(this.message);
            }

            // The left text becomes the positive button and the right text the negative one. The
            // callbacks receive the static dialogInstance, which is the most recently prepared
            // fragment and not necessarily this one.
            if (twoButtons) {
                builder.setPositiveButton(this.leftButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onPositiveClick(dialogInstance);
                        }
                    }
                });

                builder.setNegativeButton(this.rightButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onNegativeClick(dialogInstance);
                        }
                    }
                });
            } else {
                builder.setPositiveButton(this.oneButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onPositiveClick(dialogInstance);
                        }
                    }
                });
            }

            // Create the AlertDialog object and return it
            return builder.create();
        } else {
            // Custom mode uses the base class's dialog, whose content then comes from
            // onCreateView.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (useCustomLayout) {
            // The title feature is removed before any content is attached, because the platform
            // requires requestWindowFeature to run before the window's content is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            getDialog().getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);// 去掉windows背景

            // Inflated without attaching to the container. rootView must be assigned before
            // initDialog, because bindViews looks up every view through it.
            rootView = inflater.inflate(R.layout.dialog_common, container, false);
            initDialog();
            return rootView;
        } else {
            // Builder mode defers to the base view, leaving the AlertDialog's own content in
            // place.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    protected void bindViews() {
        // Each id must exist in dialog_common, or the field stays null and bindListeners or
        // bindData fail on it.
        this.titleView = rootView.findViewById(R.id.tv_dialog_title);
        this.messageView = rootView.findViewById(R.id.tv_dialog_message);
        this.finishButton = rootView.findViewById(R.id.btn_dialog_finish);

        this.bottomContent = rootView.findViewById(R.id.ll_dialog_bomcontent);
        this.wrapLayout = rootView.findViewById(R.id.ll_dialog_tm);

        this.dialogContent = rootView.findViewById(R.id.rl_dialog_content);

        this.oneButtonLayout = rootView.findViewById(R.id.ll_dialog_one);
        this.twoButtonLayout = rootView.findViewById(R.id.ll_dialog_two);
        this.leftButton = rootView.findViewById(R.id.btn_dialog_left);
        this.rightButton = rootView.findViewById(R.id.btn_dialog_right);
    }

    @Override
    protected void bindListeners() {
        // The finish and left buttons both call onPositiveClick and the right button calls
        // onNegativeClick, each passing the static dialogInstance. Nothing here dismisses the
        // dialog, so the listener must close it.
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(dialogInstance);
                }
            }
        });

        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(dialogInstance);
                }
            }
        });

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick(dialogInstance);
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // Every text is set whatever twoButtons is; the unused row is hidden at the end of this
        // method.
        this.titleView.setText(this.title);
        this.messageView.setText(this.message);
        this.finishButton.setText(this.oneButtonText);
        this.leftButton.setText(this.leftButtonText);
        this.rightButton.setText(this.rightButtonText);
        // An empty title hides its view so the message starts at the top of the text area.
        if (TextUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.GONE);
        }

        applyLayoutParams();

        if (twoButtons) {
            this.oneButtonLayout.setVisibility(View.GONE);
            this.twoButtonLayout.setVisibility(View.VISIBLE);
        } else {
            this.oneButtonLayout.setVisibility(View.VISIBLE);
            this.twoButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The same two sizing modes as the activity version, chosen by wrapContentHeight. getContext()
     * is null while the fragment is detached, so this only works while attached, as during
     * onCreateView.
     */
    private void applyLayoutParams() {
        Context context = getContext();
        if (wrapContentHeight) {
            // Wrap mode: the card is dp_270 wide and its height follows the content. The text area
            // gets dp_10 side margins and a dp_18 top margin.
            int width = (int) context.getResources().getDimension(R.dimen.dp_270);
            LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.dialogContent.setLayoutParams(dialogLayoutParams);

            RelativeLayout.LayoutParams wrapLpFlow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrapLpFlow.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
            wrapLpFlow.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
            wrapLpFlow.topMargin = (int) context.getResources().getDimension(R.dimen.dp_18);
            // The id must be set so that the bar's BELOW rule can resolve this sibling; the dp_44
            // bar then sits under the text and the card grows with the message.
            this.wrapLayout.setId(R.id.wrap_dialog);
            this.wrapLayout.setLayoutParams(wrapLpFlow);

            int height123 = (int) context.getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams bottomLpFlow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height123);
            bottomLpFlow.addRule(RelativeLayout.BELOW, R.id.wrap_dialog);
            this.bottomContent.setLayoutParams(bottomLpFlow);
        } else {
            // Fixed mode: the card is dp_270 by dp_148. The dp_44 bar is pinned to the bottom and
            // the text area fills the rest above it.
            int width = (int) context.getResources().getDimension(R.dimen.dp_270);
            int height = (int) context.getResources().getDimension(R.dimen.dp_148);
            LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(width, height);
            this.dialogContent.setLayoutParams(dialogLayoutParams);

            int height1 = (int) context.getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height1);
            bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.bottomContent.setLayoutParams(bottomLp);
            // This id is what the ABOVE rule on wrapLayout refers to.
            this.bottomContent.setId(R.id.size_dialog);

            RelativeLayout.LayoutParams wrapLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            wrapLp.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
            wrapLp.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
            wrapLp.topMargin = (int) context.getResources().getDimension(R.dimen.dp_18);
            wrapLp.addRule(RelativeLayout.ABOVE, R.id.size_dialog);
            this.wrapLayout.setLayoutParams(wrapLp);
        }
    }

    /**
     * Prepares a dialog fragment with one action
     *
     * @param message The message of the dialog
     * @param txtBtn  The text to describe the action
     */
    public static CommonDialogFragment showOneButton(String message, String txtBtn, FragmentManager supportFragmentManager, String tag) {
        // Stores the manager and tag in static fields, makes a new fragment the shared
        // dialogInstance, and builds a fresh bundle with the message and single button text;
        // nothing is shown here. The fresh bundle keeps the texts of an earlier two-button call
        // out of it. A later call to either factory overwrites all of this shared state.
        fragmentManager = supportFragmentManager;
        dialogTag = tag;
        dialogInstance = new CommonDialogFragment();
        dialogBundle = new Bundle();
        dialogBundle.putString("extra_message_key", message);
        dialogBundle.putString("extra_txt_onebtn_key", txtBtn);
        twoButtons = false;
        return (CommonDialogFragment) dialogInstance;
    }

    /**
     * Prepares a dialog fragment with two actions
     *
     * @param message            The message of the dialog
     * @param txtLeftBtn         The text to describe the left action
     * @param txtRightBtn        The text to describe the right action
     */
    public static CommonDialogFragment showTwoButtons(String message, String txtLeftBtn, String txtRightBtn, FragmentManager supportFragmentManager, String tag) {
        // The same shared-state setup as showOneButton, but with the left and right texts under
        // their own keys, and twoButtons set to true, which also affects any other live instance.
        fragmentManager = supportFragmentManager;
        dialogTag = tag;
        dialogInstance = new CommonDialogFragment();
        dialogBundle = new Bundle();
        dialogBundle.putString("extra_message_key", message);
        dialogBundle.putString("extra_txt_leftbtn_key", txtLeftBtn);
        dialogBundle.putString("extra_txt_rightbtn_key", txtRightBtn);
        twoButtons = true;
        return (CommonDialogFragment) dialogInstance;
    }

    @Override
    public void setDialogListener(DialogListener listener) {
        // A listener that is not a DialogFragmentListener, null included, fails this check and is
        // ignored, so any earlier listener is kept.
        if (listener instanceof DialogFragmentListener) {
            this.listener = (DialogFragmentListener) listener;
        }
    }
}
