/*
 * Shows a two-option gender picker under a title bar. show stores the starting gender code and a
 * finish callback, then calls init. Tapping the male or female row sets the shared gender field
 * and redraws the check marks. The title's right button sends the code through the presenter, and
 * the code reaches the callback only after that call succeeds.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents.ResultListener;
import com.ixvevo.app.Presenter.Activity.ProfessionPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * 选择性别
 */
public class GenderSelectImpl<T extends MBasePresenter> extends MBaseImpl<T> {

	/**
	 * Current selection as a string code: "1" for the male row, "2" for the female row; the caller
	 * may pass it in empty or null.
	 */
	private String gender;

	private ImageView maleCheckIv, femaleCheckIv;
	private RelativeLayout maleLayout, femaleLayout;

	public GenderSelectImpl(Activity activity, Context context, boolean hideTitle) {
		super(activity, context, hideTitle);
	}
	/**
	 * Both fields are assigned before init() because updateGenderCheck and saveGender read them.
	 */
	public void show(String gender, BaseActivity.FinishCallback finishCallback) {
		this.gender = gender;
		this.mFinishListener=finishCallback;
		init();
	}

	@Override
	public void initView() {

		mTitleType1.setTitle(getContext().getResources().getString(R.string.found_userdetail_select_gender));
		mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_complete_nor));
		mTitleType1.setLeftListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleType1.setRightListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				saveGender();
			}
		});


		maleCheckIv = (ImageView) findViewById(R.id.iv_male_check);
		femaleCheckIv = (ImageView) findViewById(R.id.iv_female_check);

		maleLayout = (RelativeLayout) findViewById(R.id.maleLayout);
		femaleLayout = (RelativeLayout) findViewById(R.id.femaleLayout);

	}
	@Override
	public void initData() {
		updateGenderCheck();
	}


	@Override
	public void setListener() {
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.maleLayout:
			gender = "1";
			updateGenderCheck();
			break;
		case R.id.femaleLayout:
			gender = "2";
			updateGenderCheck();
			break;

		default:
			break;
		}
	}


	/**
	 * One check mark shows for "1" or "2". Empty, null or any other value, such as "0", hides
	 * both.
	 */
	private void updateGenderCheck() {
		if (TextUtils.isEmpty(gender)) {
			maleCheckIv.setVisibility(View.GONE);
			femaleCheckIv.setVisibility(View.GONE);
		} else {
			if (gender.equalsIgnoreCase("1")) {
				maleCheckIv.setVisibility(View.VISIBLE);
				femaleCheckIv.setVisibility(View.GONE);
			} else if (gender.equalsIgnoreCase("2")) {
				maleCheckIv.setVisibility(View.GONE);
				femaleCheckIv.setVisibility(View.VISIBLE);
			} else {
				maleCheckIv.setVisibility(View.GONE);
				femaleCheckIv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * mPresenter must be a ProfessionPresenter, or the cast throws ClassCastException. Only on
	 * success does the callback get the code and the screen close.
	 */
	private void saveGender() {
		((ProfessionPresenter) mPresenter).modifySex(gender,new ResultListener() {

			@Override
			public void onFinishSuccess(Object obj) {
				mFinishListener.finish(gender);
				finish();
			}

			@Override
			public void onFinishFail(Object obj) {

			}

		});

	}


}
