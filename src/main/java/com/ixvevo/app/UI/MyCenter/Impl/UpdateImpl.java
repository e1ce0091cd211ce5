/*
 * Runs an in-app update as a series of panels in one layout (found, downloading, retry, install,
 * exit-confirm) and moves between them by toggling visibility. showUpdate stores the update
 * response and finish listener, then calls init(); initData derives a final APK path and a
 * partial-download path in the temp directory. A DownloadTask writes to those paths, and its
 * progress, completion and failure callbacks update the panels on the UI thread. Installing first
 * checks that the APK's signatures match the running app's. On Android O and later, it may detour
 * through the unknown-sources settings screen with request code 1001, picking up again in
 * onActivityResult. onDestroy cancels any download and removes the partial file.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.UpdateAppRespone;
import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Download.Task.DownloadCallback;
import com.android.commonbase.Utils.Download.Task.DownloadTask;
import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.UpdateView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class UpdateImpl<T extends MBasePresenter> extends MBaseImpl<T> implements UpdateView {

    private FrameLayout updateFrame;
    private TextView findContentText;
    private TextView findMessageText;
    private TextView findCancelButton;
    private TextView findOkButton;

    private LinearLayout startLayout;
    private TextView startContentText;
    private TextView startSizeText;
    private ProgressBar failProgress;
    private ProgressBar downloadProgress;
    private TextView startCancelText;

    private LinearLayout retryLayout;
    private TextView retryText;

    private LinearLayout installLayout;
    private TextView installContentText;
    private TextView installCancelText;
    private TextView installOkText;

    private LinearLayout exitConfirmLayout;
    private TextView exitContentText;
    private TextView exitCancelText;
    private TextView exitOkText;

    /**
     * apkPath receives the finished download and is what gets installed. tempApkPath holds the
     * partial bytes that a retry resumes from.
     */
    private String apkPath;
    private String tempApkPath;

    /**
     * Set by showUpdate before init(). initView and initData dereference it with no null check, so
     * showUpdate must come before any other entry point.
     */
    private UpdateAppRespone mInfo;
    public UpdateImpl(Activity activity, Context context, boolean isSwip) {
        super(activity, context, isSwip);
    }

    @Override
    public void showUpdate(UpdateAppRespone info, BaseActivity.FinishCallback listener) {
        mInfo = info;
        mFinishListener = listener;
        init();
    }

    @Override
    public void initView() {
        updateFrame = findViewById(R.id.frame_appupdate_find);
        findContentText = findViewById(R.id.tv_appupdate_find_content);
        findMessageText = findViewById(R.id.tv_appupdate_find_message);
        findCancelButton = findViewById(R.id.tv_appupdate_find_cancel);
        findOkButton = findViewById(R.id.tv_appupdate_find_ok);
        startLayout = findViewById(R.id.ll_appupdate_start);
        startContentText = findViewById(R.id.tv_appupdate_start_content);
        startSizeText = findViewById(R.id.tv_appupdate_start_size);
        failProgress = findViewById(R.id.process_fail_pb);
        downloadProgress = findViewById(R.id.process_pb);
        startCancelText = findViewById(R.id.tv_appupdate_start_cancel);
        retryLayout = findViewById(R.id.ll_appupdate_start_retry);
        retryText = findViewById(R.id.tv_appupdate_start_retry);
        installLayout = findViewById(R.id.ll_appupdate_install);
        installContentText = findViewById(R.id.tv_appupdate_install_content);
        installCancelText = findViewById(R.id.tv_appupdate_install_cancel);
        installOkText = findViewById(R.id.tv_appupdate_install_ok);
        exitConfirmLayout = findViewById(R.id.ll_appupdate_exitconfirm);
        exitContentText = findViewById(R.id.tv_appupdate_exitconfirm_content);
        exitCancelText = findViewById(R.id.tv_appupdate_exitconfirm_cancel);
        exitOkText = findViewById(R.id.tv_appupdate_exitconfirm_ok);

        // Starting state: only the "found" panel is visible.
        updateFrame.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);
        installLayout.setVisibility(View.GONE);
        exitConfirmLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        /**
         * 强制更新
         */
        if (mInfo.isStrongVersion()) {
            // With the divider and cancel button hidden, the ok button is the only choice left in
            // the found panel.
            findViewById(R.id.updateMiddleLine).setVisibility(View.GONE);
            findCancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        findCancelButton.setOnClickListener(this);
        findOkButton.setOnClickListener(this);
        startCancelText.setOnClickListener(this);
        retryText.setOnClickListener(this);
        installCancelText.setOnClickListener(this);
        installOkText.setOnClickListener(this);
        exitCancelText.setOnClickListener(this);
        exitOkText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both files live in the same temp directory; the partial file differs only by its ".temp"
        // suffix.
        apkPath = CachePaths.getInstance().getTempDir(true) + "/update.apk";
        tempApkPath = CachePaths.getInstance().getTempDir(true) + "/update.apk.temp";
        // The version name goes into the string resource's format argument on a new line with a
        // "V" prefix; for example "1.2" becomes "\nV1.2".
        String contentString = getContext().getResources().getString(R.string.setting_find_version,"\nV" + mInfo.data.getShortVersionName());
        findContentText.setText(contentString);
        findMessageText.setText(mInfo.data.upgradeHints);
    }

    /**
     * continuePoint is the byte offset the task resumes from, and 0 means a fresh download. Each
     * call replaces downloadTask, so later cancels and onDestroy reach only the most recent task.
     */
    private void startDownload(long continuePoint) {
        downloadTask = new DownloadTask(new DownloadCallback() {
            @Override
            public void onProgress(final long currbyte, final long totalbyte) {
                // Views are touched only inside runOnUiThread, so these callbacks can be delivered
                // from any thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 3145728 of 12582912 bytes gives 25. If totalbyte is 0, the
                        // double division gives NaN or Infinity, which the int cast turns into 0
                        // or Integer.MAX_VALUE. Both bars get the same value, so swapping to the
                        // fail bar keeps the position.
                        int progress = (int)(100.0 * currbyte / totalbyte);
                        downloadProgress.setProgress(progress);
                        failProgress.setProgress(progress);

                        // Bytes are divided by 1048576 to get megabytes, so 3145728 becomes 3.0
                        // before NumberUtils formats it.
                        float currSize = 1.0f * currbyte / (1024 * 1024);
                        float totalSize = 1.0f * totalbyte / (1024 * 1024);
                        String currStr = NumberUtils.formatTwoDecimals(currSize);
                        String totalStr = NumberUtils.formatTwoDecimals(totalSize);
                        startSizeText.setText(currStr + "M/" + totalStr + "M");
                    }
                });
            }

            @Override
            public void onComplete() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Completion switches the screen to the install panel alone.
                        updateFrame.setVisibility(View.GONE);
                        startLayout.setVisibility(View.GONE);
                        installLayout.setVisibility(View.VISIBLE);
                        exitConfirmLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFail() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fail bar's visibility is the only record of a failed state. The
                        // start-cancel handler reads it to decide whether the retry panel comes
                        // back.
                        failProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                        startContentText.setText(getString(R.string.setting_download_failed));
                    }
                });
            }
        },continuePoint);
        // Arguments are the remote file URL, the final APK path and the partial-file path, in that
        // order.
        downloadTask.execute(mInfo.data.fileUrl, apkPath, tempApkPath);
    }

    private DownloadTask downloadTask;

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_appupdate_find_cancel:{
                    // Declining stores a true flag under versionName + "_canceled"; versionName
                    // "2.0" gives key "2.0_canceled". For a strong version, every activity in the
                    // stack is also finished.
                    if (mInfo != null && mInfo.data != null) {
                        String strChanged = mInfo.data.versionName + "_canceled";
                        PreferenceHelper.getInstance(getContext()).putBoolean(strChanged, true);
                        if (mInfo.isStrongVersion()) {
                            ActivityStack.getInstance().finishAllActivities();
                        }
                        finish();
                    }
                    else {
                        // Without update data there is nothing to record, so the screen just
                        // closes.
                        finish();
                        return;
                    }
                    break;
                }
                case R.id.tv_appupdate_find_ok:
                    // Accepting shows the downloading panel and starts from byte 0, ignoring any
                    // leftover partial file.
                    updateFrame.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);
                    installLayout.setVisibility(View.GONE);
                    exitConfirmLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    startDownload(0);
                    break;
                case R.id.tv_appupdate_start_cancel:
                    // downloadTask is not null here, because every path that makes the start panel
                    // visible also calls startDownload. The retry panel stays visible over
                    // exit-confirm only if the failed state was showing.
                    downloadTask.cancelDownload(true);
                    updateFrame.setVisibility(View.GONE);
                    startLayout.setVisibility(View.GONE);
                    installLayout.setVisibility(View.GONE);
                    exitConfirmLayout.setVisibility(View.VISIBLE);
                    if (failProgress.getVisibility() == View.VISIBLE) {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        retryLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tv_appupdate_install_cancel:
                    finish();
                    break;
                case R.id.tv_appupdate_install_ok:
                    installApk(apkPath);
                    break;
                case R.id.tv_appupdate_start_retry:
                    // Without network nothing happens and the current panels stay as they are.
                    if (hasNetwork(false)) {
                        updateFrame.setVisibility(View.GONE);
                        startLayout.setVisibility(View.VISIBLE);
                        installLayout.setVisibility(View.GONE);
                        exitConfirmLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        failProgress.setVisibility(View.GONE);
                        startContentText.setText(getString(R.string.ntf_version_downloading));
                        // The download resumes from the bytes already in the temp file; if that
                        // file is missing, the download starts from the beginning.
                        File file = new File(tempApkPath);
                        if (file.exists()) {
                            startDownload(file.length());
                        }
                        else {
                            startDownload(0);
                        }
                    }
                    break;
                case R.id.tv_appupdate_exitconfirm_ok:
                    // For a strong version, confirming exit finishes every activity and ends the
                    // process. Otherwise only this screen closes.
                    if (mInfo != null && mInfo.isStrongVersion()) {
                        ActivityStack.getInstance().finishAllActivities();
                        System.exit(0);
                    }
                    else {
                        finish();
                    }
                    break;
                case R.id.tv_appupdate_exitconfirm_cancel:
                    // Going back from exit-confirm cancels the current task and starts a new one
                    // from the partial file's length; a 5000000-byte temp file gives
                    // startDownload(5000000). The bars and status text are left as they were.
                    updateFrame.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);
                    installLayout.setVisibility(View.GONE);
                    exitConfirmLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    downloadTask.cancelDownload(true);
                    File resumeFile = new File(tempApkPath);
                    startDownload(resumeFile.exists() ? resumeFile.length() : 0);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            // Any exception from a click handler is recorded rather than thrown to the view
            // system.
            CommonUtil.saveException(e);
        }
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, the installed package
     * info lacks signatures, or anything throws. The comparison uses sets, so signature order does
     * not matter and duplicates collapse.
     */
    private boolean hasSameSignatureAsApp(File file) {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        }
        catch (Exception ex) {
            CommonUtil.saveException(ex);
            return false;
        }
    }

    /**
     * A signature mismatch deletes the APK and returns with no message. From Android N the file is
     * exposed through a FileProvider content URI with read permission granted. From Android O, a
     * missing install permission sends the user to settings, and the install resumes in
     * onActivityResult.
     */
    private void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        if (!hasSameSignatureAsApp(file)) {
            file.delete();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority packageName + ".fileprovider" must match a FileProvider declared for
            // this app, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getContext().getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    requestInstallPermission();
                    return;
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The screen finishes only when some activity can handle the install intent; otherwise it
        // stays open with the install panel showing.
        List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            getContext().startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 must match the request code used in requestInstallPermission. finish() here runs
        // even when installApk returns early, for example after a signature mismatch or while
        // permission is still missing.
        if (requestCode == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getActivity().getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                installApk(apkPath);
                finish();
            }
        }
    }

    /**
     * Opens the unknown-sources settings page for this package. Because it is started through the
     * activity with code 1001, the result reaches onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission() {
        try {
            Uri packageUri = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            getActivity().startActivityForResult(intent, 1001);
        }
        catch (Exception ex) {
            CommonUtil.saveException(ex);
        }

    }

    /**
     * Only the partial file is removed; a completed APK at apkPath is kept.
     */
    private void deleteTempFile() {
        try {
            File tmpfile = new File(tempApkPath);
            tmpfile.delete();
        }
        catch (Exception ex) {
            CommonUtil.saveException(ex);
        }
    }

    @Override
    public void onDestroy() {
        // The task is cancelled before the partial file is deleted, so the task is stopped before
        // its temp file goes. A later update flow finds no temp file and starts from 0.
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.cancelDownload(true);
        }
        deleteTempFile();
    }
}
