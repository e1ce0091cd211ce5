/*
 * Drives the final password step of both registration and password reset, using account data
 * passed in a "register_info" bundle on the launching intent. initView reads that bundle, picks
 * phone or email mode and relabels the button for the reset flow. setListener ties text changes to
 * the icon visibility and to updateSubmitButton, which requires at least 6 characters. On submit
 * the password is MD5-hashed into the same bundle: a "register" verifyType forwards the bundle to
 * InviteCodeActivity, while "forget" calls the presenter's phone or email reset and, on success,
 * saves the login account, shows a success toast and returns to LoginActivity once it is
 * dismissed.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Utils.EditTextClearHelper;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Presenter.Activity.AccountPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.UI.MyCenter.InviteCodeActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 设置密码界面（注册、找回密码）
 */

public class PasswordSetImpl<T extends MBasePresenter> extends MBaseImpl<T> implements LoginView {

    /**
     * verifyType is compared with these ignoring case, so "Forget" also selects the reset flow.
     */
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_FORGET = "forget";

    private BaseActivity.FinishCallback callback;

    private EditText passwordInput;
    private ImageView clearPasswordIcon;
    private ImageView passwordToggleIcon;
    private Button submitButton;
    private TextView verifyContentView;

    // 用户名类型  1-手机号  2-邮箱地址
    private int accountType = 1;

    /**
     * accountType starts at this value, so when the bundle carries no email and no complete phone
     * pair, the phone branch of onSubmit is still taken.
     */
    private int TYPE_PHONE = 1;

    private int TYPE_EMAIL = 2;

    /**
     * Read from the intent in initView; onSubmit adds the hashed "password" to this same bundle
     * before passing it to InviteCodeActivity.
     */
    private Bundle registerInfo = null;
    private String countryCode;
    private String phoneNumber;
    private String email;
    private String verifyCode;
    private String verifyType;

    public PasswordSetImpl(Activity activity) {
        super(activity, activity, false);
    }

    /**
     * Stores the callback and then calls init(); the constructor alone does not.
     */
    public void setCallback(BaseActivity.FinishCallback callback) {
        this.callback = callback;
        init();
    }

    @Override
    public void initView() {

        // The launching intent must carry a "register_info" bundle; without it getBundleExtra
        // returns null and the reads below throw a NullPointerException.
        registerInfo = getActivity().getIntent().getBundleExtra("register_info");
        countryCode = registerInfo.getString("countryCode");
        phoneNumber = registerInfo.getString("phoneNumber");
        email = registerInfo.getString("email");
        verifyCode = registerInfo.getString("verifyCode");
        verifyType = registerInfo.getString("verifyType");

        // Phone mode needs both a country code and a number. The email check runs second, so if
        // the bundle holds a phone pair and an email, accountType ends as TYPE_EMAIL.
        if ((!TextUtils.isEmpty(countryCode) && (!TextUtils.isEmpty(phoneNumber)))) {
            accountType = TYPE_PHONE;
        }
        if (!TextUtils.isEmpty(email)) {
            accountType = TYPE_EMAIL;
        }

        mTitleType1.setTitle("");
        mTitleType1.setTitleColor(-1);
        mTitleType1.setBackDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

        verifyContentView = (TextView) $(R.id.verifyContentTv);
        submitButton = (Button) $(R.id.registerBtn);
        passwordInput = (EditText) $(R.id.passwordEt);
        clearPasswordIcon = (ImageView) $(R.id.passwordDelIv);
        passwordToggleIcon = (ImageView) $(R.id.passwordEyeIv);

        // Any verifyType other than "forget" keeps the layout's own button text.
        if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase(TYPE_FORGET)) {
            submitButton.setText(R.string.common_save);
        }

    }

    @Override
    public void setListener() {
        submitButton.setOnClickListener(this);
        // Uses the same handler as the submit button; onClick tells the two apart by view id.
        setOnClick(R.id.passwordEyeIv, this);

        // The helper links the field to its clear icon. Focus changes only update the clear icon,
        // while text changes also show or hide the eye icon; both then re-check the submit button.
        EditTextClearHelper h = new EditTextClearHelper(passwordInput, clearPasswordIcon);
        h.setOnFocusChangedListener(new EditTextClearHelper.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(String editText, boolean isLogin) {
                clearPasswordIcon.setVisibility(TextUtils.isEmpty(editText) ? View.INVISIBLE : View.VISIBLE);

                updateSubmitButton();
            }
        });
        h.setOnTextChangedListener(new EditTextClearHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                passwordToggleIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                clearPasswordIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                updateSubmitButton();
            }
        });

    }


    /**
     * The branch taken depends on an exact match of the input type with
     * TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. The else branch sets exactly that type and the first
     * branch sets a different one, so successive taps alternate between the two states, together
     * with the transformation method and the eye icon.
     */
    private void togglePasswordVisibility() {
        if (passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Setting a password input type can switch the field to a monospace font, so the
            // default typeface is reapplied after it.
            passwordInput.setTypeface(Typeface.DEFAULT);
            passwordToggleIcon.setImageResource(R.drawable.login_btn_not_visible_nor);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInput.setTypeface(Typeface.DEFAULT);
            passwordToggleIcon.setImageResource(R.drawable.login_btn_visible_nor);
        }
        // Puts the cursor back at the end after the input type and transformation change.
        passwordInput.setSelection(passwordInput.getText().toString().length());
    }

    private void updateSubmitButton() {
        boolean enablePassword = true;
        float alpha = 1.0f;
        // Two checks: the trimmed text must be non-empty and the untrimmed text at least 6
        // characters. Example: "12345" is 5 long and leaves the button disabled at alpha 0.65; six
        // spaces pass the length check but trim to empty, so they are rejected too; "abc123"
        // enables it at alpha 1.0.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            enablePassword = false;
        }
        if (passwordInput.getText().toString().length() < 6) {
            enablePassword = false;
        }

        alpha = enablePassword ? 1.0f : 0.65f;
        submitButton.setEnabled(enablePassword);
        submitButton.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerBtn:
                onSubmit();
                break;
            case R.id.passwordEyeIv:
                togglePasswordVisibility();
                break;
            default:
                break;
        }
    }

    private void onSubmit() {
        // The trimmed password is MD5-hashed before storing, so the invite step receives the hash,
        // not the plain text.
        String password = Md5Utils.md5(passwordInput.getText().toString().trim());
        registerInfo.putString("password", password);

        // verifyType picks the action inside each account type; a value that is neither "forget"
        // nor "register" makes this do nothing.
        if (accountType == TYPE_EMAIL) {
            if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase(TYPE_FORGET)) {
                forgetByEmail();

            }
            if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase(TYPE_REGISTER)) {
                // The bundle now carries the account data, verify code and hashed password for the
                // invite step; the finish callback is empty.
                InviteCodeActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object data) {

                    }
                }, registerInfo);
            }

        } else if (accountType == TYPE_PHONE) {
            if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase(TYPE_FORGET)) {
                forgetByPhone();

            }
            if (!TextUtils.isEmpty(verifyType) && verifyType.equalsIgnoreCase(TYPE_REGISTER)) {
                InviteCodeActivity.launch(getContext(), new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object data) {

                    }
                }, registerInfo);
            }
        }
    }

    /**
     * 通过手机号注册
     */
    private void registerByPhone() {
        // Hashes the field the same way as onSubmit, then calls the presenter with an empty string
        // after the verify code. On success it saves the phone and country code under the login
        // keys, shows a success toast and, once that closes, opens LoginActivity with the phone
        // and country code.
        String password = Md5Utils.md5(passwordInput.getText().toString().trim());

        ((AccountPresenter) mPresenter).registerWithPhone(countryCode, phoneNumber, password, verifyCode, "", new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseRespone) o);
            }

            public void handleResponse(BaseRespone response) {
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT,phoneNumber);
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_COUNTRY_CODE,countryCode);

                ToastDialog toastSuccess = showToastSuccess("");
                toastSuccess.showDialog();
                // Navigation waits on the toast's dismissal, so LoginActivity opens only after the
                // success toast closes.
                toastSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("phone",phoneNumber);
                        intent.putExtra("countryCode",countryCode);
                        // With CLEAR_TOP, if LoginActivity is already on the task's stack, the
                        // activities above it, including this screen, are finished rather than
                        // left behind the login screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }
                });


            }
        });
    }

    /**
     * 通过邮箱注册
     */
    private void registerByEmail() {
        // Email version of registerByPhone: the presenter gets the email, hashed password, verify
        // code and an empty string, and the LoginActivity intent carries the email.
        String password = Md5Utils.md5(passwordInput.getText().toString().trim());

        ((AccountPresenter) mPresenter).registerByEmail(email, password, verifyCode, "", new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseRespone) o);
            }

            public void handleResponse(BaseRespone response) {
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT,phoneNumber);

                ToastDialog toastSuccess = showToastSuccess("");
                toastSuccess.showDialog();
                toastSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("email",email);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }
                });

            }
        });
    }
    /**
     * 通过手机号重设密码
     */
    private void forgetByPhone() {
        String password = Md5Utils.md5(passwordInput.getText().toString().trim());

        ((AccountPresenter) mPresenter).resetPassword(getActivity(), countryCode, phoneNumber, verifyCode, password, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseRespone) o);
            }

            public void handleResponse(BaseRespone response) {
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT,phoneNumber);
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_COUNTRY_CODE,countryCode);
                ToastDialog toastSuccess = showToastSuccess("");
                toastSuccess.showDialog();
                toastSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("phone",phoneNumber);
                        intent.putExtra("countryCode",countryCode);

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }
                });

            }

            // A failure runs this empty handler, so the screen stays open with the password still
            // entered.
            @Override
            public void onFailed(String code, String message) {

            }
        });
    }

    /**
     * 通过EMAIL地址重设密码
     */
    private void forgetByEmail() {
        String password = Md5Utils.md5(passwordInput.getText().toString().trim());

        ((AccountPresenter) mPresenter).resetEmailPassword(getActivity(), email, verifyCode, password, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseRespone) o);
            }

            public void handleResponse(BaseRespone response) {
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT,phoneNumber);

                ToastDialog toastSuccess = showToastSuccess("");
                toastSuccess.showDialog();
                toastSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("email",email);

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }
                });


            }

            // As in forgetByPhone, a failure leaves the screen unchanged.
            @Override
            public void onFailed(String code, String message) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }
}
