/*
 * Drives the AI nail try-on result screen: it shows either a bundled sample hand or a recognized
 * photo in an AIImageView, draws the selected nail suit over the fingers, and lets the user page
 * through suits, change nail shape and length, and save or favorite the result. loadSuits picks
 * one of three presenter queries, and all of them share the page, pageSize and hasMore fields.
 * Their results go into KeyNailView. Together, selectedSuit, imagePath and saved decide whether
 * the save button is enabled and whether leaving asks for confirmation. showRecognizedResult and
 * loadAlbum are the public entry points that switch the data source. initView must run before
 * setListener and initData, since both use the views it creates.
 */
package com.ixvevo.app.UI.AI.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.UnlockUtils;
import com.android.commonbase.Utils.Request.Callbacks.SuccessCallback;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AModel.NailShape;
import com.ixvevo.app.UI.AI.API.ABody.BodyAiNailSuit;
import com.ixvevo.app.UI.AI.API.AResponse.HandMoter;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuit;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuitAblumsRes;
import com.ixvevo.app.UI.AI.API.AResponse.Tag;
import com.ixvevo.app.UI.AI.AView.AIImageView;
import com.ixvevo.app.UI.AI.AView.BottomView;
import com.ixvevo.app.UI.AI.AView.KeyNailView;
import com.ixvevo.app.UI.AI.AView.ShapeNailView;
import com.ixvevo.app.UI.AI.AlbumListActivity;
import com.ixvevo.app.UI.AI.CameraAIActivity;
import com.ixvevo.app.UI.AI.presenter.AiNailPresenter;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.ImageUtils;
import com.ixvevo.app.Utils.Views.AISavePopupWindow;

import java.io.File;
import java.util.List;

/**
 * AI美甲结果视图：负责展示手势识别结果、款式推荐、底部形状调节、保存操作等。
 */
public class NailAiResultView<T extends MBasePresenter> extends MBaseImpl<T> implements BottomView.ICallback {

    private ImageView cameraImageView;
    private TextView rightTitleTv;
    private View debugLayout;
    private AIImageView nailImageView;
    private ShapeNailView shapeNailView;
    private KeyNailView keyNailView;
    private BottomView bottomView;
    private TextView useMoterTv;

    /**
     * Last recognition response; while it is null, loadSuits never takes the recognized-suits
     * branch.
     */
    private NailSuitAblumsRes suitAlbums;
    private String imagePath;
    /**
     * Paging cursor shared by all three suit queries; it moves to the next page only after a full
     * page of pageSize items arrives.
     */
    private int page = 1, pageSize = 10;
    /**
     * Once false, loadSuits returns at once until loadAlbum or onActivityResult sets it back to
     * true.
     */
    private boolean hasMore = true;
    private String albumId;
    /**
     * Starts true, but has no effect until suitAlbums is set; loadAlbum clears it so an explicit
     * album wins over an earlier recognition.
     */
    private boolean preferRecognized = true;
    /**
     * Cached once true, so the unlock check is no longer repeated on later taps.
     */
    private boolean unlockChecked = false;
    private int tapCount = 0;
    /**
     * Cleared for each new recognized photo; set by a local save or a successful favorite, which
     * suppresses the leave-confirmation dialog.
     */
    private boolean saved = false;
    private boolean debugMode = false;
    /**
     * The suit whose images are drawn on the fingers; null means the default nails and a disabled
     * save button.
     */
    private NailSuit selectedSuit;

    public NailAiResultView(Activity activity, String albumId) {
        super(activity, activity, false);
        this.albumId = albumId;
    }

    @Override
    public void initView() {
        // Binds the views before updateRightTitleState reads rightTitleTv; at that point
        // selectedSuit is still null, so the save title starts disabled and grey.
        useMoterTv = (TextView) findViewById(R.id.tv_use_moter);
        cameraImageView = (ImageView) findViewById(R.id.cameraIv);
        rightTitleTv = (TextView) findViewById(R.id.tv_title_right);
        debugLayout = findViewById(R.id.debuglayout);
        nailImageView = (AIImageView) findViewById(R.id.imageView);
        keyNailView = new KeyNailView(findViewById(R.id.keyanilView));
        shapeNailView = new ShapeNailView(findViewById(R.id.shapeanilView));
        bottomView = new BottomView(findViewById(R.id.bottomView));//底部
        updateRightTitleState();
    }

    /**
     * Keeps the save title in step with selectedSuit and is called after every assignment to it;
     * it toggles both the enabled state and the text colour.
     */
    private void updateRightTitleState(){
        if (selectedSuit != null){
            rightTitleTv.setEnabled(true);
            rightTitleTv.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        }else {
            rightTitleTv.setEnabled(false);
            rightTitleTv.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void setListener() {
        setOnClick(R.id.iv_title_left, this);
        setOnClick(R.id.cameraIv, this);
        setOnClick(R.id.tv_title_right, this);
        setOnClick(R.id.tv_use_moter, this);
        setOnClick(R.id.halfTopTv, this);
        setOnClick(R.id.halfBottomTv, this);
        setOnClick(R.id.allTv, this);
        setOnClick(R.id.debugTv, this);
        setOnClick(R.id.imageView, this);

        // bottomView, keyNailView and shapeNailView only exist after initView, so this method
        // depends on that call order.
        bottomView.setCallback(this);
        keyNailView.setCallback(new KeyNailView.ICallback() {
            @Override
            public void onClickNewAlbum() {
                startActivityForResult(AlbumListActivity.class);//新建图册
            }

            @Override
            public boolean onClickDefault() {//点击默认指甲
                // Default nails clear the selection and hide the overlay, so the save title turns
                // disabled.
                nailImageView.setShowFingerImage(false);
                selectedSuit = null;
                updateRightTitleState();
                return false;
            }

            @Override
            public void onItemClick(NailSuit item) {//点击普通指甲
                // Both views are told to show finger images so the list and the preview agree.
                selectedSuit = item;
                updateRightTitleState();
                nailImageView.setFingersImageData(item.getImages());
                keyNailView.setShowFingerImage(true);
                nailImageView.setShowFingerImage(true);
            }

            @Override
            public void onScrollToLoadMore() {//加载更多
                loadSuits();
            }
        });
        shapeNailView.setCallback(new ShapeNailView.ICallback() {
            @Override
            public void onNailLengthChanged(int progress) {//指甲长度改变
                // Maps the slider to a length factor from 1.0 upward, e.g. progress 0 gives 1.0,
                // 50 gives 1 + 0.5 * 0.2 = 1.1, and 100 gives 1.2.
                float f = 1 + progress * 1.0f / 100 * 0.2f;//缩放长度
                nailImageView.setFingerAddLength(f);
            }

            @Override
            public void onNailShapeChanged(NailShape nailShape) {//指甲形状改变
                // Shape id 0 removes the finger model and locks the length slider at 0, so the
                // stretched length cannot apply to it.
                if (nailShape.id == 0) {//自然
                    nailImageView.setFingerModel(null);
                    shapeNailView.setProgressAble(false);//禁用
                    shapeNailView.setProgress(0);//修长当前指甲
                } else {
                    shapeNailView.setProgressAble(true);
                    nailImageView.setFingerModel(nailShape.fingerModel);
                }
            }
        });
    }

    @Override
    public void initData() {
        loadInitialData();//初始加载款式
    }

    /**
     * Shows the sample hand first, then the first suit page; with no recognition yet, the album or
     * general query is used.
     */
    private void loadInitialData() {
        loadHandMoter();
        loadSuits();
    }

    /**
     * Chooses the source in this order: recognized suits if a recognition result exists and is
     * preferred, else the stored album when albumId is non-empty, else the general suit list.
     */
    private void loadSuits() {//加载款式
        if (!hasMore) {//没有更多了
            return;
        }
        if (suitAlbums != null && preferRecognized) {
            queryRecognizedSuits();
        } else {
            if (!TextUtils.isEmpty(albumId)) {
                querySuitsByAlbum();
            } else {
                querySuits();
            }
        }
    }

    private void loadHandMoter() {//加载示例手
        // Shows the bundled hand image at a fixed scaled size right away; the recognition data for
        // it arrives later through the presenter callback.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_hand);
        bitmap = BitmapUtils.scaleBitmap(bitmap, 1125, 1338);//缩放
        nailImageView.setImageBitmap(bitmap);//设置示例手图片
        shapeNailView.setData(false);//设置可用
        // A null imagePath marks sample-hand mode, which guardUnsaved treats as nothing to lose.
        imagePath = null;
        ((AiNailPresenter) mPresenter).createSampleHandMoter(new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                showHandMoter((HandMoter) o);
            }

            // A null result leaves the sample image without recognition data.
            public void showHandMoter(HandMoter handMoter) {
                if (handMoter != null) {
                    nailImageView.setRecognizeData(handMoter, true);//设置示例手识别数据
                    nailImageView.setFingerAddLength(1.0f);//设置手指缩放长度
                }
            }
        });
    }

    private void querySuits() {//查询款式
        ((AiNailPresenter) mPresenter).queryNailSuitPage(page, pageSize, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                showSuits((List<NailSuit>) o);
            }

            public void showSuits(List<NailSuit> nailSuitList) {
                // Page 1 replaces the list and later pages append, so page must still hold the
                // requested value when the callback runs.
                if (page == 1) {
                    keyNailView.setDataList(nailSuitList);//数据
                } else {
                    keyNailView.addDataList(nailSuitList);
                }
                // Only a fresh first page auto-selects its first suit, which also enables the save
                // title.
                if (page == 1 && nailSuitList != null && !nailSuitList.isEmpty()) {
                    NailSuit nailSuit = nailSuitList.get(0);//选中第一个款式
                    selectedSuit = nailSuit;//选中的款式
                    updateRightTitleState();
                    nailImageView.setFingersImageData(nailSuit.getImages());//设置款式图片数据
                }
                // A full page, e.g. 10 of 10, advances to page 2 and keeps loading; 7 items or a
                // null list stop further loads.
                if (nailSuitList != null && nailSuitList.size() == pageSize) {
                    page++;
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
        });
    }

    /**
     * 根据图册加载
     */
    private void querySuitsByAlbum() {
        ((AiNailPresenter) mPresenter).queryNailSuitByAlbum(albumId, page, pageSize, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                showSuits((List<NailSuit>) o);
            }

            // Same handling as the general query, applied to the album's suits.
            public void showSuits(List<NailSuit> nailSuitList) {
                if (page == 1) {
                    keyNailView.setDataList(nailSuitList);//数据
                } else {
                    keyNailView.addDataList(nailSuitList);
                }
                if (page == 1 && nailSuitList != null && !nailSuitList.isEmpty()) {
                    NailSuit nailSuit = nailSuitList.get(0);//选中第一个
                    selectedSuit = nailSuit;//选中的款式
                    updateRightTitleState();
                    nailImageView.setFingersImageData(nailSuit.getImages());//设置款式图片数据
                }
                if (nailSuitList != null && nailSuitList.size() == pageSize) {
                    page++;
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
        });
    }

    private void queryRecognizedSuits() {
        List<Tag> tagList = suitAlbums.tagList;
        boolean nailSuitFlag = suitAlbums.nailSuitFlag;
        // Replays the stored tag list and flag with the current albumId and page, so a new album
        // from onActivityResult flows into this query too.
        BodyAiNailSuit bodyAiNailSuit = new BodyAiNailSuit(albumId, nailSuitFlag, tagList, page, pageSize);
        ((AiNailPresenter) mPresenter).queryAiNailSuitAgain(bodyAiNailSuit, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                showSuits((List<NailSuit>) o);
            }

            // Unlike the other two queries, this one never changes selectedSuit; the first
            // recognized page is already selected in applyAlbumResult.
            public void showSuits(List<NailSuit> nailSuitList) {
                if (page == 1) {
                    keyNailView.setDataList(nailSuitList);//数据
                } else {
                    keyNailView.addDataList(nailSuitList);
                }
                if (nailSuitList != null && nailSuitList.size() == pageSize) {
                    page++;
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
        });
    }

    /**
     * Runs the callback at once unless a suit is selected on a recognized photo that has not been
     * saved; in that case the confirmation dialog runs it.
     */
    private void guardUnsaved(SuccessCallback callback) {
        if (selectedSuit != null && imagePath != null && !saved) {
            String title = "";
            String content = getContext().getResources().getString(R.string.home_design_lost_tip);
            String cancel = getContext().getResources().getString(R.string.common_cancel);
            String ok = getContext().getResources().getString(R.string.common_ok);
            showTwoBtnDialog(title, content, cancel, ok).setClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(int position, BaseDialog dialog) {
                    dialog.dimissDialog();
                    // Only position 2 continues; any other click just dismisses the dialog and
                    // stays on the screen.
                    if (position == 2) {
                        callback.onSuccess(null);
                    }
                }
            }).showDialog();
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left://返回
                goBack();
                break;
            case R.id.cameraIv://相机
                startActivityForResult(CameraAIActivity.class);
                // The camera activity is started before the login check, so logged-out users still
                // reach the camera.
                boolean logined = isLogined(false);
                if (logined) {//登录后ai加次数
                    ((AiNailPresenter) mPresenter).nailAI();
                }
                break;
            case R.id.tv_title_right://保存
                showSavePopup(view);
                break;
            // Returns to sample-hand mode by swapping the visible title icon and reloading the
            // sample hand, after the unsaved-work check.
            case R.id.tv_use_moter://手势识别
                guardUnsaved(new SuccessCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        useMoterTv.setVisibility(View.GONE);
                        cameraImageView.setVisibility(View.VISIBLE);
                        loadHandMoter();
                    }
                });
                break;
            case R.id.halfTopTv://上半部
                // The three buttons pass display modes 2, 3 and 1 to the image view.
                nailImageView.setShowModel(2);
                break;
            case R.id.halfBottomTv://下半部
                nailImageView.setShowModel(3);
                break;
            case R.id.allTv://全部
                nailImageView.setShowModel(1);
                break;
            case R.id.debugTv:
                debugMode = !debugMode;
                nailImageView.setDebug(debugMode);
                break;
            case R.id.imageView://连击十下出现
                // Taps on the image count only after the unlock check has passed once; taps before
                // that are not counted.
                if (!unlockChecked) {
                    unlockChecked = UnlockUtils.isUnlocked();
                }
                if (unlockChecked) {
                    tapCount++;
                    // From the tenth counted tap onward the debug panel stays visible; tapCount is
                    // never reset.
                    if (tapCount >= 10) {
                        debugLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 分享弹窗
     */
    private void showSavePopup(View parent) {
        new AISavePopupWindow(getActivity(), new AISavePopupWindow.ICallback() {
            @Override
            public void save() {//保存本地
                // saved is set before the capture, so even an early return below stops the leave
                // confirmation.
                saved = true;
                ((MBasePresenter) mPresenter).nailAI();//保存加次数
                Bitmap bitmap1 = ImageUtils.getViewBitmap(nailImageView);
                if (bitmap1 == null || bitmap1.isRecycled()) {
                    return;
                }
                // Crops the view snapshot to the drawn image rect and trims one pixel row at the
                // top. For example, left 12.7, top 40.2, width 1000.9 and height 1200.6 give x 12,
                // y 41, width 1000 and height 1199.
                RectF rectF = nailImageView.getImageRect();
                int x = (int) rectF.left;
                int y = (int) rectF.top + 1;
                int width = (int) rectF.width();
                int height = (int) rectF.height() - 1;
                // Cropping happens only when both offsets are positive; otherwise, or if
                // createBitmap throws, the whole view bitmap is written.
                if (x > 0 && y > 0) {
                    try {
                        bitmap1 = Bitmap.createBitmap(bitmap1, x, y, width, height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CachePaths cache = CachePaths.getInstance();
                // Files go to DCIM/Camera under external storage, which is created if missing,
                // with a "pre_" prefix plus the cache timestamp.
                String eStorageDirectory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
                File dirFile = new File(eStorageDirectory);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File file1 = new File(eStorageDirectory, "pre_" + cache.getTimestamp() + ".jpg");
                BitmapUtils.saveBitmapToFile(getContext(), bitmap1, file1);
                // The bitmap is recycled only after it has been written, then the file path is
                // passed to scanFile.
                bitmap1.recycle();
                FileUtils.scanFile(file1.getAbsolutePath(), getContext());//扫描文件
                String str = getString(R.string.diy_share_saved_success);
                showToastTips(str, true);//保存提示
            }

            @Override
            public void submitCommunity() {//提交社区
            }

            @Override
            public void favorite() {//收藏图册
                // Favoriting needs both network and login; without network a warning toast is
                // shown, and without login nothing further happens here.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (isLogined()) {
                        ((MBasePresenter) mPresenter).nailAI();
                        collectAlbum();
                    }
                } else {
                    String str = getString(R.string.diy_share_favorite_failed_tips);
                    showToastTips(str, R.drawable.taost_ico_warning);
                }
            }
        }).showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 收藏图册
     */
    private void collectAlbum() {
        // The album to collect comes from the selected suit's albumsId, so nothing is sent while
        // no suit is selected.
        if (selectedSuit == null) {
            return;
        }
        ((MBasePresenter) mPresenter).albumCollectAdd(selectedSuit.albumsId, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                // A successful favorite also counts as saved, so leaving no longer asks for
                // confirmation.
                saved = true;
                hideLoadingDialog();
                String str = NailAiResultView.this.getContext().getString(R.string.diy_successfully_collect);
                NailAiResultView.this.showToastTips(str, true);
            }
        });
    }

    @Override
    public void onClickKeyNail() {
        // The two bottom panels are mutually exclusive; each tab shows one and hides the other.
        keyNailView.setVisible(View.VISIBLE);
        shapeNailView.setVisible(View.GONE);
    }

    @Override
    public void onClickShapeNail() {
        keyNailView.setVisible(View.GONE);
        shapeNailView.setVisible(View.VISIBLE);
    }

    /**
     * Switches to a recognized photo: the old recognition is cleared, the photo is shown, the
     * title icons are swapped so back returns to the sample hand, and then the response is
     * applied.
     */
    public void showRecognizedResult(String str, NailSuitAblumsRes nailSuitAlbum) {//识别的图片和数据
        imagePath = str;
        saved = false;
        preferRecognized = true;
        // Clears the previous recognition first so old finger data is not drawn over the new photo
        // if the response has no hand data.
        nailImageView.setRecognizeData(null, false);//先清空识别数据
        shapeNailView.setData(true);//禁用
        useMoterTv.setVisibility(View.VISIBLE);
        cameraImageView.setVisibility(View.GONE);
        loadImageFromPath(imagePath);//设置图片
        applyAlbumResult(nailSuitAlbum);
    }

    private void loadImageFromPath(String imagePath) {//设置图片
        Bitmap bitmap = BitmapUtils.decodeFile(getContext(), imagePath);
        nailImageView.setImageBitmap(bitmap);
    }

    /**
     * 显示回来的数据
     */
    private void applyAlbumResult(NailSuitAblumsRes nailSuitAlbum) {
        // A null response leaves suitAlbums, page and hasMore as they were, while the new photo is
        // already displayed.
        if (nailSuitAlbum == null) {
            return;
        }
        suitAlbums = nailSuitAlbum;
        // The response carries the first page itself, so paging restarts here and the next scroll
        // asks queryRecognizedSuits for page 2.
        page = 1;
        HandMoter handMoter = nailSuitAlbum.getHandMoter();
        if (handMoter != null) {
            // Recognized hands reset the length slider to 0 and lock it, with a length factor of
            // 1.0.
            shapeNailView.setFinger(true);
            shapeNailView.setProgressAble(false);
            shapeNailView.setProgress(0);
            nailImageView.setRecognizeData(handMoter, false);//设置识别后的数据
            nailImageView.setFingerAddLength(1.0f);
        }
        List<NailSuit> nailSuitList = nailSuitAlbum.nailSuitList;
        // A non-empty list shows the overlay and auto-selects its first suit; an empty list leaves
        // the list view and selection untouched.
        if (nailSuitList != null && nailSuitList.size() > 0) {
            keyNailView.setShowFingerImage(true);//显示指甲
            nailImageView.setShowFingerImage(true);
            keyNailView.setDataList(nailSuitList);//数据
            NailSuit nailSuit = nailSuitList.get(0);//选中第一个
            selectedSuit = nailSuit;//选中的款式
            updateRightTitleState();
            nailImageView.setFingersImageData(nailSuit.getImages());//设置款式图片数据
        }
        if (nailSuitList != null && nailSuitList.size() == pageSize) {
            page++;
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts to any result whose intent carries an albumId, regardless of the request code,
        // and reloads from page 1. preferRecognized is kept, so a prior recognition still takes
        // the recognized branch.
        if (data != null && data.hasExtra("albumId")) {
            String albumId = data.getStringExtra("albumId");
            this.albumId = albumId;
            page = 1;
            hasMore = true;
            loadSuits();
        }
    }

    /**
     * Forces album mode: preferRecognized is cleared so loadSuits skips the recognized branch; an
     * empty albumId falls back to the general list.
     */
    public void loadAlbum(String albumId) {
        this.albumId = albumId;
        page = 1;
        hasMore = true;
        preferRecognized = false;
        loadSuits();
    }

    /**
     * Back follows the same unsaved check as the hand-model button, but it finishes only when the
     * screen is already in sample-hand mode.
     */
    public void goBack() {
        guardUnsaved(new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                // A visible camera icon means sample-hand mode, because showRecognizedResult hides
                // it and the hand-model path shows it again.
                if (cameraImageView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    useMoterTv.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                    loadHandMoter();
                }
            }
        });
    }
}
