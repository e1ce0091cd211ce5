/*
 * Keeps the grid's list in step with the server one page at a time. initData sets up a
 * three-column grid and calls onRefresh, which replaces the list with page 1; onLoadMore appends
 * the next page to that list. Each load passes the list to the adapter again before redrawing. The
 * empty layout is re-checked after refreshes and deletions. The host switches edit mode and reads
 * or deletes the selection through the adapter, which holds the check state.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.ClickEvents.ResultCallback;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Api.FavoriteDiy.FavoriteDiyRespone;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Other.Adapter.FaDiyAdapter;
import com.ixvevo.app.Presenter.Activity.FavoriteDiyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites tab "my DIY" (FgDiyFragment): a grid of the user's favourite DIY pictures, fetched in
 * pages of 15 through FavoriteDiyPresenter, with an edit mode to select pictures for removal.
 */
public class DiyImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private FaDiyAdapter adapter;
    private List<ImageUrl> imageList;

    /** Page last requested; onRefresh resets it to 1 and onLoadMore increments it. */
    int page = 1;

    public DiyImpl(Activity context, Context contextThemeWrapper, boolean _addStatusBarView) {
        super(context, contextThemeWrapper, _addStatusBarView);
    }

    /**
     * Binds the fragment's root view and builds the tab.
     */
    public void initView(View parentView) {
        // The root view is set before init() builds the tab from it.
        mView = parentView;
        init();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_mycenter_empty);
        ((ImageView) findViewById(R.id.iv_mycenter_empty)).setImageResource(R.drawable.me_img_favorites_nor);
        ((TextView) findViewById(R.id.tv_mycenter_empty)).setText(getContext().getResources().getString(R.string.uc_no_content));
        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);
    }

    @Override
    public void initData() {
        // The list starts empty and is given to the adapter before the first request, so the grid
        // can draw while page 1 loads.
        imageList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FaDiyAdapter(getContext());
        adapter.setDataList(imageList);
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        ((FavoriteDiyPresenter) mPresenter).onSizeResult(page, 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                refreshFinished();
                try {
                    if (o != null) {
                        List<ImageUrl> list = ((FavoriteDiyRespone) o).getData().getData();
                        // A refresh replaces the list rather than appending to it. A null data
                        // list becomes an empty list, so load-more has a list to add to and the
                        // empty layout shows.
                        imageList = list != null ? list : new ArrayList<ImageUrl>();
                        adapter.setDataList(imageList);
                        adapter.notifyDataSetChanged();
                        showEmpty();
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object o) {
                refreshFinished();
                // On failure the grid keeps what it had, and the empty layout shows only if that
                // was nothing.
                showEmpty();
            }
        });
    }

    @Override
    public void onLoadMore() {
        page++;
        // The page this call asked for is kept so the failure branch can tell whether page has
        // moved on since the request.
        final int requestedPage = page;
        ((FavoriteDiyPresenter) mPresenter).onSizeResult(page, 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                refreshFinished();
                try {
                    if (o != null) {
                        // This page is added to the end of the list already shown. The empty
                        // layout is not re-checked, since adding never empties the list.
                        imageList.addAll(((FavoriteDiyRespone) o).getData().getData());
                        adapter.setDataList(imageList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object o) {
                refreshFinished();
                // Example: page was 1, this call asked for 2 and failed. Page is still 2, so it
                // goes back to 1 and the next load-more asks for 2 again. If a refresh (which
                // resets page to 1) or another load-more changed page in the meantime, page is
                // left alone.
                if (page == requestedPage) page--;
            }
        });
    }

    private void showEmpty() {
        emptyLayout.setVisibility(imageList == null || imageList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Edit mode shows the check marks; refresh and load-more are off while editing. */
    public void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        // With refresh and load-more off, the list cannot be replaced or grown while the user is
        // selecting items in it.
        setRefresh(!editMode);
        setLoadMore(!editMode);
    }

    public int getSelectedCount() {
        return adapter.getSelectedImages().size();
    }

    /** The selected pictures as (id, collection type) pairs for the removal request. */
    public List<BodyCollectionAccess.CollectionImg> getSelectedImages() {
        return adapter.getSelectedImages();
    }

    /** Toggles select-all and redraws the check marks. */
    public void selectAll() {
        adapter.toggleSelectAll();
        adapter.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return adapter.isAllSelected();
    }

    /** Drops the selected pictures from the grid (after the host has removed them on the server). */
    public void deleteSelected() {
        adapter.deleteSelected();
        showEmpty();
    }
}
