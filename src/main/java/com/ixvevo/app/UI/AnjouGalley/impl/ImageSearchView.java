/*
 * Shows paged image results for a tag keyword in a four-column grid, requested through the base
 * presenter cast to AlbumSearchPresenter and its searchTag call. initView wires the grid and
 * adapter, and initData makes the first request. Refresh, load-more, search and the retry button
 * all go through loadImages. Its callback replaces the data on page one, appends on later pages,
 * and advances the page only after a full page of pageSize items. A first page also updates a
 * total-count banner that slides up out of view, and tapping an image opens a preview of every
 * loaded image starting at that position.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.Utils.animation.ValueAnimUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.HomeImageAdapter;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageSearchView<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {

    private HomeImageAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView foundCountView;
    private String keyword;
    /**
     * Kept so that a newer banner animation cancels an older one, and so the update callback can
     * cancel it when the activity finishes.
     */
    ValueAnimator animator;

    private RecyclerView recyclerView;

    /**
     * One-based page for the next request. It is reset by refresh and by a new keyword, and bumped
     * only after a full response.
     */
    private int page = 1;
    /**
     * A response of exactly this many items enables load-more; any smaller response ends paging.
     */
    private int pageSize = 24;

    public ImageSearchView(Activity activity,View mView,String keyword) {
        super(activity, activity, false);
        this.keyword = keyword;
        this.mView = mView;
    }

    @Override
    public void initView() {
        foundCountView = (TextView) findViewById(R.id.foundCountTv);
        foundCountView.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);

        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new HomeImageAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true));

        emptyLayout = (LinearLayout)findViewById(R.id.ll_search_empty);

        // Offline at creation shows the empty layout; a later successful response hides it.
        if(!NetworkUtils.isConnected(getContext())){
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override public void onRefresh() {
        page = 1;
        loadImages();
    }

    /**
     * Reuses page as already advanced by the last full response.
     */
    @Override public void onLoadMore() {
        loadImages();
    }

    @Override public void setListener() {
        setOnClick(R.id.btn_search_empty, this);
    }

    @Override
    public void initData(){
        // The request goes out even when offline, and the dialog is then shown too.
        loadImages();
        if (!NetworkUtils.isConnected(getContext())) {
            showNoNetworkDialog();
        }
    }

    public void search(String keyword){
        //防止重复相同的keyWord 请求
        if (this.keyword==null || !this.keyword.equals(keyword)){
            clear();
            this.keyword = keyword;
            this.page = 1;
            loadImages();
        }
    }

    public void clear() {
        adapter.clean();
    }

    /**
     * The callback reads page when the response arrives, not the value used for the request.
     */
    private void loadImages() {
        ((AlbumSearchPresenter)mPresenter).searchTag(keyword,page,pageSize,  new ResultCallback() {
            @Override public void onSuccess(Object data) {
                handleResult((ResponseData<List<ImageUrl>>) data);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                refreshFinished();

            }

            public void handleResult(ResponseData<List<ImageUrl>> result) {
                List<ImageUrl> list = result.data;
                emptyLayout.setVisibility(View.GONE);
                refreshFinished();
                // Example: on page 1, 24 images replace the list and page becomes 2; a later
                // response of 5 images is appended, load-more turns off, and page stays 2.
                if (page == 1) {
                    adapter.setDataList(list);
                } else {
                    adapter.addData(list);
                }
                if (page == 1) {
                    int itemCount = adapter.getItemCount();
                    // Unlike the album view, the count string is formatted with the parsed total
                    // only, not the keyword.
                    foundCountView.setText(getContext().getResources().getString(R.string.home_related_pictures_android, NumberUtils.parseIntSafe(result.totalNum)));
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
                // page has already been incremented after a full first page, so this branch only
                // fires for an empty or null first page, which leaves page at 1.
                if (page == 1 && (list==null || list.size()==0)) {
                    String noResultText = getContext().getString(R.string.home_can_not_search);
                    showNoDateView(R.drawable.img_search_failed, noResultText);
                }else {
                    hidNoDataView();
                }

            }
        });
    }

    /**
     * Zeroes the top margin, then drives it toward minus the view height and hides the banner when
     * the value hits 1.0. With an unmeasured view the height is 0 and no movement happens.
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
                if (getActivity().isFinishing()) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    return;
                }
                // For example, a value of 0.25 on a view 80 pixels high gives a top margin of -20.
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
     * Retry checks the network first, so offline taps only show the dialog and send no request.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.btn_search_empty){
            //retry
            if (!NetworkUtils.isConnected(getContext())) {
                showNoNetworkDialog();
                return;
            }
            loadImages();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter's list is cast to ArrayList, so getDataList must return one. The preview
        // gets every loaded image, not only the tapped one.
        showImagePreView((ArrayList) adapter.getDataList(),position);
    }
}
