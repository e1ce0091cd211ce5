/*
 * Base fragment that, once its activity is created, caches the application, runs init(), then
 * toggles the notch padding views found inside mView. Any exception in that setup is saved and
 * swallowed. Lifecycle callbacks are passed to the optional mImpl after the superclass runs.
 */
package com.ixvevo.app.Utils.Base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.commonbase.MvpBase.UIBase.BaseFragment;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.NotchScreenUtil;

/**
 * desc : 底层公共类
 */
public abstract class BaseNormalFragment extends BaseFragment {
	protected AppApplication mApplication;

	/**
	 * mvp impl
	 */
	public MBaseImpl mImpl;

	/**
	 * mvp presenter
	 */
	public MBasePresenter mPresenter;
	/**
	 * Root searched for the padding views; if it is still null at onActivityCreated, the notch
	 * step is skipped.
	 */
	protected View mView;

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated(savedInstanceState);
		try {
			mApplication = AppApplication.getInstance();
			// init() runs before the notch check, so padding views created or inflated in init()
			// are found.
			init();
			checkNochScreen();
		} catch( Exception e ) {
			CommonUtil.saveException(e);
		}
	}

	private void checkNochScreen() {
		if (mView != null) {
			View paddingView = mView.findViewById(R.id.paddingView);
			View paddingView1 = mView.findViewById(R.id.paddingView1);
			View paddingView2 = mView.findViewById(R.id.paddingView2);

			boolean hasNotchScreen = NotchScreenUtil.hasNotchScreen(getActivity());
			int visibility = hasNotchScreen ? View.VISIBLE : View.GONE;
			if (paddingView != null)
				paddingView.setVisibility(visibility);
			if (paddingView1 != null)
				paddingView1.setVisibility(visibility);
			if (paddingView2 != null)
				paddingView2.setVisibility(visibility);

			handNochScreen(hasNotchScreen);
		}
	}

	// if isNochScreen
	public void handNochScreen( boolean hasNotchScreen ) {

	}

	@Override
	public void onPause() {
		super.onPause();
		if( mImpl != null )
			mImpl.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if( mImpl != null )
			mImpl.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( mImpl != null )
			mImpl.onDestroy();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result code is forwarded, not just RESULT_OK as in BaseNormalActivity.
		if( mImpl != null )
			mImpl.onActivityResult(requestCode, resultCode, intent);
	}

}
