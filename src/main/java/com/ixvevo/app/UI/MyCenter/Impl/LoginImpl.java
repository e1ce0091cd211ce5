/*
 * Drives the login screen. The user picks the phone or email tab, enters an account and either a
 * password or, on the phone tab only, requests a one-time code; the request goes to the presenter,
 * and on success the user is stored, the screen finishes and loginCallback runs. The fields
 * loginMode and loginMethod together decide which widgets are visible, how the login button is
 * enabled and which branch onClick takes. Switching tabs parks the current account and password in
 * the saved* fields and restores the other tab's pair, so each tab keeps its own draft. The last
 * successful account, and for phone login its country code, are kept in the app's utils manager
 * and prefill the form in initView and onResume.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Utils.InputWatcher;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.RegexUtils;
import com.android.commonbase.Utils.Utils.ViewUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.share.ShareHelper;
import com.android.commonbase.Utils.share.UmengLoginHelper;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Presenter.Activity.LoginPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.WebViewActivity;
import com.ixvevo.app.UI.MyCenter.ChooseCountryActivity;
import com.ixvevo.app.UI.MyCenter.ForgetPsdFirstActivity;
import com.ixvevo.app.UI.MyCenter.Model.Country;
import com.ixvevo.app.UI.MyCenter.RegistActivityNew;
import com.ixvevo.app.UI.MyCenter.VerifyCodeActivity;
import com.ixvevo.app.UI.MyCenter.Login.ThirdLoginResult;
import com.ixvevo.app.UI.MyCenter.Login.ThirdPartyLogin;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginImpl<T extends MBasePresenter> extends MBaseImpl<T> implements LoginView {
    /**
     * Optional hook run after a successful password, email, third-party or code login; every use
     * checks it for null first, and it is always called with null.
     */
    private BaseActivity.FinishCallback loginCallback;

    /** 0:未选择  1:手机号登录  2:邮箱登录 */
    // No initializer: initView, which the super constructor runs, sets it first, and an initializer would reset it.
    private int loginMode;
    /** 1-密码登录  2-验证码登录 */
    private int loginMethod = 1;
    /**
     * Values for loginMode; switchToPhoneMode and switchToEmailMode return at once when asked for
     * the mode already active.
     */
    private static final int MODE_PHONE = 1;
    private static final int MODE_EMAIL = 2;
    private EditText userNameEdit;
    private ImageView userNameCheckIcon;
    private ImageView userNameDelIcon;
    private EditText passwordEdit;
    private ImageView passwordEyeIcon;
    private ImageView passwordDelIcon;
    private Button loginButton;
    private ThirdPartyLogin thirdPartyLogin;
    private LinearLayout passwordLayout;
    private TextView modeLoginText;
    private TextView forgetPwText;
    private TextView codeTitleText;
    private TextView phoneText;
    private TextView emailText;
    private View phoneTabView;
    private View emailTabView;
    private TextView countryCodeText;
    private Country selectedCountry;
    /**
     * Per-tab drafts that start null: switchToEmailMode writes the phone pair and
     * switchToPhoneMode writes the email pair. On return an account draft is restored only if it
     * still passes the phone or email check, and a password draft whenever it is non-null.
     */
    private String savedPhone;
    private String savedPhonePassword;
    private String savedEmail;
    private String savedEmailPassword;

    @Override
    public void initView() {
        // Starting on the phone tab makes the switchToPhoneMode call below return early for a
        // stored phone account, so only a stored email account causes a real tab switch (with its
        // clearing of both fields).
        loginMode = MODE_PHONE;
        mTitleType1.setTitle("");
        mTitleType1.setTitleColor(Color.WHITE);
        mTitleType1.setLeftDrawable(getContext().getResources().getDrawable(R.drawable.common_btn_cancel_nor));
        mTitleType1.setRightText(getString(R.string.account_signup));
        mTitleType1.setRightTextColor(Color.parseColor("#303630"));
        userNameEdit = (EditText) findViewById(R.id.userNameEt);
        userNameCheckIcon = (ImageView) findViewById(R.id.userNameCheckIv);
        userNameDelIcon = (ImageView) findViewById(R.id.userNameDelIv);
        passwordEdit = (EditText) findViewById(R.id.passwordEt);
        passwordEyeIcon = (ImageView) findViewById(R.id.passwordEyeIv);
        passwordDelIcon = (ImageView) findViewById(R.id.passwordDelIv);
        loginButton = (Button) findViewById(R.id.loginBtn);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_password);
        modeLoginText = (TextView) findViewById(R.id.modeLoginTv);
        forgetPwText = (TextView) findViewById(R.id.fogetPwTv);
        codeTitleText = (TextView) findViewById(R.id.codeTitleTv);
        phoneText = (TextView) findViewById(R.id.phoneTv);
        emailText = (TextView) findViewById(R.id.emailTv);
        phoneTabView = findViewById(R.id.phoneView);
        emailTabView = findViewById(R.id.emailView);
        countryCodeText = (TextView) findViewById(R.id.countryCodeTv);
        String account = AppApplication.getInstance().getUtilsManager().getString(AppConstants.LOGIN_ACCOUNT);
        String countryCode = AppApplication.getInstance().getUtilsManager().getString(AppConstants.LOGIN_COUNTRY_CODE);
        if(TextUtils.isEmpty(countryCode)) countryCode = "+86";
        // The account text is set after the switch because switchToEmailMode clears both fields;
        // the cursor is then placed after the last character.
        if(!TextUtils.isEmpty(account) && RegexUtils.isEmail(account)) {
            switchToEmailMode();
            userNameEdit.setText(account);
            userNameEdit.setSelection(account.length());
        }
        if(!TextUtils.isEmpty(account) && RegexUtils.isPhone(account)) {
            switchToPhoneMode();
            userNameEdit.setText(account);
            countryCodeText.setText(countryCode);
            userNameEdit.setSelection(account.length());
        }
        // With an account already filled in, focus moves to the password so the user can type it
        // directly.
        if(!TextUtils.isEmpty(account)) {
            passwordEdit.requestFocus();
        }
        ViewUtils.focusEditText(userNameEdit);
        ViewUtils.focusPasswordEdit(passwordEdit);
    }

    @Override
    protected boolean isLoginActivity() {
        return true;
    }

    /**
     * The activity serves as both activity and context. loginCallback is assigned only after
     * super(...) returns, so anything the base constructor calls still sees it as null.
     */
    public LoginImpl(Activity activity, BaseActivity.FinishCallback loginCallback) {
        super(activity, activity, true);
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResume() {
        // Refills the account only when the field is empty and the stored account matches the
        // current tab's format, so typed text or a draft restored by a tab switch is not
        // overwritten. Example: on the email tab a stored phone number is ignored.
        super.onResume();
        String account = AppApplication.getInstance().getUtilsManager().getString(AppConstants.LOGIN_ACCOUNT);
        String countryCode = AppApplication.getInstance().getUtilsManager().getString(AppConstants.LOGIN_COUNTRY_CODE);
        if(TextUtils.isEmpty(countryCode)) countryCode = "+86";
        if(loginMode == MODE_PHONE){
            if(!TextUtils.isEmpty(account) && RegexUtils.isPhone(account) && TextUtils.isEmpty(userNameEdit.getText().toString())) {
                userNameEdit.setText(account);
                countryCodeText.setText(countryCode);
                userNameEdit.setSelection(account.length());
            }
        } else if(loginMode == MODE_EMAIL){
            if(!TextUtils.isEmpty(account) && RegexUtils.isEmail(account) && TextUtils.isEmpty(userNameEdit.getText().toString())) {
                userNameEdit.setText(account);
                userNameEdit.setSelection(account.length());
            }
        }
    }

    @Override
    public void setListener() {
        // All of these views route to onClick below; the title bar's right text has its own
        // listener that opens registration.
        setOnClick(R.id.loginBtn, this);
        setOnClick(R.id.modeLoginTv, this);
        setOnClick(R.id.fogetPwTv, this);
        setOnClick(R.id.weixinIv, this);
        setOnClick(R.id.qqIv, this);
        setOnClick(R.id.weiboIv, this);
        setOnClick(R.id.passwordEyeIv, this);
        setOnClick(R.id.user_agreementTv, this);
        setOnClick(R.id.private_agreementTv, this);
        setOnClick(R.id.phoneTv, this);
        setOnClick(R.id.emailTv, this);
        setOnClick(R.id.countryCodeTv, this);

        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister();
            }
        });
    }

    @Override
    public void initData() {
        // Evaluates the button once for text already present, before the watchers below are
        // attached.
        updateLoginButton();
        // Each watcher is given its field's clear icon; the callbacks recompute the login button
        // on focus and text changes.
        InputWatcher watcher = new InputWatcher(userNameEdit, userNameDelIcon);
        watcher.setFocusChangeCallback(new InputWatcher.FocusChangeCallback() {
            @Override
            public void onFocusChanged(String text, boolean hasFocus) {
                boolean isPhone = RegexUtils.isPhone(text);

                updateLoginButton();
            }
        });
        watcher.setTextChangeCallback(new InputWatcher.TextChangeCallback() {
            @Override
            public void onTextChanged(String text) {
                boolean isPhone = RegexUtils.isPhone(text);
                updateLoginButton();
            }
        });

        InputWatcher pwwatcher = new InputWatcher(passwordEdit, passwordDelIcon);
        pwwatcher.setTextChangeCallback(new InputWatcher.TextChangeCallback() {
            @Override
            public void onTextChanged(String text) {
                // The eye icon becomes INVISIBLE (keeping its space in the layout) while the
                // password is empty.
                passwordEyeIcon.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                updateLoginButton();
            }
        });

        // Created only here, so loginWithThirdParty depends on initData having run.
        thirdPartyLogin = new ThirdPartyLogin(getActivity());
    }

    private void updateLoginButton() {
        String userName = userNameEdit.getText().toString().trim();
        boolean check = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwordEdit.getText().toString().trim());
        check = check && (RegexUtils.isPhone(userName) || RegexUtils.isEmail(userName));
        // Length is taken from the untrimmed text, unlike the emptiness check above, so spaces
        // count toward the 6.
        if(passwordEdit.getText().length() < 6) check = false;
        if(loginMethod == 2){ //验证码登录
            if(RegexUtils.isPhone(userName)) check = true;
        }
        if(loginMode == MODE_EMAIL){
            if(RegexUtils.isEmail(userName) && passwordEdit.getText().length() >= 6) check = true;
        } else if(loginMode == MODE_PHONE){
            if(RegexUtils.isPhone(userName) && passwordEdit.getText().length() >= 6) check = true;
        }
        // A disabled button is dimmed to 0.65 alpha rather than hidden.
        float alpha = check ? 1f : 0.65f;
        loginButton.setEnabled(check);
        loginButton.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick reports as too quick are dropped for every view handled
        // here.
        if(ViewUtils.isFastClick()) return;
        int id = v.getId();
        switch (id) {
            case R.id.loginBtn: //登录
                KeyboardUtils.hideKeyboard(getActivity());
                // Code login applies only on the phone tab; the email tab always uses password
                // login whatever loginMethod holds. requestLoginCode does its own network check,
                // which is why that branch has no hasNetwork call.
                if(loginMode == MODE_PHONE){ //手机号登录
                    if(loginMethod == 2){ //验证码登录
                        requestLoginCode();
                    } else {
                        if (hasNetwork()) {
                            loginWithPassword();
                        }
                    }
                } else if(loginMode == MODE_EMAIL){ //邮箱登录
                    if (hasNetwork()) {
                        loginWithEmail();
                    }
                }
                break;
            case R.id.modeLoginTv: //验证码登录
                toggleLoginMode();
                break;
            case R.id.fogetPwTv: //忘记密码
                KeyboardUtils.hideKeyboard(getActivity());
                // Whatever the fields hold is passed on. On the email tab the country code label
                // is hidden (GONE) but its text is still read, and the account is the email
                // address.
                String countryCode = countryCodeText.getText().toString();
                String phone = userNameEdit.getText().toString().trim();
                ForgetPsdFirstActivity.launch(getContext(), countryCode, phone);
                break;
            case R.id.passwordEyeIv: //密码可视化
                this.togglePasswordVisibility();
                break;
            case R.id.weixinIv: //微信登录
                if (hasNetwork()) {
                    // Login starts only when the provider app's package is installed; otherwise a
                    // one-button dialog is shown. The login event below is logged whether or not
                    // there is a network or an installed app.
                    boolean weixinInstalled = UmengLoginHelper.isPackageInstalled(getActivity(), "com.tencent.mm");
                    if (weixinInstalled) this.loginWithThirdParty(ThirdPartyLogin.WEIXIN);
                    else showOneBtnDialog("", getString(R.string.common_no_app_install), getString(R.string.common_ok)).showDialog();
                }
                ShareHelper.logLoginEvent(getContext(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qqIv: //QQ登录
                if (hasNetwork()) {
                    boolean qqInstalled = UmengLoginHelper.isPackageInstalled(getActivity(), "com.tencent.mobileqq");
                    if (qqInstalled) this.loginWithThirdParty(ThirdPartyLogin.QQ);
                    else showOneBtnDialog("", getString(R.string.common_no_app_install), getString(R.string.common_ok)).showDialog();
                }
                ShareHelper.logLoginEvent(getContext(), SHARE_MEDIA.QQ);
                break;
            case R.id.weiboIv: //微博登录
                if (hasNetwork()) {
                    // This provider is started without any installed-app check.
                    this.loginWithThirdParty(ThirdPartyLogin.SINA);
                }
                ShareHelper.logLoginEvent(getContext(), SHARE_MEDIA.SINA);
                break;
            case R.id.phoneTv: //手机号登录标签
                this.switchToPhoneMode();
                break;
            case R.id.emailTv: //邮箱登录标签
                this.switchToEmailMode();
                break;
            case R.id.user_agreementTv: { //用户协议
                String title = getContext().getString(R.string.account_service_user_agreement);
                // Opens the agreement page inside the in-app WebViewActivity under a localized
                // title.
                String url = "https://h5.app.example/user_agreement/userAagreementZh.html";
                WebViewActivity.start(getContext(), title, url);
                break;
            }
            case R.id.private_agreementTv: { //隐私协议
                String title = getContext().getString(R.string.account_service_privacy_agreement);
                String url = "https://h5.app.example/user_agreement/privacyAgreementZh.html";
                WebViewActivity.start(getContext(), title, url);
                break;
            }
            case R.id.countryCodeTv:
                // The chosen Country comes back through onActivityResult.
                startActivityForResult(ChooseCountryActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Enlarges the phone label (32sp against 20sp), saves the email draft, clears both fields,
     * applies the phone input type with an 11-character limit, rebuilds the password or code
     * layout for the current loginMethod, and restores the phone draft last.
     */
    private void switchToPhoneMode(){
        if(loginMode == MODE_PHONE) return;
        loginMode = MODE_PHONE;

        emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        phoneTabView.setVisibility(View.VISIBLE);
        emailTabView.setVisibility(View.INVISIBLE);
        modeLoginText.setVisibility(View.VISIBLE);
        countryCodeText.setVisibility(View.VISIBLE);

        // The email draft keeps its text as typed, while the password draft is trimmed.
        savedEmail = userNameEdit.getText().toString();
        savedEmailPassword = passwordEdit.getText().toString().trim();
        userNameEdit.setText("");
        passwordEdit.setText("");

        userNameEdit.setHint(R.string.account_phone);
        userNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(11);
        userNameEdit.setFilters(new InputFilter[]{filter});

        float alpha;
        boolean enabled;
        if(loginMethod == 2){ //验证码登录
            codeTitleText.setVisibility(View.VISIBLE);
            modeLoginText.setText(getString(R.string.account_code));
            passwordLayout.setVisibility(View.GONE);
            forgetPwText.setVisibility(View.INVISIBLE);
            loginButton.setText(getString(R.string.account_get_code));
            // The field was just cleared, so userName is empty here and the button starts disabled
            // until the draft restore or typing changes the text.
            String userName = userNameEdit.getText().toString().trim();
            enabled = !TextUtils.isEmpty(userName) && RegexUtils.isPhone(userName);
            alpha = enabled ? 1f : 0.65f;
            loginButton.setEnabled(enabled);
            loginButton.setAlpha(alpha);
        } else if(loginMethod == 1){
            codeTitleText.setVisibility(View.GONE);
            modeLoginText.setText(getString(R.string.account_login_code));
            passwordLayout.setVisibility(View.VISIBLE);
            forgetPwText.setVisibility(View.VISIBLE);
            loginButton.setText(getString(R.string.account_login));
            // Also reads the just-cleared password, so the button starts disabled in this branch
            // as well.
            enabled = passwordEdit.getText().length() >= 6;
            alpha = enabled ? 1f : 0.65f;
            loginButton.setEnabled(enabled);
            loginButton.setAlpha(alpha);
        }
        // A partial number that fails the phone check is dropped rather than restored.
        // savedPhonePassword is null only before the first switch to email.
        if(RegexUtils.isPhone(savedPhone)){
            userNameEdit.setText(savedPhone);
            userNameEdit.setSelection(savedPhone.length());
        }
        if(savedPhonePassword != null){
            passwordEdit.setText(savedPhonePassword);
            passwordEdit.setSelection(savedPhonePassword.length());
        }
    }

    /**
     * Counterpart of switchToPhoneMode. It hides the country code and the code/password toggle,
     * forces the password row and login text, then swaps drafts. loginMethod is left as it was, so
     * returning to the phone tab reapplies code mode if it was on.
     */
    private void switchToEmailMode(){
        if(loginMode == MODE_EMAIL) return;
        loginMode = MODE_EMAIL;

        emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        phoneTabView.setVisibility(View.INVISIBLE);
        emailTabView.setVisibility(View.VISIBLE);
        codeTitleText.setVisibility(View.GONE);
        userNameEdit.setHint(R.string.account_email);
        passwordLayout.setVisibility(View.VISIBLE);
        loginButton.setText(getString(R.string.account_login));
        countryCodeText.setVisibility(View.GONE);
        modeLoginText.setVisibility(View.INVISIBLE);

        savedPhone = userNameEdit.getText().toString();
        savedPhonePassword = passwordEdit.getText().toString().trim();
        userNameEdit.setText("");
        passwordEdit.setText("");

        userNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // An empty filter array removes the 11-character limit set by the phone tab.
        InputFilter[] arr = new InputFilter[0];
        userNameEdit.setFilters(arr);

        if(RegexUtils.isEmail(savedEmail)){
            userNameEdit.setText(savedEmail);
            userNameEdit.setSelection(savedEmail.length());
        }
        if(savedEmailPassword != null){
            passwordEdit.setText(savedEmailPassword);
            passwordEdit.setSelection(savedEmailPassword.length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a Country extra changes anything. The label ends up showing
        // selectedCountry.getCountryCode(), and that label text is what the login and code
        // requests send as the country code.
        if(data != null && data.hasExtra("Country")){
            selectedCountry = (Country) data.getSerializableExtra("Country");
            countryCodeText.setText(selectedCountry.region_name + "  +" + selectedCountry.region_code);
            countryCodeText.setText(selectedCountry.getCountryCode());
        }
    }

    private boolean checkNetwork(boolean showError) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            this.showNoNetworkDialog();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The phone number and country code are captured as finals, so the verify screen receives the
     * same values that were sent to the presenter. On success VerifyCodeActivity opens with
     * purpose "login"; when it reports finishing, this activity is finished and loginCallback is
     * called.
     */
    private void requestLoginCode(){
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            this.showNoNetworkDialog();
            return;
        }
        UmengStatistics.logEvent(getContext(), "anjou_login_verify");

        final String phone = userNameEdit.getText().toString().trim();
        final String countryCode = countryCodeText.getText().toString();
        ((LoginPresenter)mPresenter).requestPhoneCodeForLogin(countryCode, phone, new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                CodeRespone data = (CodeRespone)obj;
                VerifyCodeActivity.startWithPhone(getContext(), new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object bundle) {
                        getActivity().finish();
                        if(loginCallback != null){
                            loginCallback.finish(null);
                        }
                    }
                }, countryCode, phone, "login");
            }
        });
    }

    /**
     * When registration finishes with a non-null bundle, it is read as a String
     * "account&password"; for example "user&secret" puts "user" in the account field and "secret"
     * in the password. A non-String bundle or one without '&' throws before any field is set, and
     * the exception is recorded through CommonUtil.saveException.
     */
    private void openRegister(){
        KeyboardUtils.hideKeyboard(getActivity());
        RegistActivityNew.start(getContext(), new BaseActivity.FinishCallback() {
            @Override
            public void finish(Object bundle) {
                if(bundle != null){
                    try {
                        String phone = ((String) bundle).split("&")[0];
                        String password = ((String) bundle).split("&")[1];
                        userNameEdit.setText(phone);
                        userNameEdit.setSelection(phone.length());
                        passwordEdit.setText(password);
                    } catch (Exception e){
                        CommonUtil.saveException(e);
                    }
                }
            }
        });
    }

    /**
     * Flips loginMethod between 1 and 2 and shows either the password row or the code title. In
     * code mode the button depends only on a valid phone account; in password mode it depends only
     * on the password having at least 6 characters. It is reached only through modeLoginTv, which
     * is INVISIBLE on the email tab.
     */
    private void toggleLoginMode(){
        float alpha;
        boolean enabled;
        if(loginMethod == 1){ //切换到验证码登录
            loginMethod = 2;
            passwordLayout.setVisibility(View.GONE);
            codeTitleText.setVisibility(View.VISIBLE);
            forgetPwText.setVisibility(View.INVISIBLE);
            modeLoginText.setText(getString(R.string.account_code));
            loginButton.setText(getString(R.string.account_get_code));
            String userName = userNameEdit.getText().toString().trim();
            enabled = !TextUtils.isEmpty(userName) && RegexUtils.isPhone(userName);
            alpha = enabled ? 1f : 0.65f;
            loginButton.setEnabled(enabled);
            loginButton.setAlpha(alpha);
        } else {
            loginMethod = 1;
            passwordLayout.setVisibility(View.VISIBLE);
            codeTitleText.setVisibility(View.GONE);
            forgetPwText.setVisibility(View.VISIBLE);
            modeLoginText.setText(getString(R.string.account_login_code));
            loginButton.setText(getString(R.string.account_login));
            enabled = passwordEdit.getText().length() >= 6;
            alpha = enabled ? 1f : 0.65f;
            loginButton.setEnabled(enabled);
            loginButton.setAlpha(alpha);
        }
    }

    /**
     * On success it shows a toast, logs the result and exchanges it with the server through
     * handleThirdLoginResult; on failure it shows the message passed back by thirdPartyLogin.
     */
    private void loginWithThirdParty(int type) {
        thirdPartyLogin.loginWithPlatform(type, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                ThirdLoginResult res = (ThirdLoginResult) obj;
                showToastTips(getContext().getString(R.string.common_successfull), true);
                LogUtils.d("onSuccess : " + res.toString(), LogTag.TAG);
                handleThirdLoginResult(res);
            }

            @Override
            public void onFailed(String e, String msg) {
                showToastFail(msg).showDialog();
            }
        });
    }

    /**
     * Sends the platform type, user id, access token and stored push token (empty if none was
     * saved) to loginThird. Unlike the password paths, this path stores no account for prefill.
     */
    private void handleThirdLoginResult(ThirdLoginResult res) {
        String sourceType = res.type;
        String token = res.accessToken;
        String id = res.id;
        String pushToken = AppApplication.getInstance().getUtilsManager().getString(AppConstants.UMENG_PUSH_TOKEN);
        ((MBasePresenter)mPresenter).loginThird(sourceType, id, token, pushToken, true, new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                User user = (User) obj;
                // The user is saved locally before the screen closes and the callback runs.
                GreenDaoHelp.saveUserInfo(user);
                showToastTips(getString(R.string.common_successfull), true);
                finish();
                if(loginCallback != null){
                    loginCallback.finish(null);
                }
            }
        });
    }

    /**
     * The password is trimmed and then MD5-hashed through Md5Utils before it is sent, so leading
     * and trailing spaces never count.
     */
    private void loginWithPassword(){
        UmengStatistics.logEvent(getContext(), "anjou_login_password");

        final String countryCode = countryCodeText.getText().toString();
        final String account = userNameEdit.getText().toString().trim();
        String password = Md5Utils.md5(passwordEdit.getText().toString().trim());
        ((MBasePresenter)mPresenter).login(getActivity(), countryCode, account, password, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                User user = (User) o;
                // Reread from the field when the response arrives, not taken from the captured
                // value. It is stored together with the country code so initView and onResume can
                // prefill the next login.
                String account = userNameEdit.getText().toString().trim();
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT, account);
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_COUNTRY_CODE, countryCode);
                GreenDaoHelp.saveUserInfo(user);
                showToastTips(getContext().getString(R.string.common_successfull), true);
                finish();
                if(loginCallback != null){
                    loginCallback.finish(null);
                }
            }
        });
    }

    /**
     * Email login stores only the account and leaves LOGIN_COUNTRY_CODE as it was.
     */
    private void loginWithEmail(){
        String account = userNameEdit.getText().toString().trim();
        String password = Md5Utils.md5(passwordEdit.getText().toString().trim());
        ((MBasePresenter)mPresenter).emailLogin(getActivity(), account, password, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                User user = (User) o;
                String account = userNameEdit.getText().toString().trim();
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT, account);
                GreenDaoHelp.saveUserInfo(user);
                showToastTips(getContext().getString(R.string.common_successfull), true);
                finish();
                if(loginCallback != null){
                    loginCallback.finish(null);
                }
            }
        });
    }

    private void togglePasswordVisibility(){
        // Alternates between two input-type values. When the field holds the first value it
        // switches to plain display, sets the second value and shows the "not visible" icon; any
        // other type, including the one the layout starts with, takes the masked branch.
        if(passwordEdit.getInputType() == (0x00000090)){
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setInputType(0x00000081);
            // The typeface is set to DEFAULT in both branches so both states draw with the same
            // font.
            passwordEdit.setTypeface(Typeface.DEFAULT);
            passwordEyeIcon.setImageResource(R.drawable.login_btn_not_visible_nor);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setInputType(0x00000090);
            passwordEdit.setTypeface(Typeface.DEFAULT);
            passwordEyeIcon.setImageResource(R.drawable.login_btn_visible_nor);
        }
        // Moves the cursor to the end after the type change.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    /** 展示用户账号 */
    public void showEmailAccount(String account){
        // The switch runs first because it clears both fields; the account text set afterwards
        // stays. If the email tab is already active the switch returns early and only the text
        // changes. account must be non-null because its length is read.
        switchToEmailMode();
        userNameEdit.setText(account);
        userNameEdit.setSelection(account.length());
    }

    /** 展示用户账号 */
    public void showPhoneAccount(String countryCode, String account){
        // The country code is set after the switch, so the caller's value is what the next phone
        // login sends.
        switchToPhoneMode();
        countryCodeText.setText(countryCode);
        userNameEdit.setText(account);
        userNameEdit.setSelection(account.length());
    }
}
