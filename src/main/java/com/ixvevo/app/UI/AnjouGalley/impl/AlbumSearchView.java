/*
 * Shows paged album search results for one keyword in a two-column staggered grid, fetched through
 * the base presenter cast to AlbumSearchPresenter, so the presenter must be that type. initView
 * builds the grid and adapter, and initData starts the first load. onRefresh, onLoadMore, search
 * and the retry button all go through loadAlbums, whose callback shares the page counter with
 * them. The callback replaces the adapter data on page one and appends on later pages, and it
 * advances the page only after a full page arrives. On the first page it also shows a found-count
 * banner that slides up out of view.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.Utils.animation.ValueAnimUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.UI.Home.AlbumDetailsActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;

import java.util.List;

public class AlbumSearchView<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {

    private HomeAlbumAdapter adapter;

    private LinearLayout emptyLayout;
    private TextView foundCountView;

    private String keyword;
    /**
     * Kept so that a new banner animation cancels the one still running, and so the update
     * callback can stop itself once the activity is finishing.
     */
    ValueAnimator animator;

    private RecyclerView recyclerView;

    /**
     * One-based page for the next request. Refresh and a new keyword reset it to 1, and only a
     * full page of results increments it.
     */
    private int page = 1;
    /**
     * Also the threshold for paging: a response with exactly 24 items is taken to mean that more
     * may exist.
     */
    private int pageSize = 24;

    /**
     * Stores the keyword as the initial query and keeps the supplied root view in the inherited
     * mView.
     */
    public AlbumSearchView(Activity activity, View mView, String keyword) {
        super(activity, activity, false);
        this.keyword = keyword;
        this.mView = mView;
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_search_empty);

        foundCountView = (TextView) findViewById(R.id.foundCountTv);
        foundCountView.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //change item动画去除
        recyclerView.setItemAnimator(null);

        adapter = new HomeAlbumAdapter(getContext(), mPresenter, this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The spacing goes on all four sides of every item, so neighbouring items end up
                // two dp_2 apart while the outer edges get a single dp_2.
                int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });

        // Shows the empty layout up front when offline; the first successful result hides it
        // again.
        if(!NetworkUtils.isConnected(getContext())){
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override public void onRefresh() {
        this.page = 1;
        loadAlbums();
    }

    /**
     * No reset here: page already holds the value advanced by the previous full response.
     */
    @Override public void onLoadMore() {
        loadAlbums();
    }

    @Override
    public void setListener() {
        setOnClick(R.id.searchLayout, this);
        setOnClick(R.id.btn_search_empty, this);
    }

    @Override
    public void initData() {
        // The load is requested even when offline; the no-network dialog is shown in addition to
        // it.
        loadAlbums();
        if (!NetworkUtils.isConnected(getContext())) {
            showNoNetworkDialog();
        }
    }

    public void search(String keyword){
        //防止重复相同的keyWord 请求
        if (this.keyword==null || !this.keyword.equals(keyword)){
            // Clearing before the request keeps results for the old keyword from staying on screen
            // while the new ones load.
            clear();
            this.keyword = keyword;
            this.page = 1;
            loadAlbums();
        }
    }

    public void clear() {
        adapter.clean();
    }

    /**
     * keyword and page are read when the request is sent, but the callback reads page again when
     * the response arrives.
     */
    private void loadAlbums() {

        ((AlbumSearchPresenter)mPresenter).loadAlbums(keyword,page,pageSize, new ResultCallback() {
            @Override public void onSuccess(Object data) {
                handleResult((ResponseData<List<Album>>) data);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                refreshFinished();
            }

            public void handleResult(ResponseData<List<Album>> result) {
                refreshFinished();
                List<Album> list = result.data;
                emptyLayout.setVisibility(View.GONE);
                // Example: on page 1 a response of 24 items replaces the list, shows the banner,
                // moves page to 2 and enables load-more. The next onLoadMore asks for page 2, and
                // a response of 10 items is appended, hides the banner, disables load-more and
                // leaves page at 2.
                if (page == 1) {
                    adapter.setDataList(list);
                } else {
                    adapter.addData(list);
                }

                if (page == 1) {
                    int itemCount = adapter.getItemCount();
                    foundCountView.setText(getContext().getResources().getString(R.string.home_related_albums_android, NumberUtils.parseIntSafe(result.totalNum),keyword));
                    foundCountView.setVisibility(itemCount > 0 ? View.VISIBLE:View.GONE);
                    showFoundCountAnimation();
                }else if(page > 1){
                    foundCountView.setVisibility(View.GONE);
                }

                if (list != null && list.size() == pageSize) {
                    page++;
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }
                // This reads page after the increment above. So a full first page (page now 2)
                // hides the no-data view, and only an empty or null first page, which leaves page
                // at 1, shows it.
                if (page == 1 && (list==null || list.size()==0)) {
                    String noResultText = getContext().getString(R.string.home_can_not_search_album);
                    showNoDateView(R.drawable.img_search_failed, noResultText);
                } else {
                    hidNoDataView();
                }
            }
        });
    }

    /**
     * Resets the top margin to 0, then moves the margin toward minus the view's height so the
     * banner slides up by its own height, and hides the banner when the value reaches 1.0. The
     * height is read once: if the view has not been measured yet it is 0 and the margin never
     * moves.
     */
    private void showFoundCountAnimation() {
        final int height = foundCountView.getHeight();
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) foundCountView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        foundCountView.setLayoutParams(params);
        foundCountView.setVisibility(View.VISIBLE);
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimUtils.createAnimator(2000L, 300L, 0, new SuccessCallback() {
            @Override public void onSuccess(Object data) {
                handleValue((Float) data);
            }

            public void handleValue(Float animatedValue) {
                // Stops updating layout params on a closing screen by cancelling the animator from
                // inside its own callback.
                if (getActivity().isFinishing()) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    return;
                }
                // Example: a height of 60 and a value of 0.5 give Math.round(-30.0), a top margin
                // of -30.
                int value = Math.round(animatedValue * height * -1.0F);
                LogUtils.d("onAnimation  value:" + animatedValue + "  marginTop:" + value, LogTag.TAG);
                params.setMargins(0, value, 0, 0);
                foundCountView.setLayoutParams(params);
                if (animatedValue == 1.0f) {
                    foundCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the retry button is handled; the searchLayout click registered in setListener matches
     * no branch and does nothing.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.btn_search_empty){
            //retry
            if (!NetworkUtils.isConnected(getContext())) {
                showNoNetworkDialog();
                return;
            }
            loadAlbums();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores rapid repeat taps so the detail screen is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (adapter == null || adapter.getItemCount()<=0) {
            return;
        }
        final Album album = adapter.getItem(position);
        // When the detail screen returns an Album, its praise flag and count are copied into the
        // list item, and only that position is redrawn.
        AlbumDetailsActivity.start(getActivity(), o -> {
            if (o!=null && o instanceof Album){
                Album albumResult = (Album)o;
                album.booleanPraise = (albumResult).booleanPraise;
                album.praiseNum = (albumResult).praiseNum;
                adapter.notifyItemChanged(position);
            }
        }, album);
    }
}
