/*
 * Drives a three-column grid of shared images, loaded 24 at a time through
 * SharePatternPresenter.loadSharePatterns. initView builds the list and adapter, and initData
 * shows the offline placeholder when there is no network, then loads. onRefresh and onLoadMore
 * both go through loadData. pageIndex is the shared cursor: refresh resets it to 1, and the
 * success callback advances it only after a full page arrives, so load-more asks for the page
 * after the last full one. Tapping a grid cell opens an image preview, and the header buttons open
 * favorites, go to the main screen or retry.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Api.AResponse.model.ShareImageData;
import com.ixvevo.app.Presenter.Favorites.SharePatternPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouGalleyCollectActivity;
import com.ixvevo.app.UI.Home.Adapter.CommunityAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.List;

public class SearchCommunityImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {
    //当前翻页情况
    private int pageIndex = 1;
    /**
     * Also the threshold for more pages: a reply of exactly this many items counts as a full page
     * and turns load-more on.
     */
    private int pageSize = 24;
    private RecyclerView resultList;
    private CommunityAdapter adapter;
    private LinearLayout emptyLayout;
    private Button emptyButton;

    public SearchCommunityImpl(Activity activity) {
        super(activity, activity, false);
    }

    @Override
    public void initView() {
        mView = this.getActivity().getWindow().getDecorView();

        //列表控件
        resultList = findViewById(R.id.rv_layout);

        emptyLayout = $(R.id.ll_search_empty);
        emptyButton = $(R.id.btn_search_empty);

        resultList.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
        adapter = new CommunityAdapter(getContext());
        adapter.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
        // The first argument is the same 3 used as the grid's column count above.
        resultList.addItemDecoration(new GridSpacingItemDecoration(3, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5), true));
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the success callback replace the adapter's list instead
        // of appending to it.
        this.pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // There is no increment here, because pageIndex was already advanced by the previous
        // full-page success, so this requests the next page.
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
        // The placeholder only reflects connectivity at this moment; loadData runs either way, and
        // a later success hides it again.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        //加载数据
        loadData();
    }

    /**
     * mPresenter must be a SharePatternPresenter, or the cast throws ClassCastException. Results
     * come back through the anonymous ResultCallback, whose onSuccess casts the payload to a list
     * of ShareImageData.
     */
    private void loadData() {
        ((SharePatternPresenter) mPresenter).loadSharePatterns(pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                showResults((List<ShareImageData>) object);
            }

            @Override
            public void onFailed(String code, String error) {
                // A failed load only ends the refresh indicator and leaves pageIndex unchanged, so
                // the next attempt asks for the same page.
                refreshFinished();
            }

            public void showResults(List<ShareImageData> imageUrls) {
                emptyLayout.setVisibility(View.GONE);

                refreshFinished();
                //更新数据列表
                if (pageIndex == 1) {
                    // Page 1 replaces the whole list; later pages are appended.
                    adapter.setDataList(imageUrls);

                } else {
                    adapter.addData(imageUrls);
                }

                //翻页处理
                if (imageUrls != null && imageUrls.size() == pageSize) {
                    //还有其他分页数据
                    pageIndex++;
                    // Example with pageSize 24: a first reply of 24 items moves pageIndex to 2 and
                    // keeps load-more on; a following reply of 10 items is appended, load-more
                    // turns off and pageIndex stays 2.
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }

                //是否显示空白界面
                if (pageIndex == 1 && (imageUrls == null || imageUrls.size() == 0)) {
                    // This test runs after the increment above, so pageIndex is still 1 only when
                    // page 1 came back short; an empty or null first page shows the no-content
                    // view.
                    String text = getContext().getString(R.string.home_no_content);
                    showNoDateView(R.drawable.img_no_img, text);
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
            case R.id.closeIv: {
                //返回主页
                startActivity(MainActivity.class);
            }
            break;
            case R.id.btn_search_empty: {
                // Retry reloads the current pageIndex without resetting it, and only after the
                // network check passes.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                } else {
                    loadData();
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the adapter's image URLs and the tapped position to the base-class preview.
        showImagePreView(adapter.getImageUrls(), position);
    }
}
