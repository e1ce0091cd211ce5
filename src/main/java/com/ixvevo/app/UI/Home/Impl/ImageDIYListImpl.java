/*
 * Manages the user's DIY images in a four-column grid. A normal mode previews an image on tap, and
 * an edit mode selects images for deletion. The list is reloaded from DiyImagePresenter on every
 * resume, after an OK activity result and when the preview asks for a refresh. editMode, the
 * adapter's checked items and the title bar's icons and listeners are kept in step by
 * setupRightAction, resetToNormalMode and updateTitleState. Deleting goes through a confirm popup
 * and then the presenter, and items leave the adapter only in the success callback.
 */
package com.ixvevo.app.UI.Home.Impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Presenter.Album.DiyImagePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.ImageDIYAdapter;
import com.ixvevo.app.UI.Home.DIYImageListActivity;
import com.ixvevo.app.UI.Home.ImageDIYActivity;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;
import com.ixvevo.app.Utils.Views.ConfirmPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter is cast to DiyImagePresenter and the activity to DIYImageListActivity, so this impl
 * needs both.
 */
public class ImageDIYListImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView imageRecyclerView;
    private ImageDIYAdapter imageAdapter;
    private View addLayout;
    private View deleteLayout;
    private Button addButton;
    private ImageView noDataImage;

    /**
     * Item and checked counts captured when delete is tapped. The confirm handler compares them to
     * decide whether the list becomes empty.
     */
    private int totalCount;
    private int selectedCount;
    /**
     * True while selecting. In that mode the back button leaves edit mode instead of finishing,
     * and the right button toggles select-all instead of entering edit mode.
     */
    private boolean editMode;
    /**
     * Held in a field so that its own confirm listener can dismiss it.
     */
    ConfirmPopupWindow confirmPopup = null;

    public ImageDIYListImpl(Activity context) {
        super(context, context, false);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getString(R.string.community_album_diy));
        mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    resetToNormalMode();
                } else {
                    finish();
                }
            }
        });
        setupRightAction();
        imageRecyclerView = (RecyclerView) findViewById(R.id.anjouRecyclerView);
        addButton = (Button) findViewById(R.id.addLayoutButton);
        // The add button goes to onClick, which handles it together with the addLayout entry.
        addButton.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.addLayoutButton);
        // Four columns. The spacing decoration below uses the same span count and must change
        // along with it.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4);
        imageRecyclerView.setLayoutManager(manager);
        imageAdapter = new ImageDIYAdapter(getContext());
        imageAdapter.setOnItemClickListener(this);
        imageRecyclerView.setAdapter(imageAdapter);

        //设置间距
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true);
        imageRecyclerView.addItemDecoration(gridSpacingItemDecoration);
        noDataImage = (ImageView) findViewById(R.id.noDataIv);
        // The empty-state image starts hidden until the first load decides whether to show it.
        noDataImage.setVisibility(View.GONE);
        addLayout = findViewById(R.id.addLayout);
        deleteLayout = findViewById(R.id.deleteLayout);
    }

    /**
     * Installed again by updateTitleState and the load handler, because an empty list sets the
     * right listener to null.
     */
    private void setupRightAction() {
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    editMode = true;
                    imageAdapter.setEditMode(true);
                    mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.common_btn_cancel_nor));
                    mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.login_icon_agreement_nor));
                    addLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    // Toggle select-all; the icon shows the state after toggling
                    int iconResId = R.drawable.login_icon_agreement_nor;
                    // The icon is chosen from the state before toggling. If not all items are
                    // checked, all will be, so the checked icon shows. For example, 2 of 4 checked
                    // selects all 4.
                    if (!imageAdapter.isAllChecked()) {
                        iconResId = R.drawable.login_icon_agreement_pre;
                    }
                    imageAdapter.checkAll(!imageAdapter.isAllChecked());
                    Drawable drawable = getContext().getResources().getDrawable(iconResId);
                    mTitleType1.setRightImage(drawable);
                    updateDeleteButton();
                }
            }
        });
    }

    /**
     * Leaves edit mode and restores the back and edit icons. It is called from the back button and
     * right after a delete is confirmed.
     */
    private void resetToNormalMode() {
        editMode = false;
        mTitleType1.setLeftImage(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));
        mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
        imageAdapter.setEditMode(false);
        addLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        updateDeleteButton();
    }

    /**
     * Delete is enabled and fully opaque only while at least one item is checked. With none
     * checked it is disabled at half alpha.
     */
    private void updateDeleteButton() {
        List<ImageDIY> list = imageAdapter.getCheckedItems();
        if (list.size() > 0) {
            deleteLayout.setEnabled(true);
            deleteLayout.setAlpha(1.0f);
        } else {
            deleteLayout.setEnabled(false);
            deleteLayout.setAlpha(0.5f);
        }
    }

    @Override
    public void setListener() {
        setOnClick(R.id.addLayout, this);
        setOnClick(R.id.deleteLayout, this);
    }

    @Override
    public void initData() {
        // Records a statistics event. Loading itself happens in onResume.
        UmengStatistics.logEvent(getContext(), "anjou_diy_all");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so images added on other screens appear on return.
        loadDiyImages();
    }

    private void loadDiyImages() {
        ((DiyImagePresenter) mPresenter).loadDiyImages(getUserId(), new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleDiyImages((List<ImageDIY>) o);
            }

            public void handleDiyImages(List<ImageDIY> imageDIYS) {
                imageAdapter.setDataList(imageDIYS);
                // The title state is set from the adapter count right after the list is replaced.
                updateTitleState();
                // A null or empty list shows the add button and placeholder, writes the saved
                // marker under DIY_FLAG and removes the edit action. A non-empty list hides both
                // views and re-enables the edit action.
                if (imageDIYS == null || imageDIYS.size() == 0) {
                    addButton.setVisibility(View.VISIBLE);
                    noDataImage.setVisibility(View.VISIBLE);
                    TextUtils.isEmpty(AppApplication.getInstance().getUtilsManager().getString(AppConstants.DIY_FLAG));
                    AppApplication.getInstance().getUtilsManager().putString(AppConstants.DIY_FLAG, "saved");
                    mTitleType1.setRightListener(null);
                } else {
                    addButton.setVisibility(View.GONE);
                    noDataImage.setVisibility(View.GONE);
                    setupRightAction();
                    mTitleType1.getRightView().setAlpha(1.0f);
                    mTitleType1.getRightView().setEnabled(true);
                }
            }
        });
    }

    /**
     * With items, the right button is fully opaque and has its listener. With none, it dims to 0.6
     * and loses the listener. Either way the edit icon returns, replacing any select-all icon.
     */
    private void updateTitleState() {
        if (imageAdapter.getItemCount() > 0) {
            mTitleType1.getRightView().setAlpha(1.0f);
            setupRightAction();
            mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
        } else {
            mTitleType1.getRightView().setAlpha(0.6f);
            mTitleType1.setRightListener(null);
            mTitleType1.setRightImage(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addLayout:
            case R.id.addLayoutButton:
                showImagePicker(view);
                break;
            case R.id.deleteLayout:
                // Counts are taken now because the popup confirms later. With nothing checked, no
                // popup opens.
                totalCount = imageAdapter.getImageUrls().size();
                selectedCount = imageAdapter.getCheckedItems().size();
                if (selectedCount > 0) {
                    showDeleteConfirm(view);
                }
                break;
        }
    }

    private void showDeleteConfirm(View view) {
        confirmPopup = new ConfirmPopupWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPopup.dismiss();
                // Checked items are read again at confirm time. Normal mode is restored right
                // away, without waiting for the delete request.
                final List<ImageDIY> imageDIYList = imageAdapter.getCheckedItems();
                deleteImages(imageDIYList);
                resetToNormalMode();
                // Everything was deleted: show the empty state
                if (totalCount == selectedCount) {
                    // For example, 3 of 3 selected shows the empty state at once, while 2 of 3
                    // leaves it hidden.
                    addButton.setVisibility(View.VISIBLE);
                    noDataImage.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * On success this shows a toast, removes the deleted items from the adapter and recomputes the
     * title, which dims the edit action when none remain.
     */
    private void deleteImages(final List<ImageDIY> imageDIYList) {
        ((DiyImagePresenter) mPresenter).deleteDiyImages(imageDIYList, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                showToastTips("", true);
                imageAdapter.removeItems(imageDIYList);
                updateTitleState();
            }
        });
    }

    /**
     * The picked file path goes to ImageDIYActivity. Any OK result that returns here reloads the
     * list through onActivityResult.
     */
    private void showImagePicker(View view) {
        ((DIYImageListActivity) getActivity()).showCameraPopwindow(view, new BaseCameraActivity.IPhotoPickListener() {
            @Override
            public void onPhotoPickComplete(String filePath) {
                ImageDIYActivity.start(getActivity(), filePath);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, whatever the request code; cancelled results leave the
        // list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadDiyImages();
        }
    }

    /**
     * In edit mode, a tap toggles that item's check and sets the select-all icon from the new
     * state; checking the last unchecked of 4 shows the checked icon. Otherwise it opens the
     * preview at that position over all image URLs and reloads when the preview asks for a
     * refresh.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (imageAdapter.editMode) {
            ImageDIY imageDIY = imageAdapter.getItem(position);
            imageAdapter.toggleCheck(imageDIY, position);
            int iconResId = R.drawable.login_icon_agreement_nor;
            if (imageAdapter.isAllChecked()) {
                iconResId = R.drawable.login_icon_agreement_pre;
            }
            Drawable drawable = getContext().getResources().getDrawable(iconResId);
            mTitleType1.setRightImage(drawable);
            updateDeleteButton();
        } else {
            ArrayList<ImageUrl> imageUrls = imageAdapter.getImageUrls();
            ImagePreViewDialog.openPreview(getActivity(), imageUrls, position, new ImagePreViewDialog.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadDiyImages();
                }
            }, true);
        }

    }
}
