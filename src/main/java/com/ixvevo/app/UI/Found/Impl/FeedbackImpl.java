/*
 * Shows the feedback start screen: five category rows, a phone number and a website. Tapping a row
 * reads its first two TextViews as title and description and opens the detail form with them,
 * showing a success toast when that form reports back. Tapping the number asks for confirmation,
 * then requests the call permission and dials only when it is granted; tapping the website opens
 * it in the in-app web view.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.WebViewActivity;
import com.ixvevo.app.UI.Found.FeedbackDetailActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * Acts as the click listener for every row and link it sets up in setListener.
 */
public class FeedbackImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener {
    private String TAG = "FeedbackImpl";

    private LinearLayout layoutApp;
    private LinearLayout layoutScreen;
    private LinearLayout layoutPrint;
    private LinearLayout layoutDevice;
    private LinearLayout layoutOther;

    private TextView feedbackNumberTv;
    private TextView feedbackWebsiteTv;

    public FeedbackImpl(Activity activityRef) {
        super(activityRef, activityRef, true);
        Log.i(TAG, "FeedbackImpl.");

    }

    @Override
    public void initView() {
        mTitleType1.setTitleText(getString(R.string.found_feedback));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        mTitleType1.setTitleColor(-1);
        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

        // The back arrow just closes this screen.
        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutApp = findViewById(R.id.layoutApp);
        layoutScreen = findViewById(R.id.layoutScreen);
        layoutPrint = findViewById(R.id.layoutPrint);
        layoutDevice = findViewById(R.id.layoutDevice);
        layoutOther = findViewById(R.id.layoutOther);
        feedbackNumberTv = findViewById(R.id.feedbackNumberTv);
        feedbackWebsiteTv = findViewById(R.id.feedbackWebsiteTv);

    }

    @Override
    public void setListener() {
        layoutApp.setOnClickListener(this);
        layoutScreen.setOnClickListener(this);
        layoutPrint.setOnClickListener(this);
        layoutDevice.setOnClickListener(this);
        layoutOther.setOnClickListener(this);
        feedbackNumberTv.setOnClickListener(this);
        feedbackWebsiteTv.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The five category rows share one branch, so each row layout must keep its title and
        // description TextViews as children 0 and 1.
        switch (v.getId()) {
            case R.id.layoutApp:
            case R.id.layoutScreen:
            case R.id.layoutPrint:
            case R.id.layoutDevice:
            case R.id.layoutOther:
                LinearLayout layout = (LinearLayout) v;
                String title = ((TextView) layout.getChildAt(0)).getText().toString();
                String desc = ((TextView) layout.getChildAt(1)).getText().toString();
                // The detail form's finish callback fires after a successful post, and the toast
                // is shown on this screen.
                FeedbackDetailActivity.newInstance(getContext(), title, desc, new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object data) {
                        showToastSuccess(getString(R.string.mycenter_feedback_success)).showDialog();
                    }
                });
                break;
            case R.id.feedbackNumberTv:
                // The number shown on screen is the one offered for dialing.
                showCallDialog(feedbackNumberTv.getText().toString());
                break;
            case R.id.feedbackWebsiteTv:
                // The app name is used as the page title and the link text as the URL.
                WebViewActivity.start(getContext(), getString(R.string.app_name), feedbackWebsiteTv.getText().toString());
                break;
        }
    }

    /**
     * Left button only dismisses; right button dismisses, then requests CALL_PHONE and dials tel
     * only from onAgreen, so nothing is dialed if the permission is refused.
     */
    private void showCallDialog(final String tel) {
        String title = "";
        String message = getContext().getResources().getString(R.string.uc_is_callphone) + "\n" + tel;
        String leftText = getContext().getResources().getString(R.string.common_cancel);
        String rightText = getContext().getResources().getString(R.string.common_ok);

        CommonDialog commonDialog = showTwoBtnDialog(title, message, leftText, rightText);

        commonDialog.setLeftTextColor(Color.parseColor("#B8B8B8"));
        commonDialog.setRightTextColor(Color.parseColor("#000000"));
        commonDialog.setLeftClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int leftOrRight, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        commonDialog.setRightClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int leftOrRight, BaseDialog dialog) {
                dialog.dismiss();

                String sotre = getContext().getResources().getString(R.string.common_store);
                String permissionDescription = getContext().getResources().getString(R.string.common_nopermission, sotre);
                // The adapter type lets only the grant case be overridden; other permission
                // outcomes do nothing here.
                requestPermission(Manifest.permission.CALL_PHONE, permissionDescription, new BasePermissionActivity.PermissionCallbackAdapter() {
                    @Override
                    public void onAgreen(String partnerPermission) {
                        ScreenUtil.callPhone(tel, getContext());
                    }
                });
            }
        });

        commonDialog.showDialog();
    }

    /**
     * Item clicks are not used on this screen.
     */
    @Override
    public void onItemClick(View view, int positon) {

    }

}
