/*
 * Shows a loading indicator in one of two forms: a text panel with an optional message, or an
 * ImageView playing a frame animation built by AnimationHelper. startAnimation builds the
 * animation on first use, starts it and shows the dialog, while dismiss stops it before closing.
 * When mIsSelfDialog is false, the custom panel is hidden and a platform ProgressDialog is built
 * with the title and message instead.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.R;
import com.android.commonbase.Utils.Utils.AnimationHelper;

/**
 * 加载对话框
 *
 */

 public class LoadingDialog extends BaseLoadingDialog {

    /**
     * 正在加载文本
     */
    private TextView loadingText;

    private AnimationHelper animator;

    private AnimationHelper.AnimationHandle animationHandle;

    /**
     * 显示动画的ImageView
     */
    private ImageView animalImage;

    private LinearLayout contentLayout;


    /**
     * initView and setListener run right after the layout is inflated because setIconMode and
     * clearBackground use the looked-up views and may be called before the dialog is shown.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_loading);
        initView();
        setListener();
    }


     /**
      * 设置是否是icon显示
      * */
     public void setIconMode(boolean isIcon){
         if (isIcon){
             contentLayout.setVisibility(View.GONE);
             animalImage.setVisibility(View.VISIBLE);
         }else {
             contentLayout.setVisibility(View.VISIBLE);
             animalImage.setVisibility(View.GONE);
         }
     }

    @Override
    public void dismiss() {
        if(animationHandle!=null){
        	animationHandle.stop();
        }
        super.dismiss();
    }


    /**
     * 开始动画
     *
     * @return
     */
    public LoadingDialog startAnimation() {
        try {
            // The helper and handle are created once and reused, so later calls only restart the
            // same animation.
            if (animator == null) {
                animator = AnimationHelper.getInstance(getContext());
                animationHandle = animator.createAnimation(R.array.animation_low_mist, 15, 0, animalImage);
            }
            animationHandle.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        show();

        return this;
    }

    /**
     * 加载控件初始化
     */
    @Override
    protected void initView() {
        contentLayout=findViewById(R.id.ll_loadingdialog_content);
        loadingText = (TextView) findViewById(R.id.loading_tv);
        animalImage = findViewById(R.id.animalIv);
    }

    @Override
    protected void initData() {
        // A null or empty message hides the text view instead of showing an empty line.
        if (!TextUtils.isEmpty(mMessage)) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(mMessage);
        } else {
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * 清除背景
     */
    public LoadingDialog clearBackground() {
        contentLayout.setBackground(null);
        return this;
    }
    
    @Override
    protected void setListener() {
    }

    @Override
    public void onCreateDialog() {
        if (!mIsSelfDialog){
            contentLayout.setVisibility(View.GONE);
            mProgressDialog = new ProgressDialog(mContext);
            //title
            if (!mTitle.equals("")) {
                mProgressDialog.setTitle(mTitle);
            }
            //message
            if (!mMessage.equals("")) {
                mProgressDialog.setMessage(mMessage);
            }
        }
    }

    @Override
    public void onCreateView() {
        if (mIsSelfDialog){
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
