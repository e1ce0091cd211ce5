/*
 * Last step of password recovery: the user types a new password, and the done control is enabled
 * only while the trimmed length is 6 to 20. Submitting MD5-hashes the trimmed text and sends it
 * through AccountCodePresenter.resetPassword, together with the country code, account and
 * verification code given to the constructor. On success the account and country code are saved as
 * the remembered login and a toast is shown; dismissing it opens LoginActivity. The eye icon
 * toggles whether the password is visible and is hidden while the field is empty.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;
import com.android.commonbase.Utils.Utils.EditTextHelper;
import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Presenter.Activity.AccountCodePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 忘记密码-设置新密码界面
 */
public class SetPasswordImpl<T extends MBasePresenter> extends MBaseImpl<T> {

	private EditText passwordEt;
	private ImageView passwordDelIv,passwordEyeIv;

	private LinearLayout doneLayout;

	private String countryCode,account, verifyCode;
	/**
	 * Constructor for accounts without a country code. countryCode stays null and is passed as
	 * null both to resetPassword and to the saved login settings.
	 */
	public SetPasswordImpl(Activity activity, String account, String verifyCode) {
		super(activity, activity, true);
		this.account = account;
		this.verifyCode = verifyCode;

	}
	public SetPasswordImpl(Activity activity,String countryCode, String account, String verifyCode) {
		super(activity, activity, true);
		this.countryCode = countryCode;
		this.account = account;
		this.verifyCode = verifyCode;

	}
	@Override
	public void initView() {
		mTitleType1.setTitle(getString(R.string.account_forget_password));
		mTitleType1.setTitleColor(Color.WHITE);
		mTitleType1.setLeftDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

		doneLayout = (LinearLayout) findViewById(R.id.doneLy);

		passwordEt=(EditText) findViewById(R.id.pwd_et);
		passwordEyeIv=(ImageView) findViewById(R.id.passwordEyeIv);
		passwordDelIv = (ImageView) findViewById(R.id.passwordDelIv);

		// Called before the watcher is attached, so the empty field starts with the done control
		// disabled and dimmed.
		updateDoneButton();
		EditTextHelper textWatcher = new EditTextHelper(passwordEt, passwordDelIv);
		textWatcher.setTextChangeCallback(new EditTextHelper.TextChangeCallback(){

			@Override
			public void onTextChanged(String s) {
				passwordEyeIv.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				updateDoneButton();
			}
		});
		textWatcher.setInputCheckCallback(new EditTextHelper.InputCheckCallback(){

			@Override
			public void onInputChecked(String s, boolean hasFocus) {
				// Warns only when focus leaves the field and the untrimmed length is under 6 or
				// over 20. An empty field counts as 0 and also warns; typing alone never shows
				// this toast.
				int len = TextUtils.isEmpty(s) ? 0 : s.length();
				if (!hasFocus&& len < 6) {
					showToast(getContext().getString(R.string.account_pwd_format));

				}else if (!hasFocus&& len > 20) {
					showToast(getContext().getString(R.string.account_pwd_format));

				}
			}
		});
		// Opens the keyboard on the password field as soon as the screen is built.
		KeyboardUtils.showSoftInput(passwordEt);

	}
	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		doneLayout.setOnClickListener(this);
		passwordEyeIv.setOnClickListener(this);
	}


	/**
	 * Both bounds are inclusive: 5 characters disable the control, 6 and 20 enable it, and 21
	 * disables it. Surrounding spaces do not count because of trim().
	 */
	private void updateDoneButton() {
		String pwd = passwordEt.getText().toString().trim();
		int len = TextUtils.isEmpty(pwd) ? 0 : pwd.length();
		boolean enable = len<6|| len>20?false:true;
		float alpha = enable ? 1.0f : 0.65f;
		doneLayout.setEnabled(enable);
		doneLayout.setAlpha(alpha);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.doneLy:
			submit();

			break;
		case R.id.passwordEyeIv:
			togglePasswordVisibility();
			break;

		default:
			break;
		}
	}

	/**
	 * Picks one of two input-type and transformation pairs from the current input type, swaps the
	 * eye icon to match, and puts the caret back after the last character.
	 */
	private void togglePasswordVisibility() {
		if (passwordEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
			passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Typeface typeface =   Typeface.DEFAULT ;
			passwordEt.setTypeface(typeface);
			passwordEyeIv.setImageResource(R.drawable.login_btn_not_visible_nor);
		} else {
			passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Typeface typeface =   Typeface.DEFAULT;
			passwordEt.setTypeface(typeface);
			passwordEyeIv.setImageResource(R.drawable.login_btn_visible_nor);
		}
		passwordEt.setSelection(passwordEt.getText().toString().length());
	}

	private void submit() {
		// Only the MD5 hash of the trimmed text is sent, so leading and trailing spaces are
		// dropped before hashing.
		String pwd = EncryptUtils.md5(passwordEt.getText().toString().trim());
		((AccountCodePresenter) mPresenter).resetPassword(getActivity(), countryCode, account, verifyCode, pwd, new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				onResetSuccess((BaseRespone) result);
			}
			// Saves the account as the remembered login, then waits for the toast to be dismissed
			// before opening LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. The account always goes
			// in the "email" extra.
			public void onResetSuccess(BaseRespone baseRespone) {
				AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_ACCOUNT, account);
				AppApplication.getInstance().getUtilsManager().putString(AppConstants.LOGIN_COUNTRY_CODE, countryCode);
				ToastDialog toast=showToastSuccess("");
				toast.showDialog();
				toast.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						intent.putExtra("email", account);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivity(intent);
					}
				});
			}
			@Override
			public void onFailed(String code, String msg) {

			}
		});
	}

}
