/*
 * Shows a short toast-like dialog with a type icon and a message, closing itself 1.5 seconds after
 * initData runs. initData picks the icon from mToastType, sizes the centered panel from the
 * measured text width within minimum and maximum limits, and posts dismissTask on a Handler. The
 * dismiss listener removes that task and notifies an OnToastDismissListener. When mIsSelfDialog is
 * false, the panel is hidden and a platform Toast from ToastUtil2 is shown instead, then the
 * dialog is dismissed.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.R;

/**
 * toast样式提示框
 */

public class ToastDialog extends BaseToastDialog {
    /**
     * handler and dismissTask are field initializers, so both are already set when initView and
     * setListener run here.
     */
    public ToastDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_toast);
        initView();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the toast undimmed.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    public interface OnToastDismissListener extends BaseDismissListener {
        void onDismissed();
    }


    /**
     * tosat类型，成功标识
     */
    public static final int TYPE_SUCCESS = 1001;
    /**
     * tosat类型，警告标识
     */
    public static final int TYPE_WARNING = 1002;
    /**
     * tosat类型，错误标识
     */
    public static final int TYPE_ERROR = 1003;
    /**
     * tosat类型，普通提示
     */
    public static final int TYPE_NO_ICON = 1004;


    /**
     * 提示显示的icon
     */
    private ImageView icon;

    /**
     * 提示显示的信息
     */
    private TextView messageView;

    /**
     * 中间布局
     */
    private LinearLayout toastLayout;

    /**
     * 中间布局
     */
    private RelativeLayout contentLayout;


    private Handler handler = new Handler();


    /**
     * toast 左右padding
     */
    private int horizontalPadding = 0;

    /**
     * toast 最大宽
     */
    private int maxWidth = 0;


    /**
     * toast 最小宽
     */
    private int minWidth = 0;


    @Override
    protected void initView() {
        toastLayout = findViewById(R.id.toast_ll);
        icon = findViewById(R.id.toast_iv);
        messageView = findViewById(R.id.toast_tv);
        contentLayout=findViewById(R.id.rl_toastdialog_content);

        // dp_10 is cast to int and then doubled to cover both sides of the message.
        horizontalPadding = (int) getContext().getResources().getDimension(R.dimen.dp_10) * 2;
        maxWidth = (int) getContext().getResources().getDimension(R.dimen.dp_200);
        minWidth = (int) getContext().getResources().getDimension(R.dimen.dp_120);
    }


    @Override
    protected void setListener() {
        // Removing dismissTask on dismiss means an early manual dismiss cancels the pending
        // auto-close, so that task cannot fire during a later showing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //移除自动关闭任务
                handler.removeCallbacks(dismissTask);
                // The stored listener is cast to OnToastDismissListener, so it must implement that
                // interface; setDismissCallback only accepts that type.
                if (mDismissListener != null) {
                    ((OnToastDismissListener) mDismissListener).onDismissed();
                }
            }
        });

    }

    @Override
    protected void initData() {
        if (mToastType == TYPE_SUCCESS) {
            icon.setImageResource(R.drawable.common_tips_correct_nor);
        } else if (mToastType == TYPE_WARNING) {
            icon.setImageResource(R.drawable.taost_ico_warning);
        } else if (mToastType == TYPE_ERROR) {
            icon.setImageResource(R.drawable.common_tips_error_nor);
        } else if (mToastType == TYPE_NO_ICON) {
            icon.setVisibility(View.GONE);
        }

        // Empty text is also written to the view so the width measurement below works on an empty
        // string rather than on stale text.
        if (TextUtils.isEmpty(mMessage)) {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(mMessage);
        }


        /**
         * 调试相关宽度自适应
         * */
        TextPaint textPaint = messageView.getPaint();
        // Measures the single-line width of the message with the view's own paint, before any
        // wrapping.
        float desire = Layout.getDesiredWidth(messageView.getText().toString(), 0, messageView.getText().length(), textPaint);


        int actWidth = (int) desire + horizontalPadding;


        // Clamps the panel width. For example, with minWidth 240, maxWidth 400 and padding 40
        // pixels: text measuring 100 gives 140, so the width is fixed at 240; 300 gives 340, so
        // the panel wraps its content; 500 gives 540, so the width is fixed at 400 and the text
        // wraps. A result of exactly 240 or 400 matches no branch and keeps the previous layout
        // params.
        if (actWidth < minWidth) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(minWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            toastLayout.setLayoutParams(rl);
        } else if (actWidth > minWidth && actWidth < maxWidth) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            toastLayout.setLayoutParams(rl);
        } else if (actWidth > maxWidth) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(maxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            toastLayout.setLayoutParams(rl);
        }

        // Auto-closes after 1500 ms; each call to initData posts a new task.
        handler.postDelayed(dismissTask, 1500);
        mIsCancelAble = true;
    }

    @Override
    public void onCreateDialog() {
        if (!mIsSelfDialog) {
            contentLayout.setVisibility(View.GONE);
             // The system toast uses LENGTH_SHORT, and the dialog itself is dismissed right away
             // so only the toast stays on screen.
             ToastUtil2.makeToast(getContext(), mMessage, Toast.LENGTH_SHORT).show();

            dimissDialog();
        }
    }

    @Override
    public void onCreateView() {
        if (mIsSelfDialog) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dismiss runnable任务
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dimissDialog();
        }
    };

    /**
     * dismiss 监听
     */
    public void setDismissCallback(OnToastDismissListener listener) {
        // Replaces any earlier listener; only the latest one is called on dismiss.
        mDismissListener = listener;
    }


}
