/*
 * Hands out one shared instance each of LoadingDialog, ToastDialog and CommonDialog per manager,
 * creating each lazily from the stored Context on first use. Every show method configures that
 * shared instance through chained setters and returns it, so settings a call does not touch carry
 * over from earlier calls. The dismiss methods act on the same instances.
 */
package com.android.commonbase.Utils.Dialog.dialogs;

import android.content.Context;

/**
 * 对话框管理类,对对话框的样式进行统一的封装
 */

public class DialogManager {

    private ToastDialog toastDialog;
    private LoadingDialog loadingDialog;
    public CommonDialog commonDialog;


    /**
     * Context from which every dialog is built; the dialogs are created lazily on first request,
     * not in the constructor.
     */
    private Context context;


    public DialogManager(Context context) {
        this.context = context;
    }


    /**
     * loading相关
     */
    public LoadingDialog showLoading() {
        // Lazy creation means repeated calls reuse one LoadingDialog; only the cancelable flag is
        // set here, so a message from an earlier showLoading(String) call stays.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setCancelAble(true);
        return loadingDialog;
    }

    /**
     * loading相关
     */
    public LoadingDialog showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setCancelAble(true)
                .setMessage(message);
        return loadingDialog;
    }

    /**
     * loading相关
     */
    public LoadingDialog showLoadingNotCancelable() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setCancelAble(false);
        return loadingDialog;
    }

    /**
     * loading相关
     */
    public LoadingDialog showLoadingNotCancelable(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setCancelAble(false)
                .setMessage(message);
        return loadingDialog;
    }
    
    /**
     * loading相关
     */
    public LoadingDialog showSelfLoading() {
        // Turns on icon mode and makes the dialog non-cancelable; the other loading methods never
        // call setIconMode, so this shared instance stays in icon mode for them.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setCancelAble(false);
        loadingDialog.setIconMode(true);
        return loadingDialog;
    }


    /**
     * loading相关,取消加载等待框
     */
    public void dismissLoading() {
        // Does nothing when no loading dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dimissDialog();
        }
    }

    /**
     * toast相关,显示吐丝
     */

    public ToastDialog showSuccessToast(String message) {
        // All toast methods share one ToastDialog and differ only in the type constant, which
        // ToastDialog.initData maps to an icon; TYPE_NO_ICON hides the icon.
        if (toastDialog == null) {
            toastDialog = new ToastDialog(context);
        }

        toastDialog.setToastType(ToastDialog.TYPE_SUCCESS).setToastMessage(message);
        return toastDialog;
    }

    public ToastDialog showWarningToast(String message) {
        if (toastDialog == null) {
            toastDialog = new ToastDialog(context);
        }

        toastDialog.setToastType(ToastDialog.TYPE_WARNING).setToastMessage(message);
        return toastDialog;
    }

    public ToastDialog showErrorToast(String message) {
        if (toastDialog == null) {
            toastDialog = new ToastDialog(context);
        }

        toastDialog.setToastType(ToastDialog.TYPE_ERROR).setToastMessage(message);
        return toastDialog;
    }  public ToastDialog showInfoToast(String message) {
        if (toastDialog == null) {
            toastDialog = new ToastDialog(context);
        }

        toastDialog.setToastType(ToastDialog.TYPE_NO_ICON).setToastMessage(message);
        return toastDialog;
    }


    /**
     * dialog相关
     */

    public CommonDialog showDialog(String title, String message, String oneBtnText) {

        // The one-button and two-button overloads fill the same CommonDialog; the three-argument
        // form sets only the single-button text and the four-argument form only the left and right
        // texts, leaving the other texts as they were.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context);
        }

        commonDialog.setDialogTitle(title).setDialogMessage(message).setOneBtnText(oneBtnText).setDialogCancelable(true);
        return commonDialog;
    }

    public CommonDialog showDialogNotCancelable(String title, String message, String oneBtnText) {

        if (commonDialog == null) {
            commonDialog = new CommonDialog(context);
        }

        // The NotCancelable variants differ from their counterparts only in passing false to
        // setDialogCancelable.
        commonDialog.setDialogTitle(title).setDialogMessage(message).setOneBtnText(oneBtnText).setDialogCancelable(false);
        return commonDialog;
    } public CommonDialog showDialog(String title, String message, String leftBtnText, String rightBtnText) {

        if (commonDialog == null) {
            commonDialog = new CommonDialog(context);
        }

        commonDialog.setDialogTitle(title).setDialogMessage(message).setTwoBtnLeftText(leftBtnText).setTwoBtnRightText(rightBtnText).setDialogCancelable(true);
        return commonDialog;
    }

    public CommonDialog showDialogNotCancelable(String title, String message, String leftBtnText, String rightBtnText) {

        if (commonDialog == null) {
            commonDialog = new CommonDialog(context);
        }

        commonDialog.setDialogTitle(title).setDialogMessage(message).setTwoBtnLeftText(leftBtnText).setTwoBtnRightText(rightBtnText).setDialogCancelable(false);
        return commonDialog;
    }

    /**
     * 取消相关对话框
     */
    public void dismissDialog() {
        // Does nothing when no common dialog has been created yet.
        if (commonDialog != null) {
            commonDialog.dimissDialog();
        }
    }


}
