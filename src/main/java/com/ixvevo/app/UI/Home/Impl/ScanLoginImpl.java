/*
 * Shows a confirmation screen for one of two actions chosen by setLoginParams: confirming a login
 * from a scanned QR code, or logging a terminal out. The login button leads either to
 * confirmLogin, which sends the code and then polls the terminal status for up to 30 seconds
 * before closing the screen, or to a confirm dialog that calls logoutTerminal and closes after a
 * success dialog. The login and logout requests go through the presenter cast to QrLoginPresenter;
 * the status poll calls terminalStatus on the base presenter.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Utils.ClickUtil;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Presenter.Album.QrLoginPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.ScanCodeActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class ScanLoginImpl<T extends MBasePresenter> extends MBaseImpl<T> {

    private String qrCode;
    private TextView  messageView;
    private Button loginButton;
    //true：确认扫码登录        false：确认是否退出登录
    private boolean confirmMode;

    public ScanLoginImpl(Activity context) {
        super(context, context, false);


    }


    @Override
    public void initView() {
        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_cancel_nor));

        messageView = (TextView) findViewById(R.id.msgTv);
        loginButton = (Button) findViewById(R.id.loginBtn);

        // setLoginParams has to run before initView, or the default false shows the logout texts.
        if (confirmMode)
        {
            messageView.setText(R.string.account_the_account);
            loginButton.setText(R.string.account_confirm_the_login);
        }
        else
        {
            messageView.setText(R.string.account_logout);
            loginButton.setText(R.string.account_exit);
        }
    }

    //设置是否是扫码登陆  或者是退出登陆
    public void setLoginParams(String qrCode,boolean confirmMode) {
        // The code is only stored here; onClick passes it to confirmLogin.
        this.qrCode = qrCode;
        this.confirmMode = confirmMode;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        setOnClick(R.id.loginBtn, this);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted one are dropped, and nothing is sent while
        // offline.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }

        if (!hasNetwork()) {
            return;
        }

        switch (v.getId()) {
            case R.id.loginBtn:

                if(confirmMode)
                {
                    confirmLogin(qrCode);
                }
                else
                {
                    showExitDialog();
                }



                break;

        }


    }


    //显示退出登陆的dialog
    private void showExitDialog()
    {
        // The right button dismisses and logs out; the left one only dismisses.
        showTwoBtnDialogDisable("",
                getContext().getResources().getString(R.string.account_exit) + "?",
                getContext().getResources().getString(R.string.common_cancel),
                getContext().getResources().getString(R.string.common_ok)
        ).setLeftClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int viewId, final BaseDialog dialog) {
                dialog.dimissDialog();

            }
        }).setRightClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int viewId, BaseDialog dialog) {
                dialog.dimissDialog();


                logout2();

            }
        }).showDialog();
    }


    private void logout2() {
        ((QrLoginPresenter) mPresenter).logoutTerminal(new SuccessCallback() {
            @Override
            public void onSuccess(Object response) {

                showSuccessDialog(new SuccessCallback() {
                    @Override
                    public void onSuccess(Object event) {

                       finish();
                    }
                });

            }

        });
    }

    /**
     * Stops overlapping login requests; cleared once the login call answers, before polling
     * begins.
     */
    boolean isRequesting = false;

    private void pollLoginStatus(final String qrCode, final int id, final long startTime) {
        // The 30 s limit runs from the first poll and is checked only before each new request: a
        // failure returning at 29.9 s sends one more request, and the next failure after 30 s ends
        // with the timeout toast.
        if ((System.currentTimeMillis() - startTime) >= 30000) {
            hideLoadingDialog();
            showGreenToast(getString(R.string.account_scan_loging_timeout));
        } else {
            mPresenter.terminalStatus(true,new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    String status=(String) response;

                    finishLogin(status);
                }

                @Override
                public void onFailed(String status, String message) {
                    // A failed status check retries at once, with no delay, until success or the
                    // time limit.
                    pollLoginStatus(status, id + 1, startTime);
                }

                // Any successful status closes the screen; the returned string is not inspected.
                public void finishLogin(String status) {

                    hideLoadingDialog();

                    finish();

                }


            });
        }
    }




    public void confirmLogin(final String qrCode) {
        if (isRequesting) {
            return;
        }

        isRequesting = true;

        UmengStatistics.logEvent(getContext(), "anjou_login_confirm");
        // The loading dialog stays up through login and polling and is hidden by a timeout, a poll
        // success or a login failure.
        showLoading(getString(R.string.account_scan_loging)).showDialog();

        ((QrLoginPresenter) mPresenter).loginByQrcode(qrCode, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                isRequesting = false;
                pollLoginStatus(qrCode, 1, System.currentTimeMillis());
            }

            @Override
            public void onFailed(String status, String message) {
                isRequesting = false;
                hideLoadingDialog();

                // Only these two failure codes offer a rescan; any other failure just hides the
                // loading dialog and leaves the screen open.
                if (status.equals("105003")||status.equals("105002")) {
                    String msg = getContext().getResources().getString(R.string.account_qr_scan_again);
                    String cancel = getContext().getResources().getString(R.string.common_cancel);
                    String ok = getContext().getResources().getString(R.string.common_ok);

                    showTwoBtnDialog("", msg, cancel, ok).setRightClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(int viewId, final BaseDialog dialog) {
                            // Rescan closes this screen and opens the scanner again; the left
                            // button only closes.
                            dialog.dimissDialog();
                            finish();
                            ScanCodeActivity.launch(getActivity());
                        }
                    }).setLeftClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(int viewId, BaseDialog dialog) {
                            dialog.dimissDialog();
                            finish();
                        }
                    }).showDialog();
                }
            }
        });
    }
}
