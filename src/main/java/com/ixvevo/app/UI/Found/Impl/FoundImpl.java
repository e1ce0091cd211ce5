/*
 * Drives the found tab: a two-column staggered list of recommended articles. The list is loaded
 * through the presenter on the first data load and on each pull-to-refresh, with an empty view
 * when the list comes back empty. Tapping an article opens its detail screen. The view is handed
 * in by the host rather than taken from the activity.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Presenter.Community.FoundPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.ArticleDetailActivity;
import com.ixvevo.app.UI.Home.Adapter.NailShowAdapter;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;

/**
 * 发现页：文章列表（两列瀑布流），点击打开文章详情
 */
public class FoundImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView articleRecyclerView;
    private NailShowAdapter articleAdapter;

    public FoundImpl(Activity activity, View view) {
        // The activity serves as both activity and context; the tab's own view is kept in mView.
        super(activity, activity, false);
        mView = view;
    }

    @Override
    public void initView() {
        super.initView();
        articleRecyclerView = findViewById(R.id.rv_layout);
        articleRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        articleAdapter = new NailShowAdapter(getContext(), (MBasePresenter) mPresenter, this);
        articleAdapter.setOnItemClickListener(this);
        articleRecyclerView.setAdapter(articleAdapter);
        articleRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets dp_2 on all four sides, so neighbouring items sit two dp_2 apart
                // while the outer edges get one.
                int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
                outRect.set(space, space, space, space);
            }
        });
    }

    @Override
    public void initData() {
        loadArticles();
    }

    @Override
    public void onRefresh() {
        loadArticles();
    }

    @Override
    public void onLoadMore() {
        // The server sends the whole list at once, so there is no next page.
        refreshFinished();
    }

    private void loadArticles() {
        ((FoundPresenter<?>) mPresenter).getRecommendArticles(articles -> {
            // refreshFinished runs first, so the refresh indicator stops even when the list is
            // empty.
            refreshFinished();
            articleAdapter.setDataList(articles);
            // A null or empty result shows the no-content image with its message; otherwise any
            // earlier empty view is hidden.
            if (articles == null || articles.size() == 0) {
                showNoDateView(R.drawable.img_no_img, getContext().getString(R.string.home_no_content));
            } else {
                hidNoDataView();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Repeated fast taps are ignored, so the detail screen does not open twice.
        if (ClickUtils.isFastDoubleClick()) return;
        NailShow article = articleAdapter.getItem(position);
        // An empty from is passed, so the detail is not opened in its issuelist mode.
        ArticleDetailActivity.newInstance(getContext(), article.id, "");
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Guards against a call before initView has built the list.
        if (articleRecyclerView != null) {
            articleRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The found tab has nothing of its own to step back in, so back is left to the main screen.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
