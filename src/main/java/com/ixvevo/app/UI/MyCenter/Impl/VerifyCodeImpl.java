/*
 * Drives a six-box verification-code screen for phone or email codes. It reads the target address
 * and a verifyType of login, register or forget from the launching Intent. Each box's
 * CodeTextWatcher moves focus forward and re-checks whether all six boxes are filled, and
 * CodeKeyListener moves focus back on delete. In phone login the sixth digit triggers
 * loginWithCode, which saves the account and user and opens MainActivity. Otherwise the next
 * button sends the joined code to the presenter's verify call for that type and opens
 * SetPasswordActivity on success, while a 60-second countdown gates the resend link.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.SetPasswordActivity;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

/**
 * 验证码
 *
 * @param <T>
 */
public class VerifyCodeImpl<T extends MBasePresenter> extends MBaseImpl<T> implements LoginView {

    /**
     * One EditText per digit; the watchers, the key listeners and both code builders all assume
     * exactly six boxes, indexed 0 to 5.
     */
    private EditText[] codeInputs = new EditText[6];
    private String countryCode, phoneNumber, verifyType, email;
    private Button nextBtn;
    private TextView verifyContentTv;
    private TextView resendTv;

    private CountDownTimer countDownTimer;
    private CodeTextWatcher codeWatcher;
    /**
     * mode starts at phoneMode, so when the Intent carries neither an email nor a phone number,
     * the screen behaves as phone mode.
     */
    private int mode = 1, phoneMode = 1, emailMode = 2;
    /**
     * Notified with null after a successful code login, once the success dialog is dismissed.
     */
    private BaseActivity.FinishCallback finishListener;

    public VerifyCodeImpl(Activity activity) {
        super(activity, activity, false);
    }

    public void setFinishListener(BaseActivity.FinishCallback finishListener) {
        // init() runs from here, so the listener is in place before the views, listeners and
        // countdown are set up.
        this.finishListener = finishListener;
        init();
    }

    @Override
    public void initView() {
        Intent intent = getActivity().getIntent();
        email = intent.getStringExtra("email");
        phoneNumber = intent.getStringExtra("phoneNumber");
        countryCode = intent.getStringExtra("countryCode");
        verifyType = intent.getStringExtra("verifyType");
        if (!TextUtils.isEmpty(email)) {
            mode = emailMode;
        }
        // Phone is checked after email, so when the Intent carries both an email and a full phone
        // number, phone mode wins.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber)) {
            mode = phoneMode;
        }
        nextBtn = $(R.id.nextBtn);
        // Code login submits itself when the sixth digit is typed, so the next button is hidden
        // for it.
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("login")) {
            nextBtn.setVisibility(View.GONE);
        }
        mTitleType1.setTitle("");
        mTitleType1.setTitleColor(-1);
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

        verifyContentTv = $(R.id.verifyContentTv);
        if (mode == phoneMode) {
            // Phone mode shows the country code and the number, separated by a space, after the
            // code-sent text.
            verifyContentTv.setText(getString(R.string.account_code_has_sent) + countryCode + " " + phoneNumber);
        }
        if (mode == emailMode) {
            verifyContentTv.setText(getString(R.string.account_code_has_sent) + email);
        }
        resendTv = $(R.id.verifyResend);
        codeInputs[0] = $(R.id.verifyEt0);
        codeInputs[1] = $(R.id.verifyEt1);
        codeInputs[2] = $(R.id.verifyEt2);
        codeInputs[3] = $(R.id.verifyEt3);
        codeInputs[4] = $(R.id.verifyEt4);
        codeInputs[5] = $(R.id.verifyEt5);
        // Each box gets its own watcher and key listener that know the box's index, which is how
        // focus moves between neighbouring boxes.
        for (int ix = 0; ix < 6; ix++) {
            codeInputs[ix].addTextChangedListener(new CodeTextWatcher(ix));
            codeInputs[ix].setOnKeyListener(new CodeKeyListener(ix));
        }
        codeInputs[0].setFocusable(true);
        codeInputs[0].setFocusableInTouchMode(true);
        // The button starts disabled and dimmed to 0.65 alpha until every box holds a digit.
        nextBtn.setEnabled(false);
        nextBtn.setAlpha(0.65f);
    }

    @Override
    public void setListener() {
        resendTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        startCountdown();
    }


    private void startCountdown() {
        resendTv.setEnabled(false);
        // Runs 60 000 ms in 1 000 ms ticks, and onTick shows the whole seconds left; for example,
        // 42 700 ms remaining gives 42 by integer division, shown as the resend text plus "42S".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // UI updates are skipped once the activity is finishing, because the timer is not
                // tied to the activity's lifecycle.
                if (!getActivity().isFinishing()) {
                    int i = (int) (l / 1000);
                    resendTv.setText(getString(R.string.account_resend) + i + "S");
                    resendTv.setTextColor(getContext().getResources().getColor(R.color.color_B8B8B8));
                }
            }

            @Override
            public void onFinish() {
                // Resend is re-enabled only when the countdown ends; each successful resend calls
                // startCountdown again, which disables it anew.
                resendTv.setText(getString(R.string.common_send_again));
                resendTv.setEnabled(true);

                resendTv.setTextColor(getContext().getResources().getColor(R.color.color_F47297));
            }
        };
        countDownTimer.start();

    }

    private void requestPhoneCode() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoNetworkDialog();
            return;
        }
        String phoneNumb = phoneNumber;
        // At most one branch matches a given verifyType; an empty or unrecognised type sends no
        // request at all.
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("register")) {
            mPresenter.requestPhoneCodeForRegister(countryCode, phoneNumb, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    // A successful resend only shows a toast and restarts the countdown; no field
                    // of the response is read.
                    onCodeSent((CodeRespone) object);
                }

                public void onCodeSent(CodeRespone codeRespone) {
                    VerifyCodeImpl.this.showGreenToast(VerifyCodeImpl.this.getContext().getString(R.string.account_code_send_success));
                    startCountdown();
                }
            });

        }
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("login")) {
            mPresenter.requestPhoneCodeForLogin(countryCode, phoneNumb, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    onCodeSent((CodeRespone) object);
                }

                public void onCodeSent(CodeRespone codeRespone) {
                    VerifyCodeImpl.this.showGreenToast(VerifyCodeImpl.this.getContext().getString(R.string.account_code_send_success));
                    startCountdown();
                }
            });
        }
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("forget")) {
            mPresenter.requestPhoneCodeForForget(countryCode, phoneNumb, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    onCodeSent((CodeRespone) object);
                }

                public void onCodeSent(CodeRespone codeRespone) {
                    VerifyCodeImpl.this.showGreenToast(VerifyCodeImpl.this.getContext().getString(R.string.account_code_send_success));
                    startCountdown();
                }
            });
        }

    }

    private void requestEmailCode() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoNetworkDialog();
            return;
        }
        // Email codes have only register and forget branches, so an email login type sends no
        // request.
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("register")) {
            mPresenter.requestEmailCodeForRegister(email, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    onCodeSent((CodeRespone) object);
                }

                public void onCodeSent(CodeRespone codeRespone) {
                    VerifyCodeImpl.this.showGreenToast(VerifyCodeImpl.this.getContext().getString(R.string.account_code_send_success));
                    startCountdown();

                }
            });
        }
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("forget")) {
            mPresenter.requestEmailCodeForForget(email, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    // This branch casts the result to BaseRespone, unlike the other code requests,
                    // which use CodeRespone.
                    onCodeSent((BaseRespone) object);
                }

                public void onCodeSent(BaseRespone baseRespone) {
                    VerifyCodeImpl.this.showGreenToast(VerifyCodeImpl.this.getContext().getString(R.string.account_code_send_success));
                    startCountdown();

                }
            });
        }

    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.nextBtn:
                // Joins the six boxes in order, so boxes holding 1 to 6 give "123456". Empty boxes
                // would shorten the code, but the watcher enables the button only when all six are
                // filled.
                String verifyCode = "";
                for (int i = 0; i < 6; i++) {
                    verifyCode += codeInputs[i].getText().toString();
                }
                // mode only ever holds one of the two values assigned in initView, so exactly one
                // branch runs.
                if (mode == emailMode) {
                    verifyEmailCode(verifyCode, verifyType);
                } else if (mode == phoneMode) {
                    verifyPhoneCode(verifyCode, verifyType);
                }
                break;
            case R.id.verifyResend:
                if (mode == emailMode) {
                    requestEmailCode();
                } else if (mode == phoneMode) {
                    requestPhoneCode();
                }
                break;
        }
    }


    private void verifyPhoneCode(String verifyCode, String verifyType) {
        // The bundle for SetPasswordActivity carries the number, the code and the verifyType
        // field. The branches below test the parameter, which onClick passes in as that same
        // field.
        final Bundle args = new Bundle();
        args.putString("countryCode", countryCode);
        args.putString("phoneNumber", phoneNumber);
        args.putString("verifyCode", verifyCode);
        args.putString("verifyType", this.verifyType);
        // Forget and register use different presenter verify calls but both continue to
        // SetPasswordActivity with the same bundle; any other type does nothing here.
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("forget")) {
            mPresenter.getResetPhoneCodeVerify(getActivity(), countryCode, phoneNumber, verifyCode, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The empty FinishCallback means this screen takes no action when the password
                    // screen finishes.
                    SetPasswordActivity.start(VerifyCodeImpl.this.getContext(), new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object object) {

                        }
                    }, args);

                }
            });
        }
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("register")) {
            mPresenter.registerPhoneCodeVerify(getActivity(), countryCode, phoneNumber, verifyCode, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    SetPasswordActivity.start(VerifyCodeImpl.this.getContext(), new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object object) {

                        }
                    }, args);

                }
            });
        }

    }

    private void verifyEmailCode(String verifyCode, String verifyType) {
        // Follows the same flow as verifyPhoneCode, keyed by the email address instead of a
        // country code and number.
        final Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("verifyCode", verifyCode);
        args.putString("verifyType", this.verifyType);
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("forget")) {
            mPresenter.getResetEmailCodeVerify(getActivity(), email, verifyCode, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    SetPasswordActivity.start(VerifyCodeImpl.this.getContext(), new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object object) {

                        }
                    }, args);
                }
            });
        }
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("register")) {
            mPresenter.registerEmailCodeVerify(getActivity(), email, verifyCode, new SuccessCallback() {
                @Override
                public void onSuccess(Object object) {
                    SetPasswordActivity.start(VerifyCodeImpl.this.getContext(), new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object object) {

                        }
                    }, args);

                }
            });
        }

    }


    /**
     * 验证登录
     */
    private void loginWithCode() {
        // The watcher calls this only in phone login mode, so the account is the phone number and
        // the country code is sent separately.
        String account = phoneNumber;
        String code = "";
        //获取输入的验证码
        for (int i = 0; i < 6; i++) {
            code += codeInputs[i].getText().toString();
        }
        //验证账号
        mPresenter.verifyLogin(getActivity(), countryCode, account, code, new SuccessCallback() {
            @Override
            public void onSuccess(Object object) {
                onLoginSuccess((User) object);
            }

            public void onLoginSuccess(User user) {
                String account = phoneNumber;
                // The account and country code are stored in preferences before the user record is
                // saved and the success dialog is shown.
                AppApplication.getInstance().getPreferences().putString(AppConstants.LOGIN_ACCOUNT, account);
                AppApplication.getInstance().getPreferences().putString(AppConstants.LOGIN_COUNTRY_CODE, countryCode);
                /*
                 * 保存登录用户信息
                 */
                GreenDaoHelp.saveUserInfo(user);
                // The remaining steps wait for the success dialog to be dismissed: close this
                // screen, notify the listener with null, then open MainActivity.
                VerifyCodeImpl.this.showToastSuccess(getString(R.string.common_successfull)).showDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        VerifyCodeImpl.this.finish();
                        if (finishListener != null) {
                            finishListener.finish(null);
                        }
                        startActivity(MainActivity.class);
                    }
                });
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 手动输入验证码
     */
    public class CodeTextWatcher implements TextWatcher {
        /**
         * Position of the box this watcher belongs to, used to find the next box to focus.
         */
        private int index = 0;

        public CodeTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // enable stays true only if none of the six boxes is empty.
            boolean enable = true;
            for (int i = 0; i < 6; i++) {
                if (TextUtils.isEmpty(codeInputs[i].getText().toString())) {
                    enable = false;
                }
            }
            // Phone login submits as soon as all six boxes are filled and returns before moving
            // focus. In every other case the next button's enabled state and alpha track whether
            // the code is complete.
            if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase("login") && mode == phoneMode) {
                if (enable == true) {
                    loginWithCode();
                    return;
                }

            } else {
                float alph = 1f;
                if (!enable) {
                    alph = 0.65f;
                }
                nextBtn.setEnabled(enable);
                nextBtn.setAlpha(alph);
            }
            // 刚开始时候不响应自动跳转事件
            if (TextUtils.isEmpty(editable.toString())) {
                return;
            }
            // The last box, index 5, has no next box, so focus stays there.
            if (index < 5) {
                EditText nextEdit = codeInputs[index + 1];
                nextEdit.requestFocus();
                nextEdit.setSelection(nextEdit.getText().length());
            }
        }
    }

    /**
     * 按键侧听(删除)
     */
    public class CodeKeyListener implements View.OnKeyListener {
        /**
         * Position of the box this listener watches; box 0 has no box before it.
         */
        private int index = 0;

        public CodeKeyListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only the key-down of delete on boxes after the first is handled. The first box
            // returns false, so its EditText keeps its own delete behaviour.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && index > 0) {
                // A filled box is cleared in place, and an empty one hands focus to the previous
                // box and clears it, so repeated deletes walk backwards one digit at a time.
                if (!TextUtils.isEmpty(codeInputs[index].getText().toString())) {
                    codeInputs[index].setText("");
                    return true;
                } else {
                    EditText preEdit = codeInputs[index - 1];
                    preEdit.requestFocus();
                    preEdit.setText("");
                    return true;
                }
            }
            return false;
        }
    }


}
