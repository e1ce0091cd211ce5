/*
 * Registration screen: start stores the caller's callback in a static field and launches the
 * activity, and init hands that callback to the RegistImpl it creates.
 */
package com.ixvevo.app.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.RegistImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Presenter.Activity.RegistPresenter;

public class RegistActivity extends BaseNormalActivity {

	@Override
	public void init() {
		mImpl = new RegistImpl(this);
		mPresenter = new RegistPresenter<>(mImpl);

		((RegistImpl) mImpl).setCallback(callback);
	}


	/**
	 * Static, so a later call to start replaces the callback for any registration screen still
	 * open.
	 */
	private static BaseActivity.ActivityCallback callback;
	public static void start(Context context, BaseActivity.ActivityCallback cb){
		callback = cb;
		Intent intent = new Intent(context, RegistActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_regist;
	}

}
