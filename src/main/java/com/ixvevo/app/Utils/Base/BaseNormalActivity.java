/*
 * Base activity for the app's screens. On creation it makes the status bar transparent, caches the
 * application and the input-method service, runs init(), shows or hides the notch padding views
 * and reports the start to the push helper. The lifecycle callbacks are passed to the optional
 * mImpl after the superclass handles them. A touch-down anywhere hides the soft keyboard unless
 * touchToHidKeyboard() is overridden to return false. It also offers helpers for single-permission
 * requests, bottom list and report popups, toasts, login checks backed by the local user store,
 * and fragment switching.
 */
package com.ixvevo.app.Utils.Base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.SnackBar.TSnackbar;
import com.android.commonbase.Utils.SnackBar.SnackBarStyle;
import com.android.commonbase.Utils.Utils.FragmentUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.share.UmengPushHelper;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Other.Adapter.PopGridReporAdapter;
import com.ixvevo.app.Other.Adapter.PopListStringAdapter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.LanguageUtils;
import com.ixvevo.app.Utils.CommonUtil.NotchScreenUtil;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Views.ReportPopupWindow;
import com.ixvevo.app.Utils.Views.SelectListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 底层公共类
 */
public abstract class BaseNormalActivity extends BasePermissionActivity {
	/**
	 * Assigned inside initStatusBar(), so it stays null until onCreate has run.
	 */
	protected AppApplication mApplication;
	/**
	 * Also assigned in initStatusBar(); if that step throws first, it stays null and the hide
	 * calls in the touch handlers throw inside their try blocks.
	 */
	private InputMethodManager manager;

	/**
	 * mvp impl
	 */
	public MBaseImpl mImpl;

	/**
	 * mvp presenter
	 */
	public MBasePresenter mPresenter;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// Order matters: initStatusBar() ends by calling init(), and checkNochScreen() runs after
		// it, so the padding lookup sees whatever layout is in place by then.
		super.onCreate(savedInstanceState);
		initStatusBar();
		checkNochScreen();
		// Runs on every creation of any subclass, passing this activity to the push helper.
		UmengPushHelper.onAppStart2(BaseNormalActivity.this);
	}

	public void showNoNetworkDialog() {
		// Despite the name, no dialog is shown; the no-network text appears in the top snackbar
		// from showGreenToast().
		showGreenToast(getString(com.ixvevo.app.R.string.common_no_network));
	}

	private void checkNochScreen() {
		View paddingView = findViewById(R.id.paddingView);
		View paddingView1 = findViewById(R.id.paddingView1);
		View paddingView2 = findViewById(R.id.paddingView2);

		// One check drives all three optional padding views: VISIBLE on a notched screen, GONE
		// otherwise. Any view missing from the layout is skipped.
		boolean hasNotchScreen = NotchScreenUtil.hasNotchScreen(this);
		int visibility = hasNotchScreen ? View.VISIBLE : View.GONE;
		if (paddingView != null)
			paddingView.setVisibility(visibility);
		if (paddingView1 != null)
			paddingView1.setVisibility(visibility);
		if (paddingView2 != null)
			paddingView2.setVisibility(visibility);

		// The hook is called even when none of the padding views exist.
		handNochScreen(hasNotchScreen);
	}

	// if isNochScreen
	public void handNochScreen( boolean hasNotchScreen ) {

	}

	/**
	 * 设置透明状态栏并初始化
	 */
	public void initStatusBar() {
		// Any exception here is saved through CommonUtil.saveException and swallowed.
		try {
			// Only on API 23 and above: the content is drawn under a transparent status bar.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Window window = getWindow();
				//让应用的主题内容占用系统状态栏的空间
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				//确保系统背景由DecorView提供
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				//设置状态栏颜色透明
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
			mApplication = AppApplication.getInstance();
			manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

			// setSystemUiVisibility replaces the flags rather than adding to them. On API 23+ this
			// drops LAYOUT_STABLE set above and adds LIGHT_STATUS_BAR, giving dark status-bar
			// icons.
			if(Build.VERSION.SDK_INT>=23){getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);}

		} catch( Exception e ) {
			CommonUtil.saveException(e);
		}
		// Outside the try, so init() runs even if the window setup threw.
		init();
	}


	@Override
	public void onPause() {
		super.onPause();
		if( mImpl != null ) mImpl.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if( mImpl != null ) mImpl.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if( mImpl != null ) mImpl.onDestroy();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK results reach mImpl; cancelled results stop here, unlike in
		// BaseNormalFragment.
		if( mImpl != null && resultCode == Activity.RESULT_OK )
			mImpl.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 设置输入框输入字符的长度
	 *
	 * @param et
	 * @param size
	 */
	public void setMaxTextLength( EditText et, int size ) {
		// Length is measured after trim(), so the cut text also loses surrounding spaces. Example
		// with size 5: "  abcdefg " trims to "abcdefg" (7), becomes "abcde", and the cursor goes
		// to 5. Text within the limit is left untouched, untrimmed.
		String content = et.getText().toString().trim();
		if( content.length() > size ) {
			et.setText(content.substring(0, size));
			et.setSelection(size);
		}
	}

	public void setText( int id, String s ) {
		try {
			// A missing id or a non-TextView view ends in the caught exception, and nothing is
			// set.
			TextView tv = (TextView)findViewById(id);
			tv.setText(s);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取InputMethodManager，触摸屏幕，强制隐藏键盘
	 *
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		try {
			// 获取InputMethodManager，隐藏软键盘
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				if( getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null )
					if( touchToHidKeyboard() ) {
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
			}
		} catch( Exception e ) {
			CommonUtil.saveException(e);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Hook that both touch handlers consult; override it to return false so the keyboard stays
	 * open on touch.
	 */
	public boolean touchToHidKeyboard() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		try {
			// 获取InputMethodManager，隐藏软键盘
			if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
				if( getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null ) {
					if( touchToHidKeyboard() ) {
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
			// The keyboard is hidden before normal dispatch, so the touched view still gets the
			// event.
			return super.dispatchTouchEvent(ev);
		} catch( Exception e ) {
			LogUtils.e(e.getMessage(), LogTag.TAG);
			LogUtils.d("Toutch Exception : " + e.getMessage(), LogTag.TAG);
		}
		// Reached only after an exception during dispatch, which is logged and the event reported
		// as consumed.
		return true;
	};

	/**
	 * 暴力退出
	 */
	public void appExit( Context context ) {
		// Kills this package's background processes and then ends the process with status 0; the
		// catch also exits, so the method never returns normally.
		try {
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.killBackgroundProcesses(context.getPackageName());
			System.exit(0);
		} catch( Exception ex ) {
			StackTraceElement[] traces = ex.getStackTrace();
			StringBuffer buffer = new StringBuffer();
			for( int i = 0; i < traces.length; i++ ) {
				buffer.append(traces[i].toString() + "\n");
			}
			System.exit(0);
		}
	}

	public void requestPermission(String permession, SuccessCallback<String> callback) {
		requestPermission(permession, null, callback);
	}

	/**
	 * Wraps the single permission in an array for the inherited requestPermession. Only a grant
	 * reaches the callback; a refusal and the final allHandled produce no call.
	 */
	public void requestPermission(String permession, String tip, SuccessCallback<String> callback) {
		List<String> list = new ArrayList<>();
		list.add(permession);
		requestPermession(list.toArray(new String[0]), tip, new PermissionCallback() {
			@Override
			public void onRefuse(String refusePermission) {

			}

			@Override
			public void onAgreen(String agreenPermission) {
				// The callback must be non-null; it receives the granted permission's name.
				callback.onSuccess(agreenPermission);
			}

			@Override
			public void allHandled(int refuseCount, int agreenCount) {

			}
		});
	}

	@Override
	public void showNoPermissionDialog( String tip ) {
		// Two-button dialog with an empty title. The right button (which == 2) opens this app's
		// system settings page; the left button (which == 1) ends the pending request.
		showTwoBtnDialogDisable("", tip, getString(com.ixvevo.app.R.string.common_cancel), getString(R.string.common_authorize))
				.setRightClickListener(new CommonDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(int which, BaseDialog baseDialog) {
						if( which == 2 ) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							// Builds a "package:<this package name>" URI so the settings screen
							// opens on this app.
							intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
							startActivity(intent);
						}
					}
				})
				.setLeftClickListener(new CommonDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(int which, BaseDialog baseDialog) {
						if( which == 1 ) {
							// permissionCallback is inherited state, presumably set by the request
							// that led to this dialog; it is told the request finished, with zero
							// counts.
							permissionCallback.allHandled(0, 0);//通知权限请求已处理完
						}
					}
				})
				.showDialog();
	}

	/**
	 * 申请照相机权限
	 *
	 * @param ok
	 */
	public void requestCameraPermession( SuccessCallback<String> ok ) {
		String string = getResources().getString(com.ixvevo.app.R.string.common_store_camera);
		// The tip is the common_nopermission format string with the camera label inserted as its
		// argument.
		requestPermission(Manifest.permission.CAMERA, getResources().getString(com.ixvevo.app.R.string.common_nopermission, string), ok);
	}

	@Override
	protected void attachBaseContext( Context newBase ) {
		// The context returned by LanguageUtils becomes the base, so resources looked up through
		// this activity resolve through it.
		super.attachBaseContext(LanguageUtils.attachBaseContext(newBase));
	}


	/**
	 * Holds only the most recently created list popup; hidListPop() closes that one.
	 */
	public SelectListPopupWindow mListPopupWindow;

	/**
	 * 关闭列表弹窗
	 */
	public void hidListPop() {
		if( mListPopupWindow != null && mListPopupWindow.isShowing() )
			mListPopupWindow.dismiss();
	}

	public SelectListPopupWindow showListPopWindow( View v, BaseAdapter1 adpter ) {
		// Each call creates a new popup and overwrites the field without dismissing the previous
		// one.
		mListPopupWindow = new SelectListPopupWindow(this, adpter);
		if( !mListPopupWindow.isShowing() ) mListPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		return mListPopupWindow;
	}

	/**
	 * Shows the strings in a bottom popup. Tapping an item closes it and passes the item's
	 * zero-based index to the callback.
	 */
	public void showListPop( List<String> list, final SuccessCallback<Integer> callback ) {
		final PopListStringAdapter adapter = new PopListStringAdapter(this);
		adapter.setDataList(list);
		adapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
			@Override
			public void onItemClick( View v, int position ) {
				hidListPop();
				callback.onSuccess(position);
			}
		});
		showListPopWindow(getWindow().getDecorView(), adapter);
	}

	/**
	 * The submit handler below reads this field, so it dismisses whichever report popup was
	 * created last.
	 */
	ReportPopupWindow windowReport;

	/**
	 * Indices passed to the callback follow the list order: 0 pornographic, 1 rubbish, 2 privacy,
	 * 3 crime.
	 */
	public void showReportPop(final SuccessCallback<Integer> callback) {
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.comment_report_pornographic));
		list.add(getResources().getString(R.string.comment_report_rubbish));
		list.add(getResources().getString(R.string.comment_report_privacy));
		list.add(getResources().getString(R.string.comment_report_crime));
		final PopGridReporAdapter adapter = new PopGridReporAdapter(this);
		adapter.setDataList(list);
		windowReport = new ReportPopupWindow(this, adapter, new ReportPopupWindow.ISubmit() {
			@Override
			public void onSubmit() {
				int selectedPosition = adapter.getSelectedPosition();
				// With no selection (negative position) or a null callback, submit does nothing
				// and the popup stays open.
				if (callback != null && selectedPosition >= 0) {
					windowReport.dismiss();
					callback.onSuccess(selectedPosition);
				}
			}
		});
		if (!windowReport.isShowing())
			windowReport.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 普通的toast
	 */
	public void showNormalToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setText(msg);
		toast.show();
	}

	/**
	 * 自定义的Toast效果;
	 */
	public void showGreenToast( String content ) {
		// LENGTH_INDEFINITE with ERROR style, white text and a top entrance, attached to the decor
		// view.
		TSnackbar.make(getWindow().getDecorView(), content, TSnackbar.LENGTH_INDEFINITE, TSnackbar.APPEAR_FROM_TOP_TO_DOWN).setStyle(SnackBarStyle.ERROR).setMessageTextColor(Color.WHITE).setMinHeight(0).show();
	}

	/**
	 * The shorter overloads default isOpen to true and the callback to null.
	 */
	protected boolean isLogined() {
		return isLogined(true, null);
	}

	protected boolean isLogined(BaseActivity.FinishCallback callback) {
		return isLogined(true, callback);
	}

	protected boolean isLogined(boolean isOpen) {
		return isLogined(isOpen, null);
	}

	/**
	 * @param isOpen 未登录时是否跳转登录界面
	 * @param callback 已登录时的回调
	 * @return
	 */
	protected boolean isLogined(boolean isOpen, BaseActivity.FinishCallback callback) {
		// The user is read from the local store on each call. If absent and isOpen, the login
		// screen opens, with the callback handed to it. If present and a callback is given,
		// finish(null) runs at once. If absent and !isOpen, only false is returned.
		User user = GreenDaoHelp.getUserInfo();
		if (user == null && isOpen) {
			LoginActivity.launch(this, callback);
		}
		if (user != null && callback != null) {
			callback.finish(null);
		}
		return user != null;
	}

	public String getToken() {
		try {
			// A logged-in user gives their access token; otherwise the stored auth info's token is
			// used. Any exception, such as missing auth info, yields "".
			if (isLogined(false)) return getCurrentUser().getAccessToken();
			return GreenDaoHelp.getAuthInfo().getAuthAccessToken();
		} catch (Exception e) {
			CommonUtil.saveException(e);
			return "";
		}
	}

	public User getCurrentUser() {
		// Null when nobody is logged in.
		return GreenDaoHelp.getUserInfo();
	}

	/**
	 * Shows fragment in the container resId: it is added on first use, the screen's other
	 * fragments are hidden (kept, not removed).
	 */
	public void showFragment( int resId, Fragment fragment ) {
		// Passes every fragment the support manager currently holds, so all others in it can be
		// hidden.
		FragmentUtils.showFragment(getSupportFragmentManager(), getSupportFragmentManager().getFragments(), resId, fragment);
	}
}
