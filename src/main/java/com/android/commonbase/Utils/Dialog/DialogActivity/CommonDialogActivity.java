/*
 * Shows a message dialog inside an activity in one of two modes. When useCustomLayout is off,
 * showDialog builds a platform AlertDialog and hides the custom panel. When it is on, the
 * dialog_common views are bound by bindViews, bindListeners and bindData, and showContent reveals
 * them. Texts, listeners and the layout flags are inherited from BaseDialogActivity, while the
 * static twoButtons flag, set by showOneButton or showTwoButtons, picks one or two buttons in both
 * modes. Every button reports action 1 (single or left) or 2 (right), passing this activity so the
 * listener can call close.
 */
package com.android.commonbase.Utils.Dialog.DialogActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.R;

public class CommonDialogActivity extends BaseDialogActivity {

    /**
     * Static, so every instance shares it: the latest showOneButton or showTwoButtons call decides
     * the button count for whichever instance binds or builds next.
     */
    private static boolean twoButtons;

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

    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initDialog so that the findViewById lookups in bindViews find
        // dialog_common's views instead of returning null.
        this.setContentView(R.layout.dialog_common);
        this.initDialog();
    }

    @Override
    public void showDialog() {
        // In custom-layout mode no AlertDialog is built; the inflated layout is revealed through
        // showContent instead.
        if (useCustomLayout) {
            return;
        }

        // Hides the custom panel so that only the platform dialog shows the content.
        this.contentLayout.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null or empty title or message is left off the builder rather than shown as a blank
        // row.
        if (!TextUtils.isEmpty(this.title)) {
            builder.setTitle(this.title);
        }

        if (!TextUtils.isEmpty(this.message)) {
            builder.setMessage(this.message);
        }

        // The left text becomes the positive button and the right text the negative one: a left
        // tap calls positiveListener with 1, a right tap calls negativeListener with 2. Neither
        // handler finishes the activity, so the listener must call close.
        if (twoButtons) {
            builder.setPositiveButton(this.leftButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onDialogAction(1, CommonDialogActivity.this);
                    }
                }
            });
            builder.setNegativeButton(this.rightButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onDialogAction(2, CommonDialogActivity.this);
                    }
                }
            });
        } else {
            builder.setPositiveButton(this.oneButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onDialogAction(1, CommonDialogActivity.this);
                    }
                }
            });
        }

        // A cancel finishes the host activity, so it does not stay open behind the dismissed
        // dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CommonDialogActivity.this.finish();
            }
        });

        builder.create();
        builder.show();
    }

    @Override
    public void showContent() {
        // Only the custom-layout mode reveals contentLayout; in builder mode it stays hidden, as
        // set in showDialog.
        if (useCustomLayout) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindViews() {
        // Each id must exist in dialog_common, or the field stays null and bindListeners or
        // bindData fail on it.
        this.titleView = findViewById(R.id.tv_dialog_title);
        this.messageView = findViewById(R.id.tv_dialog_message);
        this.finishButton = findViewById(R.id.btn_dialog_finish);

        this.bottomContent = findViewById(R.id.ll_dialog_bomcontent);
        this.wrapLayout = findViewById(R.id.ll_dialog_tm);

        this.dialogContent = findViewById(R.id.rl_dialog_content);

        this.oneButtonLayout = findViewById(R.id.ll_dialog_one);
        this.twoButtonLayout = findViewById(R.id.ll_dialog_two);
        this.leftButton = findViewById(R.id.btn_dialog_left);
        this.rightButton = findViewById(R.id.btn_dialog_right);
        contentLayout = findViewById(R.id.ll_dialog_content);
    }

    @Override
    protected void bindListeners() {
        // The finish and left buttons both send action 1 to positiveListener and the right button
        // sends action 2 to negativeListener; when a listener is null the tap does nothing.
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onDialogAction(1, CommonDialogActivity.this);
                }
            }
        });

        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onDialogAction(1, CommonDialogActivity.this);
                }
            }
        });

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onDialogAction(2, CommonDialogActivity.this);
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // All five texts are set whatever twoButtons is; the unused button row is hidden at the
        // end of this method.
        this.titleView.setText(this.title);
        this.messageView.setText(this.message);
        this.finishButton.setText(this.oneButtonText);
        this.leftButton.setText(this.leftButtonText);
        this.rightButton.setText(this.rightButtonText);
        // An empty title sets its view to GONE so the message moves up; a non-empty title keeps
        // the visibility the layout gave it.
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
     * Sizes the custom card in one of two modes chosen by the inherited wrapContentHeight flag.
     * getDimension returns pixels as a float, which is truncated to int. dialogContent receives
     * LinearLayout params while wrapLayout and bottomContent receive RelativeLayout params, so
     * these must match their parent types in dialog_common.
     */
    private void applyLayoutParams() {
        if (wrapContentHeight) {
            int width = (int) getResources().getDimension(R.dimen.dp_270);
            LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.dialogContent.setLayoutParams(dialogLayoutParams);

            RelativeLayout.LayoutParams wrapLpFlow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrapLpFlow.leftMargin = (int) getResources().getDimension(R.dimen.dp_10);
            wrapLpFlow.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            wrapLpFlow.topMargin = (int) getResources().getDimension(R.dimen.dp_18);
            // The bar's BELOW rule refers to this id, so it must be assigned for the dp_44 bar to
            // sit under the text area; the card height then follows the message.
            this.wrapLayout.setId(R.id.wrap_dialog);
            this.wrapLayout.setLayoutParams(wrapLpFlow);

            int height123 = (int) getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams bottomLpFlow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height123);
            bottomLpFlow.addRule(RelativeLayout.BELOW, R.id.wrap_dialog);
            this.bottomContent.setLayoutParams(bottomLpFlow);
        } else {
            // Fixed mode: the card is dp_270 by dp_148, the bar is pinned to the bottom, and the
            // text area gets whatever height the bar leaves.
            int width = (int) getResources().getDimension(R.dimen.dp_270);
            int height = (int) getResources().getDimension(R.dimen.dp_148);
            LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(width, height);
            this.dialogContent.setLayoutParams(dialogLayoutParams);

            int height1 = (int) getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height1);
            bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.bottomContent.setLayoutParams(bottomLp);
            // This id lets the ABOVE rule on wrapLayout find the bar.
            this.bottomContent.setId(R.id.size_dialog);

            RelativeLayout.LayoutParams wrapLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            wrapLp.leftMargin = (int) getResources().getDimension(R.dimen.dp_10);
            wrapLp.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            wrapLp.topMargin = (int) getResources().getDimension(R.dimen.dp_18);
            wrapLp.addRule(RelativeLayout.ABOVE, R.id.size_dialog);
            this.wrapLayout.setLayoutParams(wrapLp);
        }
    }

    @Override
    public void close() {
        // Clears the inherited showing flag, then finishes both this activity and the stored
        // dialogInstance, which can be a different object from this one.
        isShowing = false;
        this.finish();
        dialogInstance.finish();
    }

    /**
     * Prepares a dialog with one action
     *
     * @param message The message of the dialog
     * @param txtBtn  The text to describe the action
     * @param dialog  The instance of the dialog
     */
    public CommonDialogActivity showOneButton(String message, String txtBtn, CommonDialogActivity dialog) {
        // Records the class and a fresh bundle with the message under extra_message_key and the
        // button text under extra_txt_onebtn_key. The new bundle keeps the left and right texts of
        // an earlier two-button call out of it. The same instance is returned so calls can be
        // chained.
        dialogClass = dialog.getClass();
        dialogBundle = new Bundle();
        dialogBundle.putString("extra_message_key", message);
        dialogBundle.putString("extra_txt_onebtn_key", txtBtn);
        twoButtons = false;
        dialogInstance = dialog;
        return dialog;
    }

    /**
     * Prepares a dialog with two actions
     *
     * @param message            The message of the dialog
     * @param txtLeftBtn         The text to describe the left action
     * @param txtRightBtn        The text to describe the right action
     */
    public CommonDialogActivity showTwoButtons(String message, String txtLeftBtn, String txtRightBtn) {
        // Builds a fresh bundle with the message and both button texts and sets twoButtons, then
        // stores and returns a new instance rather than this one.
        dialogBundle = new Bundle();
        dialogBundle.putString("extra_message_key", message);
        dialogBundle.putString("extra_txt_leftbtn_key", txtLeftBtn);
        dialogBundle.putString("extra_txt_rightbtn_key", txtRightBtn);
        twoButtons = true;
        dialogInstance = new CommonDialogActivity();
        return (CommonDialogActivity) dialogInstance;
    }
}
