/*
 * Shows the user's favorite videos in a two-column grid backed by FaVideosAdapter, loaded in pages
 * of 15 through FavoriteVideoPresenter.onSizeResult. bindView keeps the parent view and calls
 * init, and initView looks up its empty and no-network views under that root. initData creates the
 * adapter, loads page 1 and reloads on every "rxbus_refresh_favorite" event; pull-to-refresh
 * resets page to 1, and load-more increments it and appends. page and themeList are shared by all
 * load paths. Edit mode and selection go to the adapter.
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
import com.android.commonbase.Utils.rxbus.RxBus;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;
import com.ixvevo.app.Other.Adapter.FaVideosAdapter;
import com.ixvevo.app.Presenter.Activity.FavoriteVideoPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.VideoListView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Implements VideoListView; the methods after setEditMode forward selection queries to the
 * adapter.
 */
public class   VideosImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements VideoListView {
    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private TextView noNetworkText;


    private FaVideosAdapter adapter;
    /**
     * Items currently handed to the adapter; full loads replace the list and load-more extends it.
     */
    private List<FavoriteVideoRespone.DataBeanX.DataBean> themeList;

    private View rootView;

    /**
     * Last page requested; reloadFavorites and reloadSilently both size their request from it.
     */
    int page = 1;

    public VideosImpl(Activity context, Context contextThemeWrapper, boolean _addStatusBarView) {
        super(context, contextThemeWrapper, _addStatusBarView);

    }

    @Override
    public void bindView(View parentView) {
        this.rootView = parentView;
        // The root is stored first because initView reads views under it.
        this.init();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void initView() {

        this.emptyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_mycenter_empty);
        this.emptyImage = (ImageView) this.rootView.findViewById(R.id.iv_mycenter_empty);
        this.emptyText = (TextView) this.rootView.findViewById(R.id.tv_mycenter_empty);

        this.emptyImage.setImageResource(R.drawable.me_img_favorites_nor);
        this.emptyText.setText(getContext().getResources().getString(R.string.uc_no_content));
        this.noNetworkLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_mycenter_nonetwork);
        this.noNetworkImage = (ImageView) this.rootView.findViewById(R.id.iv_mycenter_nonetwork);
        this.noNetworkText = (TextView) this.rootView.findViewById(R.id.tv_mycenter_nonetwork);

        NetworkUtils.isNetworkAvailable(this.getContext());


        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_layout);


    }

    @Override
    public void setListener() {

    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Restarts at page 1 with 15 items; previously loaded pages are dropped.
        page = 1;
        ((FavoriteVideoPresenter) mPresenter).onSizeResult(page, 15, new ResultCallback() {
                    @Override
                    public void onFinishSuccess(Object o) {
                        try {
                            // Ends the indicator first, so it stops even when the data handling
                            // throws.
                            refreshFinished();
                            if (o != null) {
                                FavoriteVideoRespone favoriteVideoRespone = (FavoriteVideoRespone) o;
                                themeList = favoriteVideoRespone.getData().getData();
                                adapter.setDataList(themeList);
                                adapter.notifyDataSetChanged();

                                if (null == themeList || themeList.size() == 0) {//无数据的时候
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            CommonUtil.saveException(e);
                        }
                    }

                    @Override
                    public void onFinishFail(Object o) {
                        // A failure keeps the shown list and only ends the indicator.
                        refreshFinished();
                    }
                }
        );


    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request and rolled back if the request fails or its data cannot
        // be used, so the same page is asked for on the next attempt.
        page++;
        ((FavoriteVideoPresenter) mPresenter).onSizeResult(page, 15, new ResultCallback() {

                    @Override
                    public void onFinishSuccess(Object o) {
                        try {
                            refreshFinished();
                            if (o != null) {
                                FavoriteVideoRespone favoriteVideoRespone = (FavoriteVideoRespone) o;
                                // Appends the new page; a null list on either side throws, and the
                                // catch treats that like a failed page.
                                themeList.addAll(favoriteVideoRespone.getData().getData());
                                adapter.setDataList(themeList);
                                adapter.notifyDataSetChanged();

                            } else {
                                page--;
                            }
                        }  catch (Exception e) {
                            page--;
                            CommonUtil.saveException(e);
                        }
                    }

                    @Override
                    public void onFinishFail(Object o) {
                        refreshFinished();
                        page--;
                    }
                }
        );
    }


    @Override
    public void initData() {
        // Empty list so load-more can append before the first response arrives.
        this.themeList = new ArrayList<>();
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FaVideosAdapter(getContext());
        // The first request below uses page 1 and 15 items directly.
        recyclerView.setAdapter(adapter);




        ((FavoriteVideoPresenter) mPresenter).onSizeResult(1, 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                // A null response leaves the list empty and the empty view untouched.
                if (o != null) {
                    try {
                        FavoriteVideoRespone respone = (FavoriteVideoRespone) o;
                        themeList = respone.getData().getData();
                        adapter.setDataList(themeList);
                        adapter.notifyDataSetChanged();

                        if (null == themeList || themeList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }

            @Override
            public void onFinishFail(Object msg) {

                // A failed first load shows the empty view.
                emptyLayout.setVisibility(View.VISIBLE);
            }

        });

        // Each "rxbus_refresh_favorite" event triggers reloadFavorites.
        addSubscription(RxBus.getInstance().toObservable("rxbus_refresh_favorite", (Class) null)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        reloadFavorites();
                    }
                }));


        // Offline, the empty view is shown at once, before the request above has finished.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Reloads from page 1 with page*15 items and toggles the empty view, e.g. page 2 gives
     * onSizeResult(1, 30); page itself stays put. Unlike the theme list's version it sizes the
     * request by page, not by list size, and has no outer try.
     */
    private void reloadFavorites() {
        ((FavoriteVideoPresenter) this.mPresenter).onSizeResult(1, page * 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                if (o != null) {
                    try {
                        FavoriteVideoRespone respone = (FavoriteVideoRespone) o;
                        themeList = respone.getData().getData();
                        adapter.setDataList(themeList);
                        adapter.notifyDataSetChanged();

                        if (null == themeList || themeList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }

            // A failed reload leaves the list as it is.
            @Override
            public void onFinishFail(Object msg) {

            }
        });
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Redraws in the new mode and turns load-more and pull-to-refresh off while editing, so
        // the list cannot change during selection.
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        setLoadMore(!editMode);
        setRefresh(!editMode);
    }

    @Override
    public List<FavoriteVideoRespone.DataBeanX.DataBean> getSelectedItems() {
        return adapter.getSelectedList();
    }

    @Override
    public void clearSelection() {
        // Brings the adapter to all-selected first when needed, so the final toggle always starts
        // from that same state.
        if (!adapter.isAllSelected()) {
            adapter.toggleSelectAll();
        }
        adapter.toggleSelectAll();
    }

    @Override
    public boolean isAllSelected() {
        return adapter.isAllSelected();
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's list rather than themeList.
        return adapter.getDataList().size();
    }

    /**
     * Same request as reloadFavorites, page 2 giving onSizeResult(1, 30), but the empty view is
     * not updated.
     */
    @Override
    public void reloadSilently() {
        // 静默刷新数据，不触发loading，不改变页码
        ((FavoriteVideoPresenter) this.mPresenter).onSizeResult(1, page * 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                if (o != null) {
                    try {
                        FavoriteVideoRespone respone = (FavoriteVideoRespone) o;
                        themeList = respone.getData().getData();
                        adapter.setDataList(themeList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }

            @Override
            public void onFinishFail(Object msg) {
                // 静默失败不显示错误
            }
        });
    }
}
