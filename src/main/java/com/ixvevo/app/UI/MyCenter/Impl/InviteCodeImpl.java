/*
 * Final registration step, where the user may enter an invite code. initView reads the account
 * details from the launching intent's register_info bundle and picks phone or email mode. The
 * register button is enabled only while the trimmed text passes ValidateUtils.isValidInviteCode;
 * clicking it verifies the code through RegisterPresenter. After a successful check the returned
 * inviting user is stored and registration runs exactly as it does from the skip link. Registering
 * saves the login account and shows a success toast, and dismissing the toast opens LoginActivity.
 * Both paths act only when verifyType is the register flow.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;
import com.android.commonbase.Utils.Utils.EditTextHelper;
import com.android.commonbase.Utils.Utils.ValidateUtils;
import com.android.commonbase.Utils.Request.Callbacks.SuccessCallback;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Presenter.Activity.RegisterPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.UI.MyCenter.Contract.LoginView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 邀请码界面
 */
public class InviteCodeImpl<T extends MBasePresenter> extends MBaseImpl<T>  implements LoginView {
	/**
	 * These are compared case-insensitively with the bundle's verifyType to tell the registration
	 * flow from the forgotten-password flow.
	 */
	public static final String FLOW_REGISTER = "register";
	public static final String FLOW_FORGET = "forget";
	private TextView verifyContent;
	private Button registerBtn;
	private EditText inviteCodeEt;
	private ImageView delIv;
	private TextView skipTv;
	private BaseActivity.FinishCallback finishListener;
	public  InviteCodeImpl(Activity activity) {
		super(activity, activity, false);

	}
	private final String tag ="InviteImpl";
	/**
	 * Starts as phoneMode (1); initView switches it to emailMode (2) when an email is present.
	 */
	private int mode = 1;
	private int phoneMode = 1, emailMode = 2;
	private String countryCode, phoneNumber, email, password, verifyCode,verifyType;
	/**
	 * Inviting user returned by a successful code check. It stays null when the user skips, and it
	 * is passed as-is to the register calls.
	 */
	private String inviteUser;
	public void show(BaseActivity.FinishCallback finishCallback) {
		this.finishListener=finishCallback;
		init();
	}

	@Override
	public void initView() {
		// The launching intent must carry a register_info bundle; without one, bundleExtra is null
		// and the next line throws.
		Bundle bundleExtra = getActivity().getIntent().getBundleExtra("register_info");

		countryCode = bundleExtra.getString("countryCode");
		phoneNumber = bundleExtra.getString("phoneNumber");
		email = bundleExtra.getString("email");
		password = bundleExtra.getString("password");
		verifyCode = bundleExtra.getString("verifyCode");
		verifyType = bundleExtra.getString("verifyType");

		if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber)) {
			mode = phoneMode;
		}
		// The email test runs after the phone test, so email wins when both are present: a country
		// code, a phone number and an email give mode 2. With none of them, mode keeps its default
		// of 1.
		if (!TextUtils.isEmpty(email)) {
			mode = emailMode;
		}
		
		mTitleType1.setTitle("");
		mTitleType1.setTitleColor(Color.WHITE);
		mTitleType1.setLeftDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

		verifyContent=(TextView) $(R.id.verifyContentTv);
		registerBtn = (Button) $(R.id.registerBtn);
		inviteCodeEt=(EditText) $(R.id.inviteCodeEt);
		delIv = (ImageView) $(R.id.delIv);
		skipTv= (TextView) $(R.id.skipTv);
		// In the forgotten-password flow the button is relabelled to save, while the click
		// handlers below act only in the register flow.
		if(!TextUtils.isEmpty(verifyType)&&verifyType.equalsIgnoreCase(FLOW_FORGET))
			registerBtn.setText(R.string.common_save);
	}

	@Override
	public void setListener() {
		registerBtn.setOnClickListener(this);
		setOnClick(R.id.passwordEyeIv, this);
		setOnClick(R.id.skipTv, this);
		EditTextHelper textWatcher = new EditTextHelper(inviteCodeEt, delIv);
		textWatcher.setInputCheckCallback(new EditTextHelper.InputCheckCallback(){

			@Override
			public void onInputChecked(String s, boolean hasFocus) {
				updateNextButton();
			}
		});
		textWatcher.setTextChangeCallback(new EditTextHelper.TextChangeCallback(){

			@Override
			public void onTextChanged(String s) {
				updateNextButton();
			}
		});
		// Runs once so the button's enabled state and alpha match the field's initial text before
		// any text-change callback fires.
		updateNextButton();

	}
	@Override
	public void initData() {

	}

	private void updateNextButton() {
		String pwd = inviteCodeEt.getText().toString().trim();
		boolean enable = (ValidateUtils.isValidInviteCode(pwd));

		// A disabled button is dimmed to 65% opacity rather than hidden.
		float alpha = enable ? 1.0f : 0.65f;
		registerBtn.setEnabled(enable);
		registerBtn.setAlpha(alpha);
	}
	/**
	 * Switches the field between two input-type and transformation pairs, chosen by whether its
	 * input type equals TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, then puts the caret after the last
	 * character.
	 */
	private void toggleInviteVisibility() {
		if (inviteCodeEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
			inviteCodeEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			inviteCodeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Typeface typeface =   Typeface.DEFAULT ;
			inviteCodeEt.setTypeface(typeface);

		} else {
			inviteCodeEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			inviteCodeEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Typeface typeface =   Typeface.DEFAULT;
			inviteCodeEt.setTypeface(typeface);

		}
		inviteCodeEt.setSelection(inviteCodeEt.getText().toString().length());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.registerBtn:
			this.onRegisterClicked();
			break;
		case R.id.skipTv:
			skipInvite();
			break;
		case R.id.passwordEyeIv:
			toggleInviteVisibility();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the field text to the presenter. On success the result is cast to String, kept as
	 * inviteUser, and registration starts through skipInvite so that the register call carries it.
	 */
	private void verifyInviteCode() {
		((RegisterPresenter) mPresenter).verifyInviteCode(inviteCodeEt.getText().toString(), new SuccessCallback() {
			
			@Override
			public void onSuccess(Object result) {
				onInviteVerified((String) result);
			}
			public void onInviteVerified(String result) {
				inviteUser = result;
				skipInvite();
				Log.i(tag, "inviteCodeVerify onSuccess,inviteUser:"+result);
			}
		});

	}

	/**
	 * Both modes behave the same way: only the register flow verifies the code, and in any other
	 * flow the click has no effect.
	 */
	private void onRegisterClicked() {

		if (mode == emailMode) {
			if(!TextUtils.isEmpty(verifyType)&&verifyType.equalsIgnoreCase(FLOW_REGISTER))
				verifyInviteCode();

		} else if (mode == phoneMode) {
			if(!TextUtils.isEmpty(verifyType)&&verifyType.equalsIgnoreCase(FLOW_REGISTER))
				verifyInviteCode();

		}

	}

	/**
	 * Reached from the skip link, where inviteUser is still null unless an earlier check
	 * succeeded, and after a successful verification.
	 */
	private void skipInvite() {

		if (mode == emailMode) {
			if(!TextUtils.isEmpty(verifyType)&&verifyType.equalsIgnoreCase(FLOW_REGISTER))
				registerByEmail();
		} else if (mode == phoneMode) {
			if(!TextUtils.isEmpty(verifyType)&&verifyType.equalsIgnoreCase(FLOW_REGISTER))
				registerByPhone();
		}


	}

	/**
	 * password and verifyCode are sent as they came from the bundle. On success the phone number
	 * and country code become the remembered login. LoginActivity starts only when the toast is
	 * dismissed, with FLAG_ACTIVITY_CLEAR_TOP so that, if it is already in the task, the
	 * activities above it are closed.
	 */
	private void registerByPhone() {
		String pwd = password;
		((RegisterPresenter) mPresenter).register(countryCode, phoneNumber, pwd, verifyCode,inviteUser, new SuccessCallback() {

			@Override
			public void onSuccess(Object result) {
				onRegisterSuccess((BaseRespone) result);
			}
			public void onRegisterSuccess(BaseRespone result) {
			    AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT, phoneNumber);
			    AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_COUNTRY_CODE, countryCode);
				ToastDialog toast=showToastSuccess(getString(R.string.account_regist_done));
				toast.showDialog();
				toast.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						intent.putExtra("phone", phoneNumber);
						intent.putExtra("countryCode", countryCode);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivity(intent);
					}
				});

			}
		});
	}
	/**
	 * Same sequence as registerByPhone, but only the email is saved and handed to LoginActivity;
	 * no country code is stored.
	 */
	private void registerByEmail() {
		String pwd = password;
		((RegisterPresenter) mPresenter).registerByEmail(email, pwd, verifyCode,inviteUser, new SuccessCallback() {

			@Override
			public void onSuccess(Object result) {
				onRegisterSuccess((BaseRespone) result);
			}
			public void onRegisterSuccess(BaseRespone result) {
			    AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT, email);
				ToastDialog toast=showToastSuccess(getString(R.string.account_regist_done));
				toast.showDialog();
				toast.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						intent.putExtra("email", email);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivity(intent);
					}
				});

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}


}
