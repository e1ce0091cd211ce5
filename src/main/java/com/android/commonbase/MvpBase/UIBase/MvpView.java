/*
 * Declares what a view in this MVP layer must provide to its callers: lifecycle hooks, one- and
 * two-button dialogs, loading indicators, success, warning and failure toasts, and device
 * connection events. The show methods return their CommonDialog, LoadingDialog or ToastDialog, so
 * callers can keep a reference. addSubscription and unsubcrible let a view collect RxJava
 * Disposables and later release them.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Dialog.dialogs.LoadingDialog;
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;

public interface MvpView {

    void logout();

    void onDestroy();

    void finish();

    void hideLoadingDialog();

    CommonDialog showTwoBtnDialog(String title, String content, String leftBtnText, String rightBtnText);

    CommonDialog showTwoBtnDialogDisable(String title, String content, String leftBtnText, String rightBtnText);

    CommonDialog showOneBtnDialog(String title, String content, String btnText);

    CommonDialog showOneBtnDialogDisable(String title, String content, String btnText);

    LoadingDialog showLoading(String content);

    LoadingDialog showLoadingDisable(String content);

    LoadingDialog showLoading();

    LoadingDialog showLoadingDisable();

    ToastDialog showToastSuccess(String msg);

    ToastDialog showToastWarn(String msg);

    ToastDialog showToastFail(String msg);

    void addSubscription(io.reactivex.disposables.Disposable disposible);

    void unsubcrible();

    Context getContext();

    Activity getActivity();

    void hideCommonDialog();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    /**
     * Device connection callbacks sit beside the lifecycle ones, so every implementing view must
     * provide both, even if it never uses a device.
     */
    void onConnectDevice();

    void onDisConnectDevice();
}
