/*
 * Builds a message dialog with a title, a message and either one button or a left/right pair. It
 * is laid out in its own inflated view or, when mIsSelfDialog is false, through a platform
 * AlertDialog.Builder. initView looks up the views, setListener wires button clicks to the
 * listeners held by the base class, and initData copies the stored texts, colors and pixel sizes
 * onto the views before adjustLayout sizes the panels. Clicks report location 1 for the single or
 * left button and 2 for the right button, passing sDialog to an OnDialogClickListener.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.R;

public class CommonDialog extends BaseDialog {


    /**
     * setContentView must come before any findViewById lookup, since the views only exist once the
     * layout is inflated.
     */
    public CommonDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_common);
        createInit();
    }

    /**
     * Callback for button clicks; location is 1 for the single or left button and 2 for the right
     * one, and d is the dialog held in sDialog.
     */
    public interface OnDialogClickListener extends BaseClickListener {
        void onClickListener(int location, BaseDialog d);
    }


    /**
     * 标题内容
     */
    private TextView titleView;
    /**
     * 消息内容
     */
    private TextView messageView;
    /**
     * 单键按穿
     */
    private Button finishButton;
    /**
     * 双按钮左侧键
     */
    private Button leftButton;
    /**
     * 双按钮又侧键
     */
    private Button rightButton;
    /**
     * 底部内容
     */
    private LinearLayout bottomLayout;
    /**
     * 消息标题内容
     */
    private LinearLayout tmLayout;
    /**
     * 单按钮显示
     */
    private LinearLayout oneButtonLayout;
    /**
     * 双按钮显示
     */
    private LinearLayout twoButtonLayout;
    /**
     * 内容
     */
    private LinearLayout contentLayout;
    /**
     * 根部
     */
    private RelativeLayout rootLayout;

    @Override
    protected void initView() {
        // Each lookup fills a field that setListener, initData and adjustLayout use later; the
        // fields stay null until this runs, so it must precede those methods.
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        finishButton = findViewById(R.id.btn_dialog_finish);
        bottomLayout = findViewById(R.id.ll_dialog_bomcontent);
        tmLayout = findViewById(R.id.ll_dialog_tm);
        rootLayout = findViewById(R.id.rl_dialog_content);
        oneButtonLayout = findViewById(R.id.ll_dialog_one);
        twoButtonLayout = findViewById(R.id.ll_dialog_two);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);
        contentLayout=findViewById(R.id.ll_dialog_content);
    }

    @Override
    protected void setListener() {
        // The single button and the left button share mLeftClickListener and both report location
        // 1, so a listener cannot tell them apart; initData makes only one of the two rows
        // visible.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored listener is cast to OnDialogClickListener, so any listener placed in
                // mLeftClickListener must implement that interface or the click throws
                // ClassCastException.
                if (mLeftClickListener != null) {
                    ((OnDialogClickListener) mLeftClickListener).onClickListener(1, sDialog);
                }
                // The dialog is dismissed after the callback, whether or not a listener was set.
                dimissDialog();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null) {
                    ((OnDialogClickListener) mLeftClickListener).onClickListener(1, sDialog);
                }
                dimissDialog();
            }
        });
        // The right button reports location 2 through mRightClickListener, under the same cast
        // rule as the left one.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightClickListener != null) {
                    ((OnDialogClickListener) mRightClickListener).onClickListener(2, sDialog);
                }
                dimissDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // Every text, color and size is pushed on each call, so values changed between showings
        // replace the earlier ones.
        titleView.setText(mTitle);
        messageView.setText(mMessage);
        finishButton.setText(mOneBtnText);
        leftButton.setText(mTwoBtnLeftText);
        rightButton.setText(mTwoBtnRightText);
        titleView.setTextColor(mTitleColor);
        messageView.setTextColor(mMessageColor);
        finishButton.setTextColor(mOneBtnColor);
        leftButton.setTextColor(mLeftBtnColor);
        rightButton.setTextColor(mRightBtnColor);
        // Sizes are applied with COMPLEX_UNIT_PX, so mTitleSize and the other size fields are raw
        // pixels, not sp: a value of 30 renders as 30 pixels on any screen density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMessageSize);
        finishButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOneBtnSize);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftBtnSize);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightBtnSize);
        // TextUtils.isEmpty also treats null as empty, so a missing title removes the title row
        // instead of leaving a blank line.
        if (TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.GONE);
        }

        // 调整布局
        adjustLayout();


        //显示哪个按钮
        if (mIsTwoButton) {
            // mIsTwoButton picks exactly one of the two button rows; the other is set GONE so it
            // takes no space.
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
        } else {
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 调整布局
     */
    private void adjustLayout() {
        // Wrap mode keeps the dp_270 width but lets the height follow the content; the fixed mode
        // below pins the panel to dp_270 by dp_148.
        if (mIsWrapContent) {
            int tm = (int) mContext.getResources().getDimension(R.dimen.dp_270);
            LinearLayout.LayoutParams rlTlayout = new LinearLayout.LayoutParams(tm, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(rlTlayout);

            RelativeLayout.LayoutParams rllt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int tmlp = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            rllt.leftMargin = tmlp;
            rllt.rightMargin = tmlp;
            int tmlpTop = (int) mContext.getResources().getDimension(R.dimen.dp_18);
            rllt.topMargin = tmlpTop;
            // tmLayout gets the wrap_dialog id so the bottom bar can be placed BELOW it; without
            // that id the rule set a few lines later would have nothing to anchor to.
            tmLayout.setId(R.id.wrap_dialog);
            tmLayout.setLayoutParams(rllt);

            // The button bar has a fixed dp_44 height and stacks under the text block, so the
            // total height is the text block plus its top margin plus the bar.
            int t_h=(int) mContext.getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams rlt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, t_h);
            rlt.addRule(RelativeLayout.BELOW, R.id.wrap_dialog);
            bottomLayout.setLayoutParams(rlt);

        } else {
            int w = (int) mContext.getResources().getDimension(R.dimen.dp_270);
            int h = (int) mContext.getResources().getDimension(R.dimen.dp_148);
            LinearLayout.LayoutParams rlTlayout = new LinearLayout.LayoutParams(w, h);
            rootLayout.setLayoutParams(rlTlayout);


            // Here the button bar is pinned to the bottom of the fixed-height panel and given the
            // size_dialog id, which the text block's ABOVE rule refers to; the text block then
            // fills the space between its top margin and the bar.
            int te=(int) mContext.getResources().getDimension(R.dimen.dp_44);
            RelativeLayout.LayoutParams rlt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, te);
            rlt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(rlt);
            bottomLayout.setId(R.id.size_dialog);

            //tm mLayout
            RelativeLayout.LayoutParams rllt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            int tmlp = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            rllt.leftMargin = tmlp;
            rllt.rightMargin = tmlp;
            int tmlpTop = (int) mContext.getResources().getDimension(R.dimen.dp_18);
            rllt.topMargin = tmlpTop;
            rllt.addRule(RelativeLayout.ABOVE, R.id.size_dialog);
            tmLayout.setLayoutParams(rllt);
        }


    }

    @Override
    public void onCreateDialog() {
        // When mIsSelfDialog is false, the inflated content is hidden and a platform
        // AlertDialog.Builder carries the title, message and buttons instead; an empty title or
        // message is skipped so the builder adds no blank section.
        if (!mIsSelfDialog) {
            contentLayout.setVisibility(View.GONE);
            mBuilder = new AlertDialog.Builder(mContext);

            //title
            if (!TextUtils.isEmpty(mTitle)) {
                mBuilder.setTitle(mTitle);
            }
            //message
            if (!TextUtils.isEmpty(mMessage)) {
                mBuilder.setMessage(mMessage);
            }
            //显示哪个按钮
            if (mIsTwoButton) {
                // The left text maps to the positive button and the right text to the negative
                // one, keeping the location values 1 and 2 that the custom buttons use.
                mBuilder.setPositiveButton(mTwoBtnLeftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLeftClickListener != null) {
                            ((OnDialogClickListener) mLeftClickListener).onClickListener(1, sDialog);
                        }
                    }
                });
                mBuilder.setNegativeButton(mTwoBtnRightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRightClickListener != null) {
                            ((OnDialogClickListener) mRightClickListener).onClickListener(2, sDialog);
                        }
                    }
                });
            } else {
                // The single-button form also calls dimissDialog after notifying the listener.
                mBuilder.setPositiveButton(mOneBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLeftClickListener != null) {
                            ((OnDialogClickListener) mLeftClickListener).onClickListener(1, sDialog);
                        }
                        dimissDialog();
                    }
                });
            }

        }
    }

    @Override
    public void onCreateView() {
        // The custom content is made visible only in self-dialog mode; otherwise onCreateDialog
        // has set it GONE.
        if (mIsSelfDialog) {
            contentLayout.setVisibility(View.VISIBLE);
        } 
    }
    
}
