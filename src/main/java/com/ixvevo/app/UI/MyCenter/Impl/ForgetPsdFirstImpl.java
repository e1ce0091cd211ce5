/*
 * Drives the first password-recovery screen: the user types a phone number or e-mail address, and
 * the next button is enabled and fully opaque only while the text passes one of the two
 * ValidateUtils checks. A click reads the field again, checks connectivity, and asks mPresenter,
 * cast to AccountCodePresenter, to send a code to that address. On success VerifyCodeActivity
 * opens in phone or e-mail mode with the "forget" purpose. The constructor keeps the country code
 * for phone requests and an optional account for prefilling the field. initView must run before
 * setListener, initData and onClick, since they all use the views it looks up.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Utils.EditTextUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.TextClearWatcher;
import com.android.commonbase.Utils.Utils.ValidateUtils;
import com.ixvevo.app.Presenter.Activity.AccountCodePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.ForgetPsdSecondActivity;
import com.ixvevo.app.UI.MyCenter.VerifyCodeActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * mPresenter is cast to AccountCodePresenter in onClick, so the presenter supplied through the
 * base class must be one.
 */
public class ForgetPsdFirstImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    private EditText phoneEdit;
    private Button nextButton;
    private ImageView clearButton;

    /**
     * Account handed in by the caller; only initData reads it, to prefill the field, while
     * requests always use the field's current text.
     */
    private String phone;
    /**
     * Sent with phone-code requests and handed to VerifyCodeActivity; the e-mail path does not use
     * it.
     */
    private String countryCode;



    public ForgetPsdFirstImpl(Activity context, String countryCode, String phone) {
        super(context, context, false);
        this.phone = phone;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The e-mail and phone checks are separate ifs rather than else-if, so each format is
            // tested on its own; text failing both sends nothing.
            case R.id.nextBtn:
                // 发送请求验证码的请求
                String content = phoneEdit.getText().toString();
                // 验证邮箱格式
                if (ValidateUtils.isEmail(content)) {
                    // 请求网络
                    if (checkNetworkAvailable(false)) {
                        // Final local copy for the anonymous callback; it shadows the phone field,
                        // so the prefilled value plays no part here.
                        final String phone = phoneEdit.getText().toString();

                        ((AccountCodePresenter) mPresenter).sendEmailCode(phone, true, new SuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // Only the fact of success matters; openEmailVerify does not read
                                // the cast response.
                                openEmailVerify((BaseRespone)o);
                            }

                            public void openEmailVerify(BaseRespone baseRespone) {
                                // Opens code entry in e-mail mode; the finish callback is empty,
                                // so nothing here reacts when that screen finishes.
                                VerifyCodeActivity.startWithEmail(getContext(), new BaseActivity.FinishCallback() {
                                    @Override
                                    public void finish(Object result) {
                                    }
                                }, phone, "forget");
                            }
                        });
                    }
                }
                // 验证手机格式
                if (ValidateUtils.isPhoneNumber(content)) {
                    // 请求网络
                    if (checkNetworkAvailable(false)) {
                        // Same capture as in the e-mail branch, read again from the field.
                        final String phone = phoneEdit.getText().toString();
                        ((AccountCodePresenter) mPresenter).sendPhoneCode(countryCode, phone, true, new SuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // The CodeRespone is not read; success alone leads to the next
                                // screen.
                                openPhoneVerify((CodeRespone) o);
                            }

                            public void openPhoneVerify(CodeRespone error) {
                                // Phone mode also passes the country code that was used for the
                                // request.
                                VerifyCodeActivity.startWithPhone(getContext(), new BaseActivity.FinishCallback() {
                                    @Override
                                    public void finish(Object result) {
                                    }
                                }, countryCode, phone, "forget");
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        mTitleType1.setBarColor(Color.WHITE);
        mTitleType1.setBackIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));
        phoneEdit = (EditText) $(R.id.phoneNumberEt);
        nextButton = (Button) $(R.id.nextBtn);
        clearButton= (ImageView) $(R.id.userNameDelIv);

        EditTextUtils.setup(phoneEdit);
    }

    @Override
    public void setListener() {
        // Sets the initial button state from whatever the field holds at this point, before any
        // text change has fired.
        updateNextButton();
        nextButton.setOnClickListener(this);
        // Both listeners added below keep the clear icon and the next button in step with the text
        // on every change.
        TextClearWatcher textClearWatcher = new TextClearWatcher(phoneEdit, clearButton);
        textClearWatcher.addListener(new TextClearWatcher.TextChangeListener() {
            @Override
            public void onTextChanged(String text, boolean empty) {
                // INVISIBLE rather than GONE, so the icon keeps its space and the layout does not
                // shift when it appears.
                clearButton.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                updateNextButton();
            }
        });

        textClearWatcher.addListener(new TextClearWatcher.SimpleTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                clearButton.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
                updateNextButton();
            }
        });
    }

    @Override
    public void initData() {
        // Only a non-empty account is filled in; setSelection with the length puts the cursor
        // after the last character.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        }

    }

    /**
     * Enables the button if the text is a valid phone number or a valid e-mail; for example empty
     * text gives enable false and alpha 0.65, while a matching address gives true and alpha 1.
     */
    private void updateNextButton() {
        String text = phoneEdit.getText().toString();
        boolean enable = false;
        if (!TextUtils.isEmpty(text) && ValidateUtils.isPhoneNumber(text)) {
            enable = true;
        }
        if (!TextUtils.isEmpty(text) && ValidateUtils.isEmail(text)) {
            enable = true;
        }
        float alpha = enable ? 1f : 0.65f;
        nextButton.setEnabled(enable);

        nextButton.setAlpha(alpha);
    }


    private void requestVerifyCode(final String countryCode, final String phone) {
        ((AccountCodePresenter) mPresenter).sendPhoneCode(countryCode, phone, true, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                openSecondStep((CodeRespone) o);
            }

            public void openSecondStep(CodeRespone error) {
                ForgetPsdSecondActivity.launchWithPhone(getContext(), countryCode, phone);
            }
        });
    }

    /**
     * Shows the no-network dialog and returns false when offline, so onClick sends no request.
     */
    private boolean checkNetworkAvailable(boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoNetworkDialog();
            return false;
        }

        return true;
    }
}
