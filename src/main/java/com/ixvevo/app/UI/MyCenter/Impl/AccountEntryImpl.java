/*
 * Runs the sign-up screen where the user enters either a phone number or an email address,
 * switching between the two with tabs. initView binds the views and enters phone mode, setListener
 * wires the clicks, and initData makes the clear-helper's text and focus callbacks re-run
 * updateNextButton, which enables Next only for input valid in the current mode. currentMode is
 * the shared state that both the validation and the Next handler branch on, and a mode switch
 * parks the old input in savedPhone or savedEmail. Next, given a network, asks the SignUpPresenter
 * to send a phone or email code and on success opens VerifyCodeActivity for "register".
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Utils.EditTextClearHelper;
import com.android.commonbase.Utils.Utils.EditTextUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ValidateUtils;
import com.ixvevo.app.Presenter.Activity.SignUpPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.ChooseCountryActivity;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.UI.MyCenter.Model.Country;
import com.ixvevo.app.UI.MyCenter.VerifyCodeActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 账号输入界面 内容层
 * 分为邮箱和手机号
 */

public class AccountEntryImpl<T extends MBasePresenter> extends
        MBaseImpl<T> implements LoginView {

    private EditText accountInput;
    private ImageView checkIcon;
    private ImageView clearIcon;
    private View phoneLine;
    private View emailLine;
    private TextView phoneTab;
    private TextView emailTab;
    private Button nextButton;

    private TextView countryCodeView;
    private Country selectedCountry;

    // 1-手机号  2-邮箱
    private int currentMode = 0;
    /**
     * currentMode starts at 0, matching neither of these, so the first switchToPhone call from
     * initView gets past its early-return check and fully sets up phone mode.
     */
    private int PHONE_MODE = 1;
    private int EMAIL_MODE = 2;

    /**
     * Set through setCallback.
     */
    private BaseActivity.FinishCallback callback;

    public AccountEntryImpl(Activity activity) {
        super(activity, activity, false);
    }

    /**
     * Besides storing the callback this calls init(), and the constructor does not, so the owning
     * screen must call setCallback for init() to run.
     */
    public void setCallback(BaseActivity.FinishCallback callback) {
        this.callback = callback;
        init();
    }

    // 之前输入的手机号和邮箱 切换时进行赋值
    private String savedPhone;
    /**
     * Each is written only when leaving its mode and is read back only when it still passes
     * validation.
     */
    private String savedEmail;

    @Override
    public void initView() {
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        mTitleType1.setTitle("");
        mTitleType1.setTitleColor(-1);
        mTitleType1.setBackDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

        accountInput = (EditText) $(R.id.userNameEt);
        nextButton = (Button) $(R.id.nextBtn);
        clearIcon = (ImageView) $(R.id.userNameDelIv);
        checkIcon = (ImageView) $(R.id.userNameCheckIv);
        phoneTab = (TextView) findViewById(R.id.phoneTv);
        emailTab = (TextView) findViewById(R.id.emailTv);
        phoneLine = findViewById(R.id.phoneView);
        emailLine = findViewById(R.id.emailView);
        countryCodeView = (TextView) findViewById(R.id.countryCodeTv);
        EditTextUtils.init(accountInput);
        // Runs after every view it touches is bound; it clears the field and sets the phone hint,
        // the phone input type and the 11-character limit.
        switchToPhone();

    }

    @Override
    public void setListener() {

        nextButton.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        // Called once here so Next starts disabled while the field is empty, before any text event
        // arrives.
        updateNextButton();
    }

    // 输入的手机号或邮箱格式正确时才可点击下一步
    private void updateNextButton() {
        boolean hasInput = true;
        boolean isValid = false;
        float alpha = 1.0f;
        // Trimmed, so whitespace-only input counts as empty. Example: in phone mode, "abc" has
        // input but fails isPhoneNumber, so isValid stays false and the button is disabled at
        // alpha 0.65; a number that passes gives an enabled button at alpha 1.0. While currentMode
        // is still 0 neither check can pass.
        String accountNumber = accountInput.getText().toString().trim();

        if (TextUtils.isEmpty(accountNumber))
            hasInput = false;

        if (currentMode == PHONE_MODE && hasInput && ValidateUtils.isPhoneNumber(accountNumber)) {
            isValid = true;
        }

        if (currentMode == EMAIL_MODE && hasInput && ValidateUtils.isEmail(accountNumber)) {
            isValid = true;
        }

        alpha = isValid ? 1.0f : 0.65f;
        boolean enable = isValid ? true : false;
        nextButton.setEnabled(enable);
        nextButton.setAlpha(alpha);
    }

    @Override
    public void initData() {

        // The helper links the field to the clear icon; both of its callbacks end by re-running
        // updateNextButton, so the button state follows the current text.
        EditTextClearHelper h = new EditTextClearHelper(accountInput, clearIcon);
        h.setOnFocusChangedListener(new EditTextClearHelper.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(String editText, boolean isLogin) {
                if (ValidateUtils.isPhoneNumber(editText)) {
                }
                updateNextButton();
            }
        });
        h.setOnTextChangedListener(new EditTextClearHelper.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                if (ValidateUtils.isPhoneNumber(s)) {
                }
                updateNextButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // The network check comes first, so with no connection no code request is made and
                // a dialog is shown instead.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                    return;
                }
                if (currentMode == PHONE_MODE) {
                    // The raw text is sent, not trimmed as in updateNextButton; the 11-character
                    // filter and phone input type limit what it can hold.
                    final String phone = accountInput.getText().toString();
                    // The country code is whatever the view currently displays, which
                    // onActivityResult overwrites after a country is chosen.
                    final String countryCode = countryCodeView.getText().toString();
                    ((SignUpPresenter) mPresenter).sendPhoneCode(countryCode, phone, new SuccessCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The response is cast to CodeRespone; its contents are not read
                            // before navigating.
                            handleResponse((CodeRespone) data);
                        }

                        public void handleResponse(CodeRespone result) {
                            // Opens the code screen with the same country code and phone captured
                            // before the request, tagged "register"; its finish callback does
                            // nothing.
                            VerifyCodeActivity.startWithPhone(getContext(), new BaseActivity.FinishCallback() {
                                @Override
                                public void finish(Object data) {


                                }
                            }, countryCode, phone, "register");

                        }
                    });

                } else if (currentMode == EMAIL_MODE) {
                    final String email = accountInput.getText().toString();
                    ((SignUpPresenter) mPresenter).sendEmailCode(email, new SuccessCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Same flow as phone mode, but with the email text and no country
                            // code.
                            handleResponse((CodeRespone) data);
                        }

                        public void handleResponse(CodeRespone result) {
                            VerifyCodeActivity.startWithEmail(getContext(), new BaseActivity.FinishCallback() {
                                @Override
                                public void finish(Object data) {


                                }
                            }, email, "register");

                        }
                    });
                }
                break;
            case R.id.countryCodeTv:
                // The chosen country comes back through onActivityResult.
                startActivityForResult(ChooseCountryActivity.class);
                break;
            case R.id.phoneTv:
                switchToPhone();
                break;
            case R.id.emailTv:
                switchToEmail();
                break;
        }

    }

    private void resetState() {

    }

    // 切换至手机模式
    private void switchToPhone() {
        // Tapping the tab that is already active is a no-op, so the typed text survives.
        if (currentMode == PHONE_MODE)
            return;

        currentMode = PHONE_MODE;
        // The active tab is drawn at 32sp and the other at 20sp; the underline views follow the
        // same choice.
        emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        phoneLine.setVisibility(View.VISIBLE);
        emailLine.setVisibility(View.INVISIBLE);
        countryCodeView.setVisibility(View.VISIBLE);
        // The email is saved before the field is cleared, so switching back can restore it.
        savedEmail = accountInput.getText().toString();
        accountInput.setText("");
        accountInput.setHint(R.string.account_phone);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps phone input at 11 characters; switchToEmail removes this cap.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Restores the earlier number only if it is still a valid phone number, with the cursor at
        // its end; an incomplete number is dropped.
        if (ValidateUtils.isPhoneNumber(savedPhone)) {
            accountInput.setText(savedPhone);
            accountInput.setSelection(savedPhone.length());
        }
    }

    // 切换至邮箱模式
    private void switchToEmail() {
        if (currentMode == EMAIL_MODE)
            return;

        currentMode = EMAIL_MODE;
        emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        phoneLine.setVisibility(View.INVISIBLE);
        emailLine.setVisibility(View.VISIBLE);
        accountInput.setHint(R.string.account_email);
        // GONE rather than INVISIBLE, so the country code takes no room in email mode.
        countryCodeView.setVisibility(View.GONE);
        savedPhone = accountInput.getText().toString();
        accountInput.setText("");
        accountInput.setInputType(
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        // An empty filter array removes the 11-character cap left over from phone mode.
        accountInput.setFilters(new InputFilter[]{});

        if (ValidateUtils.isEmail(savedEmail)) {
            accountInput.setText(savedEmail);
            accountInput.setSelection(savedEmail.length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying a "Country" extra are used; any other result leaves the displayed
        // code unchanged.
        if (data != null && data.hasExtra("Country")) {
            selectedCountry = (Country) data.getSerializableExtra("Country");

            countryCodeView.setText(selectedCountry.region_name + "  +" + selectedCountry.region_code);
            // This second setText replaces the first, so the view ends up showing
            // getCountryCode(), the text that sendPhoneCode later receives.
            countryCodeView.setText(selectedCountry.getCountryCode());
        }
    }

    /**
     * Checks the network, then the phone format of the raw field text, showing a dialog or a toast
     * and returning false at the first failure.
     */
    private boolean validateInput(boolean checkVerifyCode) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoNetworkDialog();
            return false;
        }
        if (!ValidateUtils.isPhoneNumber(accountInput.getText().toString())) {
            showToast(getContext().getString(R.string.account_phone_incorrect));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

}
