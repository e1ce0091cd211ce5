/*
 * Hosts the favorites screen: two tabs, singers (0) and albums (1), each showing its own fragment
 * in one container, with a title bar that drives a per-tab edit mode. The right title button first
 * enters edit mode and afterwards toggles select-all; the left button then leaves edit mode or
 * closes the screen. The remove bar opens a bottom-sheet confirmation, and confirming hands the
 * current fragment a callback that ends edit mode. refreshEditState redraws the title button and
 * remove bar from currentTab, that tab's edit flag and its item count. It runs after every tab
 * switch, every mode change and every RxBus list event.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.FragmentHelper;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess.CollectionImg;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.FavaritesAlbumFragment;
import com.ixvevo.app.UI.MyCenter.FavaritesSingerFragment;
import com.ixvevo.app.UI.MyCenter.Contract.FavoritesView;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 个人中心收藏页面
 */
public class FavoritesImpl<T extends MBasePresenter> extends MBaseImpl<T> implements FavoritesView {

    /**
     * Created in initData; toggleEditMode, refreshEditState and onClick call into these without
     * null checks, so initData must run before any of them.
     */
    private FavaritesSingerFragment singerFragment;
    private FavaritesAlbumFragment albumFragment;
    /**
     * Both tab fragments, passed to showFragment so it can switch between them in the shared
     * container.
     */
    private List<Fragment> fragments;
    private int currentTab = 0;//0：歌师，1：专辑
    private boolean singerEditMode;//歌师是否编辑状态,true:是编辑模式，false：不是编辑模式
    private boolean albumEditMode;//专辑是不是编辑状态，true:是编辑模式，false：不是编辑模式
    /**
     * Right-hand title container; refreshEditState dims and disables it when the current tab has
     * nothing to edit.
     */
    private View titleRightView;
    private LinearLayout removeLayout;
    /**
     * Built once in initView with its own inflated layout, then reused by showing and hiding it.
     */
    private BottomSheetDialog removeDialog;
    private TextView confirmText, cancelText;
    /**
     * Tab currently highlighted; it is null until the first selectTab, so that first call has no
     * previous tab to dim.
     */
    RelativeLayout selectedTab;

    public FavoritesImpl(Activity activity, Context context, boolean isUserPublic) {
        super(activity, context, isUserPublic);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_favorites));
        mTitleType1.setRightVisibility(View.VISIBLE);
        mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
        titleRightView = findViewById(R.id.ll_title_right);
        removeLayout = (LinearLayout) findViewById(R.id.ll_favorites_remove);
        removeDialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_favorites_confirmremove, null);
        confirmText = (TextView) view.findViewById(R.id.tv_favorite_dialog_confirm);
        cancelText = (TextView) view.findViewById(R.id.tv_favorite_dialog_cancel);
        removeDialog.setContentView(view);
        // Highlights the singer tab to match the default currentTab of 0.
        selectTab((RelativeLayout) findViewById(R.id.singerLayout));
    }

    @Override
    public void setListener() {
        removeLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        setOnClick(R.id.singerLayout, this);
        setOnClick(R.id.albumLayout, this);
        // Every press acts on the current tab and then installs handleBack on the left button, so
        // the left button gets handleBack only from the first right-button press on.
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
                bindLeftListener();
            }
        });
    }


    /**
     * Acts on the visible tab only and does nothing when that tab has no items. Outside edit mode
     * it enters edit mode; inside, it flips select-all from its current value, so all selected
     * becomes none selected.
     */
    private void toggleEditMode() {
        if (currentTab == 0) {

            if (singerFragment.getCount() == 0) {
                return;
            }
            if (singerEditMode) {
                boolean currentAllSelected = singerFragment.isAllSelected();
                singerFragment.setSelectAll(!currentAllSelected);
                refreshEditState();
            } else {
                singerEditMode = true;
                singerFragment.setEditMode(true);
                //更新state
                refreshEditState();
            }
        } else {
            if (albumFragment.getCount() == 0) {
                return;
            }
            if (albumEditMode) {
                boolean currentAllSelected = albumFragment.isAllSelected();
                albumFragment.setSelectAll(!currentAllSelected);
                refreshEditState();
            } else {
                albumEditMode = true;
                albumFragment.setEditMode(true);
                refreshEditState();
            }
        }
    }


    private void bindLeftListener() {
        mTitleType1.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }


    /**
     * In edit mode, back only leaves edit mode, restoring the edit icon and hiding the remove bar;
     * otherwise it closes the screen.
     */
    private void handleBack() {
        try {
            if (currentTab == 0) {
                if (singerEditMode) {
                    mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
                    removeLayout.setVisibility(View.GONE);
                    singerEditMode = false;
                    singerFragment.setEditMode(false);
                    refreshEditState();
                } else {
                    finish();
                }
            } else {
                if (albumEditMode) {
                    mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
                    removeLayout.setVisibility(View.GONE);
                    albumEditMode = false;
                    albumFragment.setEditMode(false);
                    refreshEditState();
                } else {
                    finish();
                }

            }
        } catch (Exception e) {

            CommonUtil.saveException(e);
        }

    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        singerFragment = new FavaritesSingerFragment();
        albumFragment = new FavaritesAlbumFragment();
        fragments.add(singerFragment);
        fragments.add(albumFragment);
        // Only the singer fragment is added at start, matching currentTab 0; the album fragment is
        // first shown through showFragment on a tab switch.
        FragmentHelper.addFragment(((BaseNormalActivity) getActivity()).getSupportFragmentManager(), singerFragment, R.id.rl_favorites_content);
        // Both list events, sent after a successful load or for an empty first page, just redraw
        // the edit controls for the current tab.
        Disposable disposable = RxBus.getInstance().toObservable("rxbus_refresh_favorite_all", (Class) null).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                refreshEditState();
            }
        });

        Disposable disposable1 = RxBus.getInstance().toObservable("rxbus_refresh_favorite_editordisable", (Class) null).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                refreshEditState();
            }
        });
        addSubscription(disposable);
        addSubscription(disposable1);

        // Offline, the screen shows a no-network dialog and the plain edit icon.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNoNetworkDialog();
            mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
        }
    }

    /**
     * In edit mode the remove bar is shown, the right icon is checked or unchecked to mirror
     * select-all, and the right view is fully enabled. Otherwise the edit icon shows, the remove
     * bar is hidden, and the right view is enabled only if the tab has items. Example: 0 items
     * gives alpha 0.5 and disabled; 3 items gives alpha 1 and enabled.
     */
    private void refreshEditState() {
        float defaultAlpha=0.5f;
        if (currentTab == 0) {
            if (singerEditMode) {
                removeLayout.setVisibility(View.VISIBLE);
                boolean allSelected = singerFragment.isAllSelected();
                if (allSelected) {
                    mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.login_icon_agreement_pre));
                } else {
                    mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.login_icon_agreement_nor));
                }
                titleRightView.setAlpha(1.0f);
                titleRightView.setEnabled(true);
            } else {
                mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
                int count = singerFragment.getCount();
                titleRightView.setAlpha(count > 0 ? 1.0f : defaultAlpha);
                titleRightView.setEnabled(count > 0 ? true : false);
                removeLayout.setVisibility(View.GONE);
            }
        } else {
            if (albumEditMode) {
                removeLayout.setVisibility(View.VISIBLE);
                boolean allSelected = albumFragment.isAllSelected();
                if (allSelected) {
                    mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.login_icon_agreement_pre));
                } else {
                    mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.login_icon_agreement_nor));
                }
                titleRightView.setAlpha(1.0f);
                titleRightView.setEnabled(true);
            } else {
                mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_edit_nor));
                int count = albumFragment.getCount();
                titleRightView.setAlpha(count > 0 ? 1.0f : defaultAlpha);
                titleRightView.setEnabled(count > 0 ? true : false);
                removeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any branch are saved rather than thrown.
        try {
            switch (v.getId()) {
                case R.id.singerLayout:
                    // The tab switches only if it is not already current; each tab keeps its own
                    // edit flag, so switching redraws the controls for the newly shown tab.
                    if (currentTab != 0) {
                        currentTab = 0;
                        selectTab((RelativeLayout) v);
                        com.android.commonbase.Utils.Utils.FragmentHelper.showFragment(((BaseNormalActivity) getActivity()).getSupportFragmentManager(), fragments,
                                R.id.rl_favorites_content, singerFragment);
                        refreshEditState();
                    }
                    // The singer list is refreshed on every click of its tab, including when it is
                    // already shown.
                    singerFragment.refresh();
                    break;
                case R.id.albumLayout:
                    if (currentTab != 1) {
                        currentTab = 1;
                        selectTab((RelativeLayout) v);
                        com.android.commonbase.Utils.Utils.FragmentHelper.showFragment(((BaseNormalActivity) getActivity()).getSupportFragmentManager(), fragments,
                                R.id.rl_favorites_content, albumFragment);
                        refreshEditState();
                    }
                    break;
                case R.id.ll_favorites_remove:
                    // The confirm dialog opens only when the current tab has at least one checked
                    // item.
                    if (currentTab == 0) {
                        List<CollectionImg> removes = singerFragment.getSelectedImages();
                        if (removes.size() > 0) {
                            removeDialog.show();
                        }
                    } else {
                        List<String> removes = albumFragment.getSelectedImages();
                        if (removes.size() > 0) {
                            removeDialog.show();
                        }
                    }
                    break;
                case R.id.tv_favorite_dialog_confirm:
                    // Hidden rather than dismissed, so the same dialog can be shown again later.
                    removeDialog.hide();
                    if (currentTab == 0) {
                        // When the fragment reports success, this callback ends singer edit mode
                        // and redraws the controls; the album branch does the same for its tab.
                        singerFragment.setSelectionListener(new SuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                singerEditMode=false;
                                singerFragment.setEditMode(false);
                                refreshEditState();
                            }
                        });
                    } else {
                        albumFragment.setSelectionListener(new SuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                albumEditMode=false;
                                albumFragment.setEditMode(false);
                                refreshEditState();
                            }
                        });
                    }
                    break;
                case R.id.tv_favorite_dialog_cancel:
                    removeDialog.hide();
                    break;
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }

    }

    /**
     * Expects each tab layout to hold its label TextView at child 0 and an indicator view at child
     * 1. The new tab is drawn dark with its indicator, and the previous one grey without it.
     * Failures, such as a layout with different children, are only logged.
     */
    private void selectTab(RelativeLayout selected) {
        try {
            TextView selectedTxt = (TextView) selected.getChildAt(0);
            View selectedLine = selected.getChildAt(1);
            selectedTxt.setTextColor(getContext().getResources().getColor(R.color.color_000000));
            selectedLine.setVisibility(View.VISIBLE);
            if (null != this.selectedTab) {
                TextView oldSelectedTxt = (TextView) this.selectedTab.getChildAt(0);
                View oldSelectedLine = this.selectedTab.getChildAt(1);
                oldSelectedTxt.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                oldSelectedLine.setVisibility(View.GONE);
            }
            selectedTab = selected;
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), LogTag.TAG);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results stop here; an OK result is forwarded only to the visible tab's fragment.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (currentTab == 0) {
            singerFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            albumFragment.onActivityResult(requestCode, resultCode, data);
        }

    }


}
