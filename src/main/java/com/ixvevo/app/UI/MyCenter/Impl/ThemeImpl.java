/*
 * Shows the user's favorite themes in a vertical RecyclerView backed by FaThemeAdapter, loaded in
 * pages of 15 through FavoriteThemePresenter.onSizeResult. bindView stores the parent view and
 * calls init, and initView reads views from that stored root, so bindView must come first.
 * initData builds the adapter, loads page 1 and subscribes to the "rxbus_refresh_favorite" event
 * to reload; pull-to-refresh resets page to 1, and load-more advances it and appends. themeList
 * and page are shared by all load paths, and the full reloads other than reloadSilently also
 * toggle the empty view. Edit mode and selection are delegated to the adapter.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.ClickEvents.ResultCallback;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeRespone;
import com.ixvevo.app.Other.Adapter.FaThemeAdapter;
import com.ixvevo.app.Presenter.Activity.FavoriteThemePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.ThemeListView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Implements ThemeListView; the selection and reload methods at the end of the class forward to
 * the adapter and presenter.
 */
public class ThemeImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ThemeListView {
    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private TextView noNetworkText;


    private FaThemeAdapter adapter;
    /**
     * List currently handed to the adapter; full loads replace it and load-more extends it.
     */
    private List<FavoriteThemeRespone.DataBeanX.DataBean> themeList;

    private View rootView;
    /**
     * Last page requested; also sizes reloadSilently.
     */
    int page = 1;

    public ThemeImpl(Activity context, Context contextThemeWrapper, boolean _addStatusBarView) {
        super(context, contextThemeWrapper, _addStatusBarView);
    }


    @Override
    public void bindView(View parentView) {
        this.rootView = parentView;
        // Stores the root before init, since initView looks up the empty and no-network views
        // under it.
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


    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1 with 15 items, discarding any pages loaded before.
        page = 1;
        ((FavoriteThemePresenter) mPresenter).onSizeResult(page, 15, new ResultCallback() {
                    @Override
                    public void onFinishSuccess(Object o) {
                        try {
                            // Ends the refresh indicator before handling the data, so it stops
                            // even if the handling below throws.
                            refreshFinished();
                            if (o != null) {
                                FavoriteThemeRespone favoriteVideoRespone = (FavoriteThemeRespone) o;
                                // Replaces the list rather than appending, so only the first page
                                // is shown again.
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
                        // A failed refresh keeps the old list and page and only ends the
                        // indicator.
                        refreshFinished();
                    }
                }
        );

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back if the request fails or its
        // data cannot be used, so the same page is asked for on the next attempt.
        page++;
        ((FavoriteThemePresenter) mPresenter).onSizeResult(page, 15, new ResultCallback() {

                    @Override
                    public void onFinishSuccess(Object o) {
                        try {
                            refreshFinished();
                            if (o != null) {
                                FavoriteThemeRespone favoriteVideoRespone = (FavoriteThemeRespone) o;
                                // Appends to the current list; a null list on either side throws,
                                // and the catch below treats that like a failed page.
                                themeList.addAll(favoriteVideoRespone.getData().getData());
                                adapter.setDataList(themeList);
                                adapter.notifyDataSetChanged();

                            } else {
                                page--;
                            }
                        } catch (Exception e) {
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
        // Starts as an empty list so load-more has something to append to before the first
        // response arrives.
        this.themeList = new ArrayList<>();
        // Single-column vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaThemeAdapter(getContext());
        // The first load below asks for page 1 with 15 items directly; the page field is already
        // 1.
        recyclerView.setAdapter(adapter);



        ((FavoriteThemePresenter) mPresenter).onSizeResult(1, 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                // A null response leaves the empty list and does not touch the empty view.
                if (o != null) {
                    try {
                        FavoriteThemeRespone respone = (FavoriteThemeRespone) o;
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

                // On a failed first load the empty view is shown, as the list has no items.
                emptyLayout.setVisibility(View.VISIBLE);
            }

        });

        // Any post of the "rxbus_refresh_favorite" event reloads the list through reloadFavorites;
        // the subscription is handed to addSubscription.
        addSubscription(RxBus.getInstance().toObservable("rxbus_refresh_favorite", (Class) null)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        reloadFavorites();
                    }
                }));


        // Offline, the empty view is shown at once, without waiting for the request above to fail.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads from page 1 with a count of at least 15 and at least the number of items held, e.g.
     * 40 held gives onSizeResult(1, 40) and 6 held gives (1, 15); page is not changed.
     */
    private void reloadFavorites() {
        // themeList.size() throws if the list is null, which the outer catch records.
        try {
            ((FavoriteThemePresenter) this.mPresenter).onSizeResult(1, Math.max(15, themeList.size()), new ResultCallback() {
                @Override
                public void onFinishSuccess(Object o) {
                    if (o != null) {
                        try {
                            FavoriteThemeRespone respone = (FavoriteThemeRespone) o;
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

                // A failed reload keeps the list as it is.
                @Override
                public void onFinishFail(Object msg) {

                }
            });
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        // The adapter is redrawn in the new mode, and pull-to-refresh and load-more are off while
        // editing, so the list is not replaced or extended during selection.
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        setRefresh(!editMode);
        setLoadMore(!editMode);
    }

    @Override
    public List<FavoriteThemeRespone.DataBeanX.DataBean> getSelectedItems() {
        // Selection state lives in the adapter; this class keeps none.
        return adapter.getSelectedList();
    }

    @Override
    public void clearSelection() {
        // Selects all first if needed, so the toggle always clears.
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
     * Asks for page 1 with page*15 items, e.g. page 3 gives onSizeResult(1, 45); unlike
     * reloadFavorites it leaves the empty view alone.
     */
    @Override
    public void reloadSilently() {
        // 静默刷新数据，不触发loading，不改变页码
        ((FavoriteThemePresenter) this.mPresenter).onSizeResult(1, page * 15, new ResultCallback() {
            @Override
            public void onFinishSuccess(Object o) {
                if (o != null) {
                    try {
                        FavoriteThemeRespone respone = (FavoriteThemeRespone) o;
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
