/*
 * Shared base for screen UI objects driven by an MBasePresenter, giving them a back button,
 * network-change handling, server-code handling, view and toast helpers, login and token lookups,
 * permission requests and update checks. While resumed, it listens on the RxBus
 * "rxbus_server_code" topic and turns each message into a toast, a login-state screen or a
 * throttled no-network toast; onPause disposes that listener and stops the network listener. Login
 * state and tokens are read from the GreenDaoHelp user record. When the network comes back, update
 * info is fetched through mPresenter and may open AppUpdateActivity. Runnables queued with delay()
 * are tracked so onDestroy can cancel them.
 */
package com.ixvevo.app.Utils.Base;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Api.vava.RequestImpl.ResponseCode;
import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.MvpBase.UIBase.BaseUI;
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;
import com.android.commonbase.Utils.SnackBar.SnackbarType;
import com.android.commonbase.Utils.SnackBar.TSnackbar;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.android.commonbase.Utils.task.AsyncLoadTask;
import com.android.commonbase.Utils.task.TaskCallback;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Model.Setting.AppVersion;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Dialog.LoginExitActivity;
import com.ixvevo.app.UI.Dialog.LoginInvalidActivity;
import com.ixvevo.app.UI.Dialog.LoginOtherActivity;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.UI.MyCenter.AppUpdateActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.NetworkListener;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.ErrorHandle;
import com.ixvevo.app.Utils.Views.ConfirmPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses either pass isInit true to build in the constructor, or pass false and call startInit
 * later.
 */
public abstract class MBaseImpl<T extends MBasePresenter> extends BaseUI<T> implements NetworkListener.INetworkStatusListener {
    /**
     * Every runnable given to delay() is kept here so removeAllDelay can cancel the ones still
     * pending; entries stay here even after they run, until removeAllDelay clears the list.
     */
    private List<Runnable> list = new ArrayList<Runnable>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * delayed runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Current server-code subscription; each onResume replaces it and onPause disposes it.
     */
    private Disposable mServerCodeSub;
    protected AppApplication mApplication = AppApplication.getInstance();
    private NetworkListener networkListener;

    public MBaseImpl(Activity activity, Context context, boolean isInit) {
        super(activity, context, isInit);
        // The listener reports to onNetworkStateChange; it is started in onResume and stopped in
        // onPause.
        networkListener = new NetworkListener(activity);
        networkListener.setListener(this);
        mTitleType1.setLeftIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));
        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With isInit false, init is deferred until startInit is called.
        if (isInit) {
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any subscription left from a previous resume is disposed first, so only one consumer
        // handles each event.
        if (mServerCodeSub != null) {
            mServerCodeSub.dispose();
        }
        mServerCodeSub = RxBus.getInstance().toObservable("rxbus_server_code", String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) {
                try {
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    // Text without "@@" is plain text and is shown directly in the top snackbar.
                    if (string != null && !string.contains("@@")) {
                        showToast(string);
                        return;
                    }
                    // Otherwise the format is code@@msg@@isShow; "4011@@expired@@true" gives code
                    // "4011", msg "expired" and isShow true. With fewer than three parts, indexing
                    // throws and the catch records it, so nothing is shown.
                    String[] arrcontent = string.split("@@");
                    String code = arrcontent[0];
                    String msg = arrcontent[1];
                    boolean isShow = Boolean.parseBoolean(arrcontent[2]);
                    // ErrorHandle sees every code here, before any of the early returns below.
                    ErrorHandle.errorHandleFun(code);
                    // A localized message for a known code wins over the text in the event; an
                    // empty lookup falls back to msg.
                    String serverMsg = ResponseCode.getCodeMsg(getContext(), code);
                    if (TextUtils.isEmpty(serverMsg)) {
                        serverMsg = msg;
                    }
                    // The checks run in this order and the first match ends handling, so codes
                    // 101000 and 4011, and 101001 when it matches, never reach the toast path.
                    if (checkLoginOtherDevice(code)) {
                        return;
                    }
                    if (checkRefreshTokenInvalid(code)) {
                        return;
                    }
                    if (checkLoginExited(code)) {
                        return;
                    }
                    // No-network and timeout codes are handled whatever isShow says; isShow only
                    // controls the toast in the final branch.
                    if (code.equals(ResponseCode.CODE_NO_NETWORK)) {
                        showNoNetworkDialog();
                    } else if (code.equals(ResponseCode.CODE_TIMEOUT)) {
                        showNetworkTimeoutDialog();
                    } else {
                        if (serverMsg != null) {
                            msg = serverMsg;
                        }
                        if (isShow) {
                            showToast(code, msg);
                        }
                    }
                } catch (Exception e) {
                    // Errors from parsing or showing UI are recorded through
                    // CommonUtil.saveException instead of escaping the consumer.
                    CommonUtil.saveException(e);
                }
            }
        });
        addSubscription(mServerCodeSub);
        networkListener.onResume();
    }


    /**
     * Times in ms of the last no-network toast and the last timeout call. Starting at 0 lets the
     * first call pass the 5000 ms check.
     */
    private long tagTimeNoNetwork = 0;
    private long tagTimeNetworkTimeout = 0;

    /**
     * Code 101000 opens LoginOtherActivity unless its static visible flag shows one is already up.
     * It returns true either way, which ends handling of the event.
     */
    private boolean checkLoginOtherDevice(String code) {
        if (code.equals("101000")) {
            if (!LoginOtherActivity.visible) {
                startActivity(LoginOtherActivity.class);
            }
            return true;
        }
        return false;
    }

    /**
     * Code 4011 opens LoginInvalidActivity unless one is already visible, and always ends handling
     * of the event.
     */
    private boolean checkRefreshTokenInvalid(String code) {
        if (code.equals("4011")) {
            if (!LoginInvalidActivity.visible) {
                startActivity(LoginInvalidActivity.class);
            }
            return true;
        }
        return false;
    }


    /**
     * Code 101001 only matches when a stored user exists whose refresh token is empty. With no
     * stored user, or with a non-empty token, it returns false and the code falls through to the
     * toast path.
     */
    private boolean checkLoginExited(String code) {
        User user = getUser();
        boolean isNoLogin = false;
        if (user != null) {
            if (TextUtils.isEmpty(user.getRefresh_token())) {
                isNoLogin = true;
            }
        }
        if (code.equals("101001") && isNoLogin) {
            if (!LoginExitActivity.visible) {
                startActivity(LoginExitActivity.class);
            }
            return true;
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Server-code handling stops while paused; onResume subscribes again.
        if (mServerCodeSub != null) {
            mServerCodeSub.dispose();
        }
        networkListener.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Defaults: a loading dialog is shown and can be cancelled.
     */
    public void runThread(final TaskCallback callback) {
        runThread(callback, true);
    }

    public void runThread(final TaskCallback callback, boolean showDialog) {
        runThread(callback, showDialog, true);
    }

    /**
     * Optionally shows a loading dialog, hands callback.run to AsyncLoadTask, then passes its
     * result to callback.loadedCallback.
     */
    public void runThread(final TaskCallback callback, boolean showDialog, boolean cancelable) {
        final boolean isShowDialog = showDialog;
        try {
            if (showDialog) {
                Dialog dialog = showLoading().showDialog();
                // With cancelable false, neither the back key nor a touch outside dismisses the
                // loading dialog.
                if (!cancelable) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
            }
            AsyncLoadTask loadTask = new AsyncLoadTask(getContext(), new TaskCallback() {
                @Override
                public Object run() {
                    // A null callback yields false as the result and receives no loadedCallback.
                    if (callback != null) {
                        return callback.run();
                    }
                    return false;
                }

                @Override
                public void loadedCallback(Object result) {
                    // The dialog is hidden before the caller's loadedCallback runs, and only if
                    // this call showed it.
                    if (isShowDialog) {
                        hideLoadingDialog();
                    }
                    if (callback != null) {
                        callback.loadedCallback(result);
                    }
                }
            });
            loadTask.execute(0);
        } catch (Exception e) {
            // If showing the dialog or starting the task fails, the error is recorded and the
            // callback is never called.
            CommonUtil.saveException(e);
        }
    }

    public void setText(int id, String msg) {
        try {
            // A missing id or a view that is not a TextView is caught and printed, not thrown.
            TextView textView = (TextView) findViewById(id);
            textView.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImage(int id, int resid) {
        try {
            // A missing id or a view that is not an ImageView is caught and printed.
            ImageView imageView = (ImageView) findViewById(id);
            imageView.setImageResource(resid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClick(int id, View.OnClickListener onClickListener) {
        try {
            // Any failure, such as a missing view, is silently ignored.
            View view = findViewById(id);
            view.setOnClickListener(onClickListener);
        } catch (Exception e) {
        }
    }

    public void setBackgroundResource(int id, int resid) {
        // Does nothing when the id is not found.
        View view = findViewById(id);
        if (view != null) {
            view.setBackgroundResource(resid);
        }
    }

    /**
     * 判断是否为空
     */
    public boolean hasEmptyValue(TextView... textViews) {
        // A null array counts as empty, while an empty argument list returns false. Text is
        // trimmed, so a whitespace-only field also counts as empty.
        if (textViews == null) {
            return true;
        }
        for (TextView view1 : textViews) {
            String view = view1.getText().toString().trim();
            if (TextUtils.isEmpty(view)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void showNoNetworkDialog() {
        // Shows at most one no-network toast per 5000 ms. Calls at t and t+3000 show one toast; a
        // call at t+6000 shows another.
        if (System.currentTimeMillis() - tagTimeNoNetwork > 5000) {
            showToast(getString(R.string.common_no_network));
            tagTimeNoNetwork = System.currentTimeMillis();
        }
    }

    public void showNetworkTimeoutDialog() {
        // Only records the time of the last call; no message is shown.
        if (System.currentTimeMillis() - tagTimeNetworkTimeout > 5000) {
            tagTimeNetworkTimeout = System.currentTimeMillis();
        }
    }

    /**
     * 通过资源ID获取字符串
     */
    public String getString(int resid) {
        return getContext().getResources().getString(resid);
    }


    /**
     * 获取字符串出入参数
     */
    public String getString(String intentKey) {
        // Reads a string extra from the hosting activity's intent; it is null when the extra is
        // absent.
        String key = getActivity().getIntent().getStringExtra(intentKey);
        return key;
    }


    /**
     * 通过资源ID 获取string
     */
    public String getString(int resId, int count) {
        // count is the only format argument of the string resource.
        return getContext().getResources().getString(resId, count);
    }

    public void autoConnectDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * 延迟执行
     *
     * @param timeMillis 延迟的毫秒
     */
    public void delay(long timeMillis, final Runnable run) {
        // The runnable is recorded before posting so removeAllDelay can cancel it.
        list.add(run);
        handler.postDelayed(run, timeMillis);
    }

    /**
     * 显示成功界面
     */
    public void showSuccessDialog(final SuccessCallback successCallback) {
        // A success toast dialog with empty text; successCallback receives "" once the dialog is
        // dismissed.
        ToastDialog toastDialog = showToastSuccess("");
        toastDialog.showDialog();
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (successCallback != null) {
                    successCallback.onSuccess("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending delay() runnables so none run after the screen is destroyed.
        removeAllDelay();
    }

    public void removeAllDelay() {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Removing a runnable that has already run is a no-op, so the whole list can
                    // be walked safely.
                    handler.removeCallbacks(list.get(i));
                }
                list.clear();
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    public void showNormalToast(final String msg) {
        // Posting to the UI thread lets this be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                //设置toast要说的话
                toast.setText(msg);
                //设置toast显示在屏幕中央
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void showToast(String code, String msg) {
        // ErrorHandle decides per code between a centred system toast and the top snackbar.
        if (ErrorHandle.needShowToastInWindowCenter(code)) {
            showNormalToast(msg);
        } else {
            showTitleBarGreenToast(msg);
        }
    }

    @Override
    public void showToast(String msg) {
        // Messages without a code always use the top snackbar.
        showTitleBarGreenToast(msg);
    }

    /**
     * 显示绿着色的吐司提示
     */
    public void showGreenToast(String msg) {
        // A SUCCESS-typed TSnackbar with white text that drops from the top of the window's decor
        // view.
        TSnackbar snackBar = TSnackbar.make(getActivity().getWindow().getDecorView(), msg, TSnackbar.LENGTH_INDEFINITE, TSnackbar.APPEAR_FROM_TOP_TO_DOWN);
        snackBar.setType(SnackbarType.SUCCESS).setTextColor(0xFFFFFFFF).setPosition(TSnackbar.APPEAR_FROM_TOP_TO_DOWN).show();
    }

    public void showTitleBarGreenToast(String msg) {
        // The same snackbar with the ERROR type; showToast and coded messages not routed to the
        // centre use it.
        TSnackbar snackBar = TSnackbar.make(getActivity().getWindow().getDecorView(), msg, TSnackbar.LENGTH_INDEFINITE, TSnackbar.APPEAR_FROM_TOP_TO_DOWN);
        snackBar.setType(SnackbarType.ERROR).setTextColor(0xFFFFFFFF).setPosition(TSnackbar.APPEAR_FROM_TOP_TO_DOWN).show();
    }


    /**
     * 隐藏nodatalayout
     */
    public void hidNoDataView() {
        // Screens without a nodateLayout are left unchanged.
        View view = findViewById(R.id.nodateLayout);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    public void showNoDateView(int resId, String noDateMsg) {
        // Expects nodateTv and nodateIv inside nodateLayout; resId is the drawable for the image.
        View view = findViewById(R.id.nodateLayout);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            TextView nodateTv = (TextView) view.findViewById(R.id.nodateTv);
            nodateTv.setText(noDateMsg);
            ImageView nodateIv = (ImageView) view.findViewById(R.id.nodateIv);
            nodateIv.setImageResource(resId);
        }
    }

    @Override
    public void logout() {

        // Nothing happens when no user is stored. For a user with a type, the saved account is
        // cleared and the country code reset to "+86" before the user record is deleted.
        User user = getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getType())) {
                AppApplication.getInstance().getUtilsManager().put(AppConstants.LOGIN_ACCOUNT, "");
                AppApplication.getInstance().getUtilsManager().put(AppConstants.LOGIN_COUNTRY_CODE, "+86");
            }
            GreenDaoHelp.deleteUser();
        }

    }

    /**
     * 如果没登录，跳到登录Activity
     */
    protected boolean isLogined() {
        return isLogined(true, null);
    }

    protected boolean isLogined(BaseActivity.FinishCallback loginCallback) {
        return isLogined(true, loginCallback);
    }

    protected boolean isLogined(boolean isStartLoginActivity) {
        return isLogined(isStartLoginActivity, null);
    }

    protected boolean isLogined(boolean isStartLoginActivity, BaseActivity.FinishCallback finishCallback) {
        // A stored user record is what counts as logged in.
        User user = GreenDaoHelp.getUserInfo();
        if (user == null) {
            if (isStartLoginActivity) {
                // LoginActivity receives finishCallback, so the caller is notified through it when
                // the login screen finishes.
                LoginActivity.launch(getContext(), finishCallback);
            }
        } else {
            // When already logged in, the callback runs at once with null, so callers use the same
            // callback in both cases.
            if (finishCallback != null) {
                finishCallback.finish(null);
            }
        }
        return user != null;
    }


    /**
     * 获取token
     */
    public String getToken() {
        String accessToken = "";
        try {
            // Passing false means no login screen opens. Logged-in users get their own access
            // token, others get the auth record's token; any exception, such as a missing auth
            // record, is recorded and "" is returned.
            if (isLogined(false)) {
                accessToken = getUser().getAccessToken();
            } else {
                accessToken = GreenDaoHelp.getAuthInfo().getAuthAccessToken();
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
        return accessToken;
    }

    public User getUser() {
        return GreenDaoHelp.getUserInfo();
    }

    /**
     * Returns "" when no user is stored.
     */
    public String getUserId() {
        User user = getUser();
        if (user != null) {
            return user.getUserId();
        }
        return "";
    }

    /**
     * 显示图片预览
     */
    public void showImagePreView(ArrayList<ImageUrl> images, int curSelectIndex) {
        ImagePreViewDialog.openPreview(getActivity(), images, curSelectIndex);
    }


    public void requestPermission(String permission, String rationalText, BasePermissionActivity.PermissionCallback callback) {
        // The host activity must be a BasePermissionActivity, or the cast throws.
        String[] permissions = new String[]{permission};
        ((BasePermissionActivity) getActivity()).requestPermession(permissions, rationalText, callback);
    }

    public void requestPermission(String[] permissions, String rationalText, BasePermissionActivity.PermissionCallback callback) {
        ((BasePermissionActivity) getActivity()).requestPermession(permissions, rationalText, callback);
    }


    //-------------------版本更新相关-----------------------------------------------

    protected AppVersion getCurAppVersion() {
        // Returns a new, empty AppVersion; subclasses may override it.
        return new AppVersion();
    }

    /**
     * Checks for an update and, if one exists, passes it to showVersionDailog; nothing happens
     * when the app is current.
     */
    public void loadVersion() {
        loadAppVersion(new IAppVersionCallback() {
            @Override
            public void foundNewVersion(UpdateAppRespone updateAppRespone) {
                showVersionDailog(updateAppRespone);
            }

            @Override
            public void curIsNewVersion() {

            }
        });


    }

    public void loadAppVersion(final IAppVersionCallback callback) {
        // The installed versionName from ScreenUtil is checked with hasVersion; a null response or
        // no newer version calls curIsNewVersion instead.
        mPresenter.getAppVersion(new SuccessCallback<UpdateAppRespone>() {
            @Override
            public void onSuccess(UpdateAppRespone updateAppRespone) {
                String curVersionName = ScreenUtil.getVersionName(getContext());
                if (updateAppRespone != null && updateAppRespone.hasVersion(curVersionName)) {
                    if (callback != null) {
                        callback.foundNewVersion(updateAppRespone);
                    }
                } else {
                    if (callback != null) {
                        callback.curIsNewVersion();
                    }
                }
            }
        });
    }

    public void handNewVersion(UpdateAppRespone model, boolean isNotify) {
        goUpgradeActivity(isNotify, model);
    }

    public void goUpgradeActivity(boolean isNotify, UpdateAppRespone model) {
        // The finish callback is empty, so nothing happens here when the update screen closes.
        AppUpdateActivity.start(getContext(), model, isNotify, new BaseActivity.FinishCallback() {
            @Override
            public void finish(Object data) {
            }
        });
    }

    public interface IAppVersionCallback {
        void foundNewVersion(UpdateAppRespone updateAppRespone);

        void curIsNewVersion();
    }

    private void showVersionDailog(UpdateAppRespone updateApp) {
        // Optional updates are shown once per versionName, which is stored under
        // "show_app_update"; strong updates show every time. With "" stored and an optional
        // version V, V is stored and shown, and a later check that returns V shows nothing.
        if (AppApplication.getInstance().getUtilsManager().get("show_app_update", "").equals(updateApp.data.versionName) == false && !updateApp.isStrongVersion()) {
            AppApplication.getInstance().getUtilsManager().put("show_app_update", updateApp.data.getVersionName());
            handNewVersion(updateApp, false);
        } else {
            if (updateApp.isStrongVersion()) {
                handNewVersion(updateApp, false);
            }
        }
    }

    @Override
    public void onNetworkStateChange(boolean isNetworkAvailable) {
        try {
            // The update check only runs when the network becomes available; the
            // "rxbus_network_change" event is posted for both states.
            if (isNetworkAvailable) {
                loadAppVersion(new IAppVersionCallback() {
                    @Override
                    public void foundNewVersion(UpdateAppRespone updateAppRespone) {
                        showVersionDailog(updateAppRespone);
                    }

                    @Override
                    public void curIsNewVersion() {

                    }
                });
            }
            RxBus.getInstance().post((Object) "rxbus_network_change", (Object) "");
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }


    protected boolean hasNetwork() {
        return hasNetwork(true);
    }

    protected boolean hasNetwork(boolean show) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // With show true, a missing network also triggers the throttled no-network toast.
            if (show) {
                showNoNetworkDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a screen created with isInit false: keeps the finish callback, then runs init().
     * data is what the screen was opened with; screens that use it have their own startInit.
     */
    public void startInit(Object data, BaseActivity.FinishCallback finishCallback) {
        mFinishListener = finishCallback;
        init();
    }

    public void showFragment(int resId, Fragment fragment) {
        // The context must be a BaseNormalActivity; the call is skipped when there is no context.
        if (getContext() != null) {
            ((BaseNormalActivity) getContext()).showFragment(resId, fragment);
        }
    }

    public void showDeletePop(View view, View.OnClickListener onClickListener) {
        ConfirmPopupWindow window = new ConfirmPopupWindow(getActivity(), onClickListener);
        // Opens the confirm popup at the bottom of the window that holds view.
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public boolean isDeviceConnected(boolean isShowMsg) {
        // Default reports no device connected; subclasses override it.
        return false;
    }

    protected boolean isLoginActivity() {
        // Default false; subclasses override it.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConnectDevice() {

    }

    @Override
    public void onDisConnectDevice() {

    }
}
