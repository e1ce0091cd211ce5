/*
 * Shows popular pictures in a four-column grid, loading them ten at a time through the presenter's
 * searchHotPicture call. initView wires up the list, the adapter and the two placeholders, and
 * initData checks the network and starts the first load. onRefresh and onLoadMore both go through
 * loadData. pageIndex is shared between those entry points and the success callback, which
 * advances it after each full page. When the first page is empty, the grid is hidden behind
 * recommendEmptyLayout. Tapping a picture opens ImagePreViewDialog over the adapter's list.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouGalleyCollectActivity;
import com.ixvevo.app.UI.Home.Adapter.HomeImageAdapter;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐实现
 */
public class SearchRecommendImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {
    //当前翻页情况
    private int pageIndex = 1;
    /**
     * This is the page size and also the full-page threshold: a reply of exactly 10 items turns
     * load-more on.
     */
    private int pageSize = 10;
    private RecyclerView resultList;//列表

    //无数据
    private LinearLayout recommendEmptyLayout;
    private HomeImageAdapter adapter;

    /**
     * This is the network placeholder, separate from recommendEmptyLayout, which covers an empty
     * first page.
     */
    private LinearLayout emptyLayout;
    private Button emptyButton;

    public SearchRecommendImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        mView = this.getActivity().getWindow().getDecorView();

        //列表控件
        resultList = findViewById(R.id.rv_layout);
        emptyLayout = findViewById(R.id.ll_search_empty);
        emptyButton = findViewById(R.id.btn_search_empty);
        recommendEmptyLayout = $(R.id.recommendEmptyLayout);

        // Four columns, matching the 4 passed to the spacing decoration below.
        resultList.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        adapter = new HomeImageAdapter(getContext());
        adapter.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
        resultList.addItemDecoration(new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true));
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success replace the list instead of appending.
        this.pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Uses the pageIndex already advanced by the last full page.
        loadData();
    }

    @Override
    public void setListener() {
        //监听事件
        setOnClick(R.id.closeIv, this);
        setOnClick(R.id.likeIv, this);
        setOnClick(R.id.typeIv, this);
        setOnClick(R.id.btn_search_empty, this);
    }

    @Override
    public void initData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        //加载数据
        loadData();
    }

    /**
     * onSuccess expects a ResponseData wrapping a list of ImageUrl. onFailed only stops the
     * refresh indicator and leaves pageIndex alone, so a retry asks for the same page.
     */
    private void loadData() {
        ((MBasePresenter) mPresenter).searchHotPicture(pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                showResults((ResponseData<List<ImageUrl>>) object);
            }

            @Override
            public void onFailed(String code, String error) {
                refreshFinished();
            }

            public void showResults(ResponseData<List<ImageUrl>> responseData) {
                List<ImageUrl> imageUrls = responseData.data;

                refreshFinished();

                // Any successful reply hides the offline placeholder.
                emptyLayout.setVisibility(View.GONE);

                //更新数据列表
                if (pageIndex == 1) {
                    adapter.setDataList(responseData.data);
                } else {
                    adapter.addData(imageUrls);
                }

                //无结果处理
                if (pageIndex == 1 && (imageUrls == null || imageUrls.size() == 0)) {
                    // This check runs before pageIndex is advanced, so it looks at the page just
                    // loaded. An empty or null first page swaps the grid for the empty layout, and
                    // any other reply makes the grid visible again.
                    recommendEmptyLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    recommendEmptyLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }

                if (imageUrls != null && imageUrls.size() == pageSize) {
                    //还有其他分页数据
                    pageIndex++;
                    // Example: 10 items on page 1 move pageIndex to 2 with load-more on; a next
                    // reply of 4 items is appended and load-more turns off.
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }

                if (pageIndex == 1 && (imageUrls == null || imageUrls.size() == 0)) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.likeIv: {
                //打开收藏
                if (isLogined()) {
                    AnjouGalleyCollectActivity.start(getContext());
                }
            }
            break;
            // Closes the current activity instead of starting another one.
            case R.id.closeIv: {
                //关闭页面
                finish();
            }
            break;
            case R.id.btn_search_empty: {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                } else {
                    // Retries the current pageIndex without resetting it.
                    loadData();
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast requires getDataList to return an ArrayList; any other list type throws
        // ClassCastException.
        ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) adapter.getDataList();
        // Opens the preview dialog at the tapped position over the whole loaded list.
        ImagePreViewDialog.openPreview(getActivity(), imageUrls, position, "1");
    }
}
