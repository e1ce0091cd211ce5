/*
 * Main gallery grid used by AnjouGalleyFragment: the fragment's inflated view becomes mView,
 * initView builds a four-column grid and the empty-state widgets, and loadGallery fetches the
 * newest images 24 at a time through TagSearchPresenter.loadNewestByTag. page is reset to 1 on
 * refresh and advanced after each full page. loaded records that a load has succeeded and is read
 * by showEmptyView. Taps on the search box, the favorites icon and the empty-state retry button go
 * through onClick, and grid taps open a preview.
 */
package com.ixvevo.app.UI.AnjouGalley.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.ClickUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Presenter.Favorites.TagSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouGalleyCollectActivity;
import com.ixvevo.app.UI.AnjouGalley.SearchActivity;
import com.ixvevo.app.UI.Home.Adapter.HomeImageAdapter;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.FullyGridLayoutManager;
import com.ixvevo.app.Utils.CommonUtil.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GalleryImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ClickEvents.OnItemClickListener {

    private RecyclerView recyclerView;

    private HomeImageAdapter adapter;

    private int page = 1;

    private int pageSize = 24;

    private LinearLayout emptyLayout;
    private Button emptyButton;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Becomes true after the first successful load, even an empty one, and is never cleared.
     */
    private boolean loaded;

    public GalleryImpl(Activity activity, View view) {
        super(activity, activity, false);
        // The fragment's own inflated layout becomes mView, where the widgets looked up in
        // initView are expected to live.
        mView = view;
    }

    @Override
    public void initView() {
        emptyLayout = $(R.id.ll_anjougally_empty);
        emptyButton = $(R.id.btn_anjougally_empty);
        emptyImage = $(R.id.no_data_Iv);
        emptyText = $(R.id.no_data_Tv);

        recyclerView = findViewById(R.id.rv_layout);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        adapter = new HomeImageAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8), true));

        // The retry button shares onClick with the header views, which is why onClick switches on
        // the view id.
        emptyButton.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        // typeIv gets this listener as well, but onClick has no case for it, so its taps only
        // reach the fast-click check.
        setOnClick(R.id.searchLayout,this);
        setOnClick(R.id.likeIv,this);
        setOnClick(R.id.typeIv,this);
    }


    @Override
    public void onRefresh() {
        // Back to page 1 so the next result replaces the grid rather than extending it.
        page = 1;
        loadGallery("onRefresh");
    }

    @Override
    public void onLoadMore() {
        loadGallery("onLoadMore");
    }


    @Override
    public void initData() {
        // Logs one anjou_main_gallery event per initData call before the first load.
        UmengStatistics.logEvent(getContext(), "anjou_main_gallery");
        loadGallery("initData");
    }


    private void loadGallery(String from) {
        // The caller's name is logged so each load can be traced to refresh, load-more, initData
        // or the retry button.
        LogUtils.d("loadData from :" + from, LogTag.TAG);
        ((TagSearchPresenter) mPresenter).loadNewestByTag(page, pageSize, new ResultCallback<List<ImageUrl>>() {
            @Override
            public void onSuccess(List<ImageUrl> models) {
                handleResult(models);
            }

            @Override
            public void onFailed(String code, String msg) {
                // On failure only the refresh indicator stops; page, loaded and the grid keep
                // their values.
                refreshFinished();
            }

            public void handleResult(List<ImageUrl> models) {
                refreshFinished();
                // Set before any checks, so an empty first page also counts as loaded.
                loaded = true;
                emptyLayout.setVisibility(View.GONE);
                if (page == 1) {
                    adapter.setDataList(models);
                } else {
                    adapter.addData(models);
                }
                // A page exactly 24 items long advances page and enables load-more; a shorter or
                // null page ends paging.
                if (models != null && models.size() == pageSize) {
                    page++;
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }
                // Still page 1 only when the first page was empty; a full first page would have
                // moved page to 2.
                if (page == 1 && (models == null || models.size() == 0)) {
                    String text = getContext().getString(R.string.home_no_content);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the button's space in the layout; only showEmptyView makes
                    // it visible again.
                    emptyButton.setVisibility(View.INVISIBLE);
                    emptyImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_no_comment));
                    emptyText.setText(text);
                }
            }
        });
    }

    /**
     * Posted to the UI thread so callers on any thread can use it safely with view changes.
     */
    public void showEmptyView(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the empty layout and retry button when online or before anything has
                // loaded; offline after a successful load it stays hidden so the existing grid
                // remains.
                if (NetworkUtils.isNetworkConnected(getContext()) || !loaded) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within 500 ms
        if (ClickUtils.isFastClick(ClickUtils.DEFAULT_INTERVAL)) return;
        // Runs only when the click is not rejected by the fast-click check above.
        switch (v.getId()) {
            case R.id.btn_anjougally_empty:
                // The retry reloads using the current page value; when offline it shows the
                // no-network dialog instead.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    showNoNetworkDialog();
                }else {
                    loadGallery("onClick btn_anjougally_empty");
                }
                break;
            case R.id.likeIv:
                // Favorites open only when isLogined() is true; this branch does nothing else
                // otherwise.
                if(isLogined()){
                    AnjouGalleyCollectActivity.start(getContext());
                }
                break;
            case R.id.searchLayout:
                SearchActivity.start(getContext());
                break;
        }
    }


    @Override
    public void onItemClick(View view, int pos) {
        // The cast requires getDataList to return an ArrayList; unlike the favorites grid, no
        // refresh callback is passed to the preview.
        ArrayList<ImageUrl> allImgUrlList = (ArrayList<ImageUrl>) adapter.getDataList();
        ImagePreViewDialog.openPreview(getActivity(), allImgUrlList, pos);
    }
}
