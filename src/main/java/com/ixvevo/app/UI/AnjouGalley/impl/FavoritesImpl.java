/*
 * Favorites grid: initView sets the title and builds a four-column RecyclerView backed by
 * HomeImageAdapter, and initData, refresh, load-more, the empty-state button and preview refresh
 * all call loadFavorites. loadFavorites asks the presenter for page number page of 24 items, then
 * replaces the list on page 1 or appends otherwise. The shared field page is reset to 1 on refresh
 * and advanced after each full page. A sold-out image can be removed after a two-button dialog,
 * which calls collectionRemove and drops the image from the adapter once that succeeds.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.HomeImageAdapter;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites
 * <p>
 */

public class FavoritesImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView recyclerView;

    private HomeImageAdapter adapter;

    /**
     * Next page to request; it starts at 1 and only handleResult advances it, only after a full
     * page arrives.
     */
    private int page = 1;

    /**
     * A page counts as full when exactly this many items come back; that is the only signal that
     * more may follow.
     */
    private int pageSize = 24;

    private LinearLayout emptyLayout;

    private Button emptyButton;

    public FavoritesImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_favorites));
        emptyLayout = findViewById(R.id.ll_search_empty);
        emptyButton = findViewById(R.id.btn_search_empty);
        // Points mView at the whole window, since the constructor receives no separate root view.
        mView = getActivity().getWindow().getDecorView();


        recyclerView = findViewById(R.id.rv_layout);
        // The span count 4 is repeated in the spacing decoration below; both must change together
        // or the gaps misalign.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        adapter = new HomeImageAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true));
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes handleResult replace the adapter data instead of appending to it.
        page = 1;
        loadFavorites();
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which handleResult already advanced after the last full page.
        loadFavorites();
    }

    @Override
    public void setListener() {
        // confirmRemove installs a listener on adapter, which initView creates, so this relies on
        // initView having run first.
        confirmRemove();

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reloads using the current page value without resetting it; when
                // offline it only shows the no-network dialog.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    loadFavorites();
                } else {
                    showNoNetworkDialog();
                }
            }
        });
    }

    private void confirmRemove() {
        adapter.setSoldOutListener(imageUrl -> {
            showTwoBtnDialog("",
                    getContext().getResources().getString(R.string.setting_sorry_soldout),
                    getContext().getResources().getString(R.string.common_cancel),
                    getContext().getResources().getString(R.string.common_remove)).setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(int type, BaseDialog dialog) {
                    dialog.dimissDialog();
                    // Only type 2 triggers removal; any other value just leaves the dialog closed,
                    // as dismissal happens for every type above.
                    if(type == 2){
                        List<BodyCollectionAccess.CollectionImg> list = new ArrayList<>();
                        // The remove request carries a one-element list holding this image's id
                        // and galleryType.
                        list.add(new BodyCollectionAccess.CollectionImg(imageUrl.id, imageUrl.galleryType));
                        mPresenter.collectionRemove(list, new SuccessCallback() {
                            @Override
                            public void onSuccess(Object t) {
                                // The image leaves the grid only inside onSuccess, so it stays
                                // shown until the presenter reports success.
                                adapter.removeImage(imageUrl);
                            }
                        });
                    }
                }
            }).showDialog();
        });
    }

    @Override
    public void initData() {
        // When offline, the empty layout shows at once, but loadFavorites still runs and hides it
        // again if that load succeeds.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            //没网直接显示empty offline
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        loadFavorites();
    }

    private void loadFavorites() {
        mPresenter.collectionList(page, pageSize, new ResultCallback<List<ImageUrl>>() {
            @Override
            public void onSuccess(List<ImageUrl> models) {
                handleResult(models);
            }

            @Override
            public void onFailed(String code, String msg) {
                // On failure only the refresh indicator stops; page and the list are unchanged, so
                // the next attempt asks for the same page.
                refreshFinished();
            }

            public void handleResult(List<ImageUrl> models) {
                // Any success hides the empty layout, even one that returns no items.
                emptyLayout.setVisibility(View.GONE);
                refreshFinished();
                if (page == 1) {
                    adapter.setDataList(models);
                } else {
                    adapter.addData(models);
                }

                // Example: page 1 returns 24 items, so page becomes 2 and load-more is enabled;
                // page 2 then returns 10, which are appended, page stays 2 and load-more is turned
                // off.
                if (models != null && models.size() == pageSize) {
                    page++;
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }

                // Page is still 1 here only if the first page came back empty, because a full page
                // would have moved it to 2; an empty later page shows nothing new.
                if (page == 1 && (models == null || models.size() == 0)) {
                    String text = getContext().getString(R.string.home_no_content);
                    showNoDateView(R.drawable.me_img_favorites_nor, text);
                }
            }
        });
    }


    @Override
    public void onItemClick(View view, int pos) {
        // The cast requires getDataList to return an ArrayList; the whole list and the tapped
        // position are handed to the preview.
        ArrayList<ImageUrl> allImgUrlList = (ArrayList<ImageUrl>) adapter.getDataList();
        com.ixvevo.app.UI.Home.ImagePreViewDialog.openPreview(getActivity(), allImgUrlList, pos, null, new ImagePreViewDialog.RefreshListener() {
            @Override
            public void onRefresh() {
                // The preview's refresh callback reloads from page 1, replacing the grid contents.
                page = 1;
                loadFavorites();
            }
        }, true);
    }


    /**
     * Overrides onClick with no action; grid taps arrive through onItemClick and the empty button
     * has its own listener.
     */
    @Override
    public void onClick(View v) {

    }



}
