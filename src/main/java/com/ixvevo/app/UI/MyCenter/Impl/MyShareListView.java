/*
 * Shows one tab of shared images in a three-column grid, fetched 15 at a time through
 * MySharePresenter with a type code chosen from the tab type. Every request goes through loadPage
 * with the current page; its showPage callback replaces the grid's data for page 1 or appends
 * otherwise. It moves page forward only after a full page of 15, turning load more on or off
 * accordingly. onRefresh and initData reset page to 1 before loading, while onLoadMore reuses the
 * page showPage already advanced.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.net.callback.ResultCallback;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.Other.Adapter.MyShareFaAdapter;
import com.ixvevo.app.Presenter.Activity.MySharePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.ShareView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * loadPage casts mPresenter to MySharePresenter, so this view only works with that presenter.
 */
public class MyShareListView<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ShareView {

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private TextView noNetworkText;

    private RecyclerView recyclerView;

    private MyShareFaAdapter adapter;

    /**
     * Tab type from setView, read in initView only to choose typeCode.
     */
    private int type;

    /**
     * Page the next loadPage requests: set to 1 by refresh and initData, and advanced in showPage
     * after each full page.
     */
    private int page = 1;
    /**
     * Stays null when type matches none of the three tab constants.
     */
    private String typeCode;

    public MyShareListView(Activity activity, Context context, boolean isBind) {
        super(activity, context, isBind);
    }

    @Override
    public void setView(int type, View mView) {
        // The given view goes straight into the inherited mView, which initView uses for every
        // lookup; type is stored before init() because initView reads it.
        this.type = type;
        this.mView = mView;
        init();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout)mView.findViewById(R.id.ll_mycenter_empty);
        emptyImage = (ImageView) mView.findViewById(R.id.iv_mycenter_empty);
        emptyText = (TextView) mView.findViewById(R.id.tv_mycenter_empty);

        emptyImage.setImageResource(R.drawable.me_img_share_nor);
        emptyText.setText(getContext().getResources().getString(R.string.uc_no_content));

        noNetworkLayout = (LinearLayout)mView.findViewById(R.id.ll_mycenter_nonetwork);
        noNetworkImage = (ImageView) mView.findViewById(R.id.iv_mycenter_nonetwork);
        noNetworkText = (TextView) mView.findViewById(R.id.tv_mycenter_nonetwork);

        NetworkUtils.isNetworkConnected(getContext());

        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_layout);
        // Each item gets dp_10 on all four sides, so two neighbouring items are separated by twice
        // that; the size is read from resources on every call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
                outRect.set(space, space, space, space);
            }
        });

        // Maps the tab type to the type code sent with the request
        if(type == MyShareImpl.REVIEW_TYPE){
            typeCode = "1";
        }else if(type == MyShareImpl.PUBLISH_TYPE){
            typeCode = "3";
        }else if(type == MyShareImpl.ADOPTED_TYPE){
            typeCode = "2";
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onRefresh() {

        // Reset so showPage replaces the grid's data instead of appending.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // No increment here: showPage already moved page past the last full page, and after a
        // short page it left page unchanged and turned load more off.
        loadPage();
    }

    @Override
    public void initData() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyShareFaAdapter(getContext());
        recyclerView.setAdapter(adapter);

        page = 1;
        loadPage();

        // Shows the empty layout, not the no-network one, when there is no connection.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    private void loadPage(){
        ((MySharePresenter)mPresenter).getMyShare(typeCode, page, 15, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showPage((List<ImageUrl>) result);
            }

            @Override
            public void onFailed(String errcode, String msg) {
                // page is untouched, so the next load requests the same page again.
                refreshFinished();
            }
            public void showPage(List<ImageUrl> result) {
                refreshFinished();
                // A null result is treated as an empty page, which also turns load more off.
                if (result == null) {
                    result = new ArrayList<>();
                }
                // page still holds the page just requested, so page 1 replaces the data and later
                // pages append.
                if (page <= 1) {
                    adapter.setDataList(result);
                } else {
                    adapter.addData(result);
                }
                // Example: a refresh gets 15 items, page becomes 2 and load more stays on; the
                // next call gets 7 items, which are appended, page stays 2 and load more turns
                // off.
                if (result.size() >= 15) {
                    page++;
                    setLoadMore(true);
                } else {
                    setLoadMore(false);
                }
                // The empty layout appears only when page 1 came back empty; a full first page has
                // already moved page to 2, and an empty later page keeps existing rows visible.
                if (page == 1 && (result == null || result.size() == 0)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
