/*
 * Shows one tab of contribution entries as a paged list, with pages of 15 fetched through
 * MyContributePresenter using a type code chosen from the tab type given to setView. initData
 * makes the first request for page 1 once the list and adapter exist. onRefresh reloads page 1 and
 * replaces the held list, while onLoadMore appends the next page to it. The page counter and
 * dataList are the state these callbacks share; after each success the adapter gets the list and
 * the empty and no-network layouts are updated.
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

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.Api.MyContribute.MyContributeRespone;
import com.ixvevo.app.Other.Adapter.ContributeFaAdapter;
import com.ixvevo.app.Presenter.Activity.MyContributePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.ContributeView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request casts mPresenter to MyContributePresenter whatever T is bound to, so this view
 * only works with that presenter.
 */
public class MyContributeListView<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements ContributeView {

    private View rootView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private TextView noNetworkText;

    private RecyclerView recyclerView;

    private ContributeFaAdapter adapter;

    /**
     * Replaced by the response list on each successful refresh or first load; load more appends to
     * whatever list is held here, which is also the list the adapter was last given.
     */
    private List<MyContributeRespone.DataBeanX.DataBean> dataList;

    /**
     * Tab type from setView, read in initView only to choose typeCode.
     */
    private int type;
    /**
     * Advanced before each load-more request and reset to 1 on refresh; a failed load-more request
     * rolls it back so that page is requested again next time.
     */
    private int page = 1;
    /**
     * Stays null when type matches none of the three tab constants, and is then sent as null.
     */
    private String typeCode;

    public MyContributeListView(Activity activity, Context context, boolean isBind) {
        super(activity, context, isBind);
    }

    @Override
    public void setView(int type, View rootView) {
        // type and rootView are stored before init() because the setup methods read type to choose
        // typeCode and use rootView for their lookups.
        this.type = type;
        this.rootView = rootView;
        // The inherited lookups (list, refresh layout) search this view first: the other tabs of the screen
        // use the same ids.
        mView = rootView;
        init();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.ll_mycenter_empty);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_mycenter_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_mycenter_empty);

        emptyImage.setImageResource(R.drawable.me_img_contribute_nor);
        emptyText.setText(getContext().getResources().getString(R.string.uc_no_content));

        noNetworkLayout = (LinearLayout)rootView.findViewById(R.id.ll_mycenter_nonetwork);
        noNetworkImage = (ImageView) rootView.findViewById(R.id.iv_mycenter_nonetwork);
        noNetworkText = (TextView) rootView.findViewById(R.id.tv_mycenter_nonetwork);

        // Checked once at setup; a successful refresh hides it again.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);

        // Maps the tab type to the type code sent with the request
        if(type==ContributeImpl.REVIEW_TYPE){
            typeCode = "1";
        }else if(type == ContributeImpl.PUBLISH_TYPE){
            typeCode = "3";
        }else if(type == ContributeImpl.ADOPTED_TYPE){
            typeCode = "2";
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onRefresh() {

        // Back to the first page, so a following load more continues with page 2.
        page = 1;

        ((MyContributePresenter)mPresenter).onRegionResult(typeCode, page, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    // Called first so the refresh indicator stops even when the cast or the
                    // response access below throws.
                    refreshFinished();
                    if (obj != null) {
                        MyContributeRespone myContributeRespone = (MyContributeRespone) obj;

                        // The response list replaces the held one, so rows appended by earlier
                        // load more calls are dropped; a null list is treated as no content by the
                        // check below.
                        dataList = myContributeRespone.getData().getData();

                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();

                        // Only hidden once a response arrives; a failed request leaves it as
                        // initView set it.
                        noNetworkLayout.setVisibility(View.GONE);

                        if(dataList!=null&&dataList.size()!=0){
                            emptyLayout.setVisibility(View.GONE);
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // A response of another type or a missing data level ends up here and is
                    // recorded; the list and layouts keep whatever state was reached.
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {
                // The list and layouts are left as they were.
                refreshFinished();
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Advanced before sending: from page 1 this requests page 2, 15 items.
        page++;

        ((MyContributePresenter)mPresenter).onRegionResult(typeCode, page, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    refreshFinished();
                    if (obj != null) {

                        MyContributeRespone myContributeRespone = (MyContributeRespone) obj;
                        // Appends to the held list; if a refresh stored a null list or the
                        // response list is null, addAll throws and the catch below records it.
                        dataList.addAll(myContributeRespone.getData().getData());

                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {
                refreshFinished();
                page--;
            }
        });
    }

    @Override
    public void initData() {
        // Starts empty so a load more before the first response has a list to append to.
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ContributeFaAdapter(getContext());
        recyclerView.setAdapter(adapter);

        ((MyContributePresenter)mPresenter).onRegionResult(typeCode, 1, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                if (obj != null) {
                    try {
                        MyContributeRespone myContributeRespone = (MyContributeRespone) obj;

                        dataList = myContributeRespone.getData().getData();

                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();

                        if(dataList!=null&&dataList.size()!=0){
                            emptyLayout.setVisibility(View.GONE);
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }
            @Override
            public void onFinishFail(Object obj) {
            }});
    }

    @Override
    public void onClick(View v) {

    }
}
