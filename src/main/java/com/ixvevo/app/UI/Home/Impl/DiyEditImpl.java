/*
 * Drives a photo-editing screen: the picked photo is scaled and cached in the background, shown in
 * a crop view, and edited through a bottom menu that switches between a cut panel, a filter panel
 * and a third panel. Crop gestures and menu changes are stored as EditState snapshots in a history
 * stack, and undo and redo restore the crop geometry, the menu values and, when it differs, the
 * segmented or original bitmap. Filters run on one background thread from an unfiltered copy of
 * the loaded bitmap, and their results are handed back to the UI thread. Key cut uploads the
 * photo, asks the portrait presenter for a segmented image and caches the downloaded result.
 * Saving crops the view to a temp file, then either stores it locally or uploads it, registers a
 * server record and stores that record before the activity finishes.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.task.TaskCallback;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Api.ABody.BodySeg;
import com.ixvevo.app.Api.AResponse.model.ArithData;
import com.ixvevo.app.Api.AResponse.model.UploadImg;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.Presenter.Favorites.PortraitPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.UploadCloudDialog;
import com.ixvevo.app.UI.Home.editor.DiyEditor;
import com.ixvevo.app.UI.Home.editor.EditState;
import com.ixvevo.app.UI.Home.editor.HistoryStack;
import com.ixvevo.app.UI.Main.View.state.DualFlagState;
import com.ixvevo.app.UI.Main.View.state.PointFlagState;
import com.ixvevo.app.UI.Main.View.state.PointState;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Views.DiySavePopupWindow;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Acts as the DiyEditor's host: the menu calls back into showPanel, recordCutChange, saveState,
 * toggleKeyCut and getCropView, while this class owns the views, the bitmaps and the history.
 */
public class DiyEditImpl<T extends MBasePresenter> extends MBaseImpl<T> implements DiyEditor.EditorHost {
    private static final String LOG_TAG = "ImageBitmap";

    private CropImageView cropView;
    private ImageView lastStepView;
    private ImageView nextStepView;
    private ImageView previewView;
    private ImageView backView;

    private DiyEditor bottomMenu;
    private LinearLayout bestLayout;
    private LinearLayout filterLayout;
    private LinearLayout cutLayout;

    private View selectedTab;
    /**
     * Bitmap most recently decoded and shown. It is recycled when showBitmap replaces it, and it
     * is the source that filter copies are made from.
     */
    private Bitmap loadedBitmap;

    /**
     * Stays null until the first key cut succeeds. applyEditState also reads it when it restores a
     * snapshot that has key cut on.
     */
    private String segmentedPath;

    /**
     * Starts as the photo path passed in. loadFullImage replaces it with the scaled copy, which
     * resets, key-cut uploads and the undo fallback then use.
     */
    private String imagePath;
    private GPUImage gpuImage;
    /**
     * Created on the first filter request.
     */
    ExecutorService executor;

    Bitmap sourceBitmap;
    /**
     * Last filtered bitmap shown in the crop view. It is recycled only after the next result has
     * replaced it on screen.
     */
    Bitmap resultBitmap;

    private HistoryStack editHistory;

    public DiyEditImpl(Activity activity, String photo, boolean hasToolbar) {
        super(activity, activity, hasToolbar);
        imagePath = photo;
        editHistory = new HistoryStack();
    }

    @Override
    public void initView() {
        lastStepView = (ImageView) findViewById(R.id.lastStepIv);
        nextStepView = (ImageView) findViewById(R.id.nextStepIv);
        previewView = (ImageView) findViewById(R.id.previewIv);
        backView = (ImageView) findViewById(R.id.backIv);

        // Tapping the preview overlay only hides it.
        previewView.setOnClickListener(this);

        cropView = (CropImageView) findViewById(R.id.cropImageView);
        // Cropping is free-form until a ratio is picked in the cut panel.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        // The menu receives this class as its host and drives the EditorHost callbacks from the
        // bottom layout.
        bottomMenu = new DiyEditor(getContext(), findViewById(R.id.bottomLayout), this);

        cutLayout = (LinearLayout) findViewById(R.id.cutLayout);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        bestLayout = (LinearLayout) findViewById(R.id.bestLayout);

        selectTab(cutLayout);
    }

    /**
     * Decodes the file at the path and shows it. If decoding fails, the current image,
     * loadedBitmap and sourceBitmap all stay as they are.
     */
    private void showBitmap(String path, String str) {
        Bitmap bmp = BitmapUtils.decodeFile(getContext(), path);
        Log.d(LOG_TAG, "showBitmap bitmap is null " + (bmp == null));
        if (bmp == null) {
            return;
        }
        // The view gets the new bitmap before the old one is recycled, so it never draws a
        // recycled bitmap.
        cropView.setImageBitmap(bmp);

        if (null != loadedBitmap && !loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
        }
        loadedBitmap = bmp;
        // A new image becomes the filter source on the next filter run; the old copy is left to
        // the collector because the worker may still be reading it.
        sourceBitmap = null;
    }

    @Override
    public void setListener() {
        cutLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        bestLayout.setOnClickListener(this);

        setOnClick(R.id.saveLayout, this);
        setOnClick(R.id.lastStepIv, this);
        setOnClick(R.id.nextStepIv, this);
        setOnClick(R.id.resetIv, this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handleBackPress always returns false, so finish is never called here. Leaving
                // the screen goes through the dialog's right button.
                if (handleBackPress()) {
                    DiyEditImpl.this.finish();
                }
            }
        });

        setupActionCallback();
    }

    /**
     * Shows the discard dialog and returns false, so callers do not close the screen themselves.
     */
    public boolean handleBackPress() {
        showUnsavedDialog();
        return false;
    }

    private void showUnsavedDialog() {
        String message = getContext().getResources().getString(R.string.diy_share_not_saved);
        String actionText = getContext().getResources().getString(R.string.community_cancel);
        // The title is empty; the left button cancels and the right button confirms leaving.
        CommonDialog dialog = showTwoBtnDialog("", message,
                getContext().getResources().getString(R.string.common_cancel), actionText);
        dialog.setLeftTextColor(Color.parseColor("#979A97"));
        dialog.setRightTextColor(Color.parseColor("#29DEB0"));
        dialog.setOnLeftClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int which, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int which, BaseDialog dialog) {
                dialog.dismiss();
                // Leaving without saving: the dialog is dismissed, then the activity finishes.
                DiyEditImpl.this.finish();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void initData() {
        gpuImage = new GPUImage(getContext());

        // With an empty history this disables both the undo and the redo button.
        refreshNavButtons();
        loadFullImage();
    }

    /**
     * On a worker, decodes the photo scaled against 1080×1920 and saves it as a timestamped
     * _origin.jpg in the cut-image cache directory. In loadedCallback, that file's path is adopted
     * and shown, so later edits and uploads work on the bounded copy instead of the original.
     */
    private void loadFullImage() {
        runThread(new TaskCallback() {
            @Override
            public Object run() {
                try {
                    String cutImgDirPath = CachePaths.getInstance().getAIKeyCutImageDir();
                    String cutImg = System.currentTimeMillis() + "_origin.jpg";
                    File file = new File(cutImgDirPath, cutImg);

                    Log.d(LOG_TAG, "showimageFull begin");
                    Bitmap bitmap = BitmapUtils.decodeScaledFile(getContext(), imagePath, 1080, 1920);
                    Log.d(LOG_TAG, "showimageFull end bitmap is null" + (bitmap == null));

                    Log.d(LOG_TAG, "savebitmap begin");
                    BitmapUtils.saveBitmapToFile(getContext(), bitmap, file);
                    Log.d(LOG_TAG, "savebitmap end");

                    return file;
                } catch (Exception ex) {
                    Log.e(LOG_TAG, ex.getMessage());
                    ex.printStackTrace();
                }
                return "";
            }

            @Override
            public void loadedCallback(Object par) {
                if (par != null) {
                    // From here on, imagePath names the cached copy, not the photo that was passed
                    // in.
                    imagePath = par.toString();
                    showBitmap(imagePath, "compresBitmap");
                }
            }
        }, true);
    }

    @Override
    public void onClick(View view1) {
        switch (view1.getId()) {
            case R.id.saveLayout:
                // Saving first asks for storage permission; the save popup opens from the
                // permission callback.
                requestStoragePermission(view1);
                break;
            case R.id.lastStepIv:
                // Undo restores the returned state. A null result means there is nothing earlier,
                // so the screen falls back to the original image and the default menu without
                // clearing the history.
                EditState prev = editHistory.undo();
                if (prev != null) {
                    applyEditState(prev);
                } else {
                    resetEdit();
                }
                break;
            case R.id.nextStepIv:
                // Redo runs only when the stack reports a later state.
                if (editHistory.canRedo()) {
                    EditState nxt = editHistory.redo();
                    if (nxt != null) {
                        applyEditState(nxt);
                    }
                }
                break;
            case R.id.cutLayout:
                // Re-tapping the active tab returns early and skips setMode and selectTab. Modes
                // are 0 for cut, 1 for filter and 2 for the third tab.
                if (bottomMenu.getMode() == 0) {
                    return;
                }
                bottomMenu.setMode(0, true);
                selectTab(cutLayout);
                break;
            case R.id.filterLayout:
                if (bottomMenu.getMode() == 1) {
                    return;
                }
                bottomMenu.setMode(1, true);
                selectTab(filterLayout);
                break;
            case R.id.bestLayout:
                if (bottomMenu.getMode() == 2) {
                    return;
                }
                bottomMenu.setMode(2, true);
                selectTab(bestLayout);
                break;
            case R.id.previewIv:
                previewView.setVisibility(View.GONE);
                break;
            case R.id.resetIv:
                // Reset empties the history first, unlike the undo fallback, so neither undo nor
                // redo stays available.
                editHistory.clear();
                resetEdit();
                break;
        }
    }

    /**
     * Reloads imagePath, which drops key cut and filters from view and clears sourceBitmap through
     * showBitmap. It then resets the crop geometry and the menu, and returns to the cut tab with
     * setMode called with false.
     */
    private void resetEdit() {
        showBitmap(imagePath, "showResetAction");
        cropView.reset();
        bottomMenu.reset();
        refreshNavButtons();

        bottomMenu.setMode(0, false);
        selectTab(cutLayout);
    }

    /**
     * Writes the crop view's cropped bitmap to a timestamped JPEG in the DIY directory. When there
     * is no cropped bitmap nothing is written, so callers test exists() before using the file.
     */
    private File saveCroppedToTemp() {
        Bitmap result = cropView.getCroppedBitmap();
        File moved = new File(CachePaths.getInstance().getDIYDir(true),
                "temp" + CachePaths.getInstance().getTimestamp() + ".jpg");
        if (result != null) {
            BitmapUtils.saveBitmapToFileCopy(getContext(), result, moved);
        }
        return moved;
    }

    /**
     * Requests write and read storage together. showSaveOptions opens once every request is
     * handled, whatever the granted and rejected counts.
     */
    private void requestStoragePermission(final View anchor) {
        String label = getContext().getResources().getString(R.string.common_store);
        String denyMsg = getContext().getResources().getString(R.string.common_nopermission, label);
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((BasePermissionActivity) getActivity()).requestPermession(perms.toArray(new String[0]), denyMsg,
                new BasePermissionActivity.PermissionCallbackAdapter() {
                    @Override
                    public void allHandled(int grantedCount, int rejectedCount) {
                        super.allHandled(grantedCount, rejectedCount);
                        showSaveOptions(anchor);
                    }
                });
    }

    /**
     * Offers three exits, and each one counts a use with useDIY and runs the rest inside
     * isLogined's callback. Save keeps the crop locally, favorite uploads it as record type 3, and
     * submitCommunity uploads it as type 2.
     */
    private void showSaveOptions(View anchor) {
        DiySavePopupWindow popup = new DiySavePopupWindow(getActivity(), new DiySavePopupWindow.ICallback() {
            @Override
            public void save() {
                mPresenter.useDIY();
                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        // Local save: there is no upload, and the ImageDIY carries only the user
                        // id and the file path.
                        File saved = saveCroppedToTemp();
                        if (!saved.exists()) {
                            return;
                        }
                        String userId = getUserId();
                        GreenDaoHelp.saveImageDIY(new ImageDIY(userId, saved.getAbsolutePath()));
                        UmengStatistics.logEvent(getContext(), "anjou_diy_collection");
                        String savedMsg = getContext().getString(R.string.diy_successfully_saved);
                        showToastTips(savedMsg, true);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void favorite() {
                mPresenter.useDIY();
                // When offline, the dialog is shown and nothing is cropped or uploaded.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                    return;
                }

                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        // A set diy_agree flag skips the upload agreement dialog. Without it, the
                        // crop and upload start from the dialog's listener.
                        boolean accepted = AppApplication.getInstance().getUtilsManager().getBoolean("diy_agree");
                        if (accepted) {
                            File local = saveCroppedToTemp();
                            if (!local.exists()) {
                                return;
                            }
                            // The loading dialog ignores outside touches and stays until an upload
                            // or record callback hides it.
                            showLoading(getString(R.string.diy_share_wait_upload)).showDialog().setCanceledOnTouchOutside(false);
                            uploadAndCollect(local);
                        } else {
                            new UploadCloudDialog(getContext(), new UploadCloudDialog.AgreeListener() {
                                @Override
                                public void onAgreementChanged(boolean checked) {
                                    File local = saveCroppedToTemp();
                                    if (!local.exists()) {
                                        return;
                                    }
                                    showLoading(getString(R.string.diy_share_wait_upload)).showDialog().setCanceledOnTouchOutside(false);
                                    uploadAndCollect(local);
                                }
                            }).show();
                        }
                    }
                });
            }

            @Override
            public void submitCommunity() {
                mPresenter.useDIY();
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                    return;
                }

                isLogined(new BaseActivity.FinishCallback() {
                    @Override
                    public void finish(Object object) {
                        File local = saveCroppedToTemp();
                        if (!local.exists()) {
                            return;
                        }
                        // Same flow as favorite, but the upload is a community submission, and
                        // this loading dialog keeps its default outside-touch behaviour.
                        showLoading(getString(R.string.diy_share_wait_upload)).showDialog();
                        uploadAndSubmitCommunity(local);
                    }
                });
            }
        });
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uploads the file, then registers the returned picture and thumbnail URLs as a type 3 record.
     * If the upload fails, only the loading dialog is hidden and the screen stays open.
     */
    public void uploadAndCollect(File file) {
        mPresenter.uploadFile(file, "150x150", true, "cb8b8835e5f84249958f01d1b2f47b07", new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                onUploadSuccess((UploadImg) object);
            }

            public void onUploadSuccess(UploadImg result) {
                String url = result.pictureUrl;
                String thumb = result.thumbnailPictureUrl;
                insertDiyRecord(file, url, thumb, "3");
            }

            @Override
            public void onFailed(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Same as uploadAndCollect except for the upload key and record type 2, which routes the
     * result to saveSharedDiy.
     */
    public void uploadAndSubmitCommunity(File file) {
        mPresenter.uploadFile(file, "150x150", true, "48d1cd1ef8d846d98897cf68f12dba01", new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                onUploadSuccess((UploadImg) object);
            }

            public void onUploadSuccess(UploadImg result) {
                String url = result.pictureUrl;
                String thumb = result.thumbnailPictureUrl;
                insertDiyRecord(file, url, thumb, "2");
            }

            @Override
            public void onFailed(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Creates the server record for the uploaded image, and the id returned on success goes into
     * the local ImageDIY. Type 3 leads to saveCollectedDiy and any other type to saveSharedDiy. On
     * failure the loading dialog is hidden and showToastTips is called with false.
     */
    private void insertDiyRecord(final File file, final String pictureUrl, final String thumbnailUrl, final String type) {
        mPresenter.diyInsert(file.getName(), pictureUrl, thumbnailUrl, type, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                onInsertResult((String) object);
            }

            public void onInsertResult(String id) {
                if (type.equals("3")) {
                    saveCollectedDiy(file.getAbsolutePath(), id, pictureUrl);
                } else {
                    saveSharedDiy(id, file, pictureUrl);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                hideLoadingDialog();
                showToastTips("", false);
            }
        });
    }

    /**
     * Final step of favoriting: logs the collection event, stores the record with status "1" and a
     * millisecond timestamp, returns RESULT_OK and closes.
     */
    private void saveCollectedDiy(String filePath, String recordId, String pictureUrl) {
        UmengStatistics.logEvent(getContext(), "anjou_diy_collection");
        hideLoadingDialog();
        String timestamp = "" + System.currentTimeMillis();
        GreenDaoHelp.saveImageDIY(new ImageDIY(getUserId(), filePath, recordId, pictureUrl, "1", timestamp));
        showToastTips(getContext().getString(R.string.diy_successfully_collect), true);
        getActivity().setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Final step of a community submission: logs the share event, stores the record with status
     * "2" and no timestamp, then returns RESULT_OK and closes.
     */
    private void saveSharedDiy(String recordId, File file, String pictureUrl) {
        UmengStatistics.logEvent(getContext(), "anjou_diy_share");
        hideLoadingDialog();
        GreenDaoHelp.saveImageDIY(new ImageDIY(getUserId(), file.getAbsolutePath(), recordId, pictureUrl, "2"));
        showToastTips(getContext().getString(R.string.diy_successfully_share), true);
        getActivity().setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Keeps exactly one tab selected by clearing the previous one first.
     */
    private void selectTab(View tab) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        tab.setSelected(true);
        selectedTab = tab;
    }

    @Override
    public void showPanel(int type) {
        // Cropping is enabled only on panel 0, the cut panel; every other panel disables it.
        if (type == 0) {
            cropView.setCropEnabled(true);
        } else {
            cropView.setCropEnabled(false);
        }
    }

    /**
     * For the cut panel, evt.x carries the value: the rotation for CUT_ROTATE, or the crop-mode
     * code for CUT_RATIO. For CUT_MIRROR the flags set the horizontal and vertical angles. Any
     * other panel rebuilds and applies the GPU filter from the menu.
     */
    @Override
    public void recordCutChange(int panelType, int cutType, int filterType, PointState evt) {
        float x = evt.x;

        if (panelType == 0) {
            if (cutType == DiyEditor.CUT_ROTATE) {
                // Rotation events must be PointFlagState objects, or this cast throws a
                // ClassCastException.
                PointFlagState flag = (PointFlagState) evt;
                // When the flag is enabled, the rotation is applied without animation; when it is
                // not, it is animated. The boolean passed to rotate(...) follows the same flag.
                if (flag.enabled) {
                    cropView.setAnimationEnabled(false);
                    cropView.rotate(new CropImageView.Rotation(x), true);
                } else {
                    cropView.setAnimationEnabled(true);
                    cropView.rotate(new CropImageView.Rotation(x), false);
                }

                LogUtils.d("width:" + cropView.getMeasuredWidth() + "  height:" + cropView.getMeasuredHeight(), LogTag.TAG);
            } else if (cutType == DiyEditor.CUT_RATIO) {

                // The float is truncated to an int code; for example, 23.0 becomes 23 and maps to
                // RATIO_2_3.
                CropImageView.CropMode mode = toCropMode((int) x);
                cropView.setCropMode(mode);
            } else if (cutType == DiyEditor.CUT_MIRROR) {
                DualFlagState flag = (DualFlagState) evt;
                cropView.setAngleHorizontal(flag.flagA);
                cropView.setAngleVertical(flag.flagB);
            }
        } else if (panelType == 1) {
            // The filter is built from the menu's current values each time.
            applyGpuFilter(bottomMenu.buildGpuFilter());
        }
    }

    @Override
    public void toggleKeyCut(boolean enabled, final DiyEditor.ToggleCallback callback) {
        if (!enabled) {
            // The segmented image is downloaded once and reused afterwards
            if (segmentedPath != null) {
                enableCutMode(segmentedPath, callback);
                return;
            }

            showLoading().showDialog();
            // Uploads imagePath, which is the scaled cached copy once loadFullImage has finished.
            final File file = new File(imagePath);
            mPresenter.uploadFileCommon(file, "ai/bodySeg", false, new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    onUploadSuccess((UploadImg) object);
                }

                public void onUploadSuccess(UploadImg uploadImg) {
                    String url = uploadImg.pictureUrl;
                    String name = file.getName();
                    BodySeg seg = new BodySeg(url, name);
                    ((PortraitPresenter) mPresenter).loadPortrait(seg, new ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            onArithResult((ArithData) object);
                        }

                        public void onArithResult(ArithData arithData) {
                            final String imgUrl = arithData.imageUrl;
                            runThread(new TaskCallback() {
                                @Override
                                public Object run() {
                                    // Downloads off the UI thread; a null result is treated as a
                                    // failure.
                                    return ImageLoader.downloadFile(getContext(), imgUrl);
                                }

                                @Override
                                public void loadedCallback(Object par) {
                                    if (par != null) {
                                        hideLoadingDialog();
                                        String result = par.toString();
                                        segmentedPath = result;
                                        enableCutMode(segmentedPath, callback);
                                    } else {
                                        hideLoadingDialog();
                                        showToastTips("", false);
                                    }
                                }
                            }, false);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            hideLoadingDialog();
                            showToastTips("", false);
                        }
                    });
                }

                @Override
                public void onFailed(String code, String msg) {
                    hideLoadingDialog();
                    showToastTips("", false);
                }
            });
        } else {
            // Turning key cut off reloads imagePath but keeps segmentedPath for the next toggle.
            disableCutMode(imagePath, callback);
        }
    }

    /**
     * Both cut-mode helpers reload the bitmap, which also drops sourceBitmap, and then report the
     * new state to the menu.
     */
    private void disableCutMode(String path, DiyEditor.ToggleCallback callback) {
        showBitmap(path, "closeKeyCut");
        callback.onToggle(false);
    }

    private void enableCutMode(String path, DiyEditor.ToggleCallback callback) {
        showBitmap(path, "openKeyCut");
        callback.onToggle(true);
    }

    @Override
    public CropImageView getCropView() {
        // Returns null until initView has set cropView.
        if (cropView != null) {
            return cropView;
        }
        return null;
    }

    /**
     * Restores a snapshot in order: crop geometry and ratio, then the bitmap only when the
     * snapshot's key-cut state differs from the menu's, then the menu values, the tab and the nav
     * buttons. A snapshot with key cut on but no downloaded segment falls back to imagePath.
     */
    private void applyEditState(EditState state) {
        CropImageView.CropMode mode = toCropMode(state.cropRatio);
        cropView.restoreState(state.scale, state.angle, mode, state.xDirection, state.yDirection, state.centerX, state.centerY);

        // Runs before bottomMenu.restoreState so the comparison uses the menu's state from before
        // the restore.
        if (bottomMenu.isKeyCutOn() != state.keyCutOn) {
            if (state.keyCutOn && segmentedPath != null) {
                showBitmap(segmentedPath, "setAction open");
            } else {
                showBitmap(imagePath, "setAction close");
            }
        }

        bottomMenu.restoreState(state);
        // Mode 0 selects the cut tab, 1 the filter tab, and any other value the third tab.
        selectTab(state.mode == 0 ? cutLayout : (state.mode == 1 ? filterLayout : bestLayout));
        refreshNavButtons();
    }

    private void setupActionCallback() {
        // Every action reported by the crop view pushes a snapshot built from the menu's current
        // values.
        cropView.setOnActionCallback(() ->
                saveState(bottomMenu.getMode(), bottomMenu.getCutType(), bottomMenu.getFilterType(),
                        bottomMenu.isKeyCutOn(), bottomMenu.getCutValues(), bottomMenu.getFilterValues()));
    }

    @Override
    public void saveState(int mode, int cutType, int filterType, boolean keyCut,
                          Map<String, PointState> cutValues, Map<String, Float> filterValues) {
        // Combines the menu values passed in with the crop view's scale, angle, directions and
        // frame center and with the menu's ratio code, then pushes the snapshot and refreshes the
        // buttons.
        PointF center = cropView.getImageFrameCenter();
        int cropRatio = bottomMenu.getRatio();
        EditState curr = new EditState(mode, cutType, filterType, keyCut,
                cropView.getScale(), cropView.getmAngle(),
                cropRatio, cropView.getxDirection(), cropView.getyDirection(),
                center.x, center.y, cutValues, filterValues);
        editHistory.push(curr);
        refreshNavButtons();
    }

    /**
     * Enabled buttons are fully opaque; disabled ones are drawn at 0.6 alpha.
     */
    private void refreshNavButtons() {
        if (hasNextStep()) {
            nextStepView.setEnabled(true);
            nextStepView.setAlpha(1.0f);
        } else {
            nextStepView.setEnabled(false);
            nextStepView.setAlpha(0.6f);
        }
        if (hasPreviousStep()) {
            lastStepView.setEnabled(true);
            lastStepView.setAlpha(1.0f);
        } else {
            lastStepView.setEnabled(false);
            lastStepView.setAlpha(0.6f);
        }
    }

    private boolean hasNextStep() {
        if (editHistory.size() == 0) return false;
        int count = editHistory.size();
        // Redo exists while the cursor is before the last entry: with three states, cursors 0 and
        // 1 enable it and 2 does not.
        return editHistory.getCursor() < count - 1;
    }

    private boolean hasPreviousStep() {
        if (editHistory.size() == 0) return false;
        // Given a non-empty history, undo is offered for any cursor except -1.
        return editHistory.getCursor() != -1;
    }

    @Override
    public void onDestroy() {
        // The view lets go of its bitmap before sourceBitmap is recycled.
        cropView.setImageBitmap(null);
        if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Filters run one at a time on a single background thread, so requests are applied in order.
     * sourceBitmap is a copy of the loaded image, made again after showBitmap loads a new one, and
     * every filter starts from that unfiltered source instead of stacking on earlier results.
     */
    private void applyGpuFilter(final GPUImageFilter filter) {
        if (executor == null) {
            // Created lazily on the first filter request.
            executor = Executors.newFixedThreadPool(1);
        }
        // A copy is made only when there is no usable source and the loaded bitmap is still alive;
        // otherwise the existing source is reused.
        if ((null == sourceBitmap || sourceBitmap.isRecycled())
                && null != loadedBitmap && !loadedBitmap.isRecycled()) {
            sourceBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Captured into a local so the task uses the bitmap current at submission, even if
        // showBitmap later clears the field.
        final Bitmap source = sourceBitmap;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // When no image is loaded yet, the filter request is dropped.
                if (null == source || source.isRecycled()) {
                    return;
                }
                // gpuImage is shared across tasks, and the single thread keeps one request's
                // setImage, setFilter and rendering from interleaving with another's.
                gpuImage.setImage(source);
                gpuImage.setFilter(filter);
                try {
                    final Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The new result is shown before the previous one is recycled.
                            cropView.setImageBitmap(bitmap);

                            if (null != resultBitmap && !resultBitmap.isRecycled()) {
                                resultBitmap.recycle();
                            }
                            resultBitmap = bitmap;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the menu's ratio code to a crop mode, with the digits naming the ratio: 43 gives
     * RATIO_4_3 and 0 gives FREE. 11 and any unknown code fall back to the 1:1 mode.
     */
    private CropImageView.CropMode toCropMode(int type) {
        switch (type) {
            case 0:
                return CropImageView.CropMode.FREE;
            case 23:
                return CropImageView.CropMode.RATIO_2_3;
            case 43:
                return CropImageView.CropMode.RATIO_4_3;
            case 32:
                return CropImageView.CropMode.RATIO_3_2;
            case 34:
                return CropImageView.CropMode.RATIO_3_4;
            case 11:
            default:
                return CropImageView.CropMode.RATTO_1_1;
        }
    }
}
