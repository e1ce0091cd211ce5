/*
 * Shows a paged list of MessageNoticeRespone entries, fetched 15 at a time through
 * MessageNoticePresenter. initData only sets up the list and adapter and shows the empty layout;
 * data arrives only through onRefresh, which loads page 1 and replaces the list. onLoadMore
 * requests the page after the last one loaded and appends it, advancing the counter only when that
 * page arrives. page and dataList are shared by these callbacks.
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
import com.ixvevo.app.Api.MessageNotice.MessageNoticeRespone;
import com.ixvevo.app.Other.Adapter.FaNoticeAdapter;
import com.ixvevo.app.Presenter.Activity.MessageNoticePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.NoticeView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.List;

/**
 * Each request casts mPresenter to MessageNoticePresenter, so this view only works with that
 * presenter.
 */
public class MyNoticeListView<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements NoticeView {

    private View rootView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private TextView noNetworkText;

    private RecyclerView recyclerView;

    private FaNoticeAdapter adapter;

    /**
     * Null until a refresh succeeds; afterwards it is the response list that load more extends and
     * the adapter shows.
     */
    private List<MessageNoticeRespone.DataBeanX.DataBean> dataList;

    /**
     * Last page loaded: reset to 1 on refresh and advanced after each page loaded by load more.
     */
    int page = 1;


    public MyNoticeListView(Activity activity, Context context, boolean isBind) {
        super(activity, context, isBind);
    }

    @Override
    public void setView(View rootView) {
        // rootView is stored before init() because the setup methods find every layout through it.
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

        emptyImage.setImageResource(R.drawable.img_no_comment);
        emptyText.setText(getContext().getResources().getString(R.string.common_no_content));

        noNetworkLayout = (LinearLayout)rootView.findViewById(R.id.ll_mycenter_nonetwork);
        noNetworkImage = (ImageView) rootView.findViewById(R.id.iv_mycenter_nonetwork);
        noNetworkText = (TextView) rootView.findViewById(R.id.tv_mycenter_nonetwork);

        // No request is made at setup, so this check is the only place that shows the no-network
        // layout; a successful refresh hides it.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_layout);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onRefresh() {

        // Reset before the request so the next load more asks for page 2.
        page = 1;
        ((MessageNoticePresenter)mPresenter).onSizeResult(page, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    refreshFinished();
                    // Hidden as soon as any successful callback arrives, before obj is checked.
                    noNetworkLayout.setVisibility(View.GONE);
                    if (obj != null) {
                        MessageNoticeRespone mModel1 = (MessageNoticeRespone) obj;

                        // Replaces the held list, so pages added by load more are dropped; a null
                        // list is treated as empty below.
                        dataList = mModel1.getData().getData();

                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();

                        if(dataList!=null&&dataList.size()!=0){
                            emptyLayout.setVisibility(View.GONE);
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // A response of another type or a missing data level is recorded here instead
                    // of propagating.
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {
                // The list and layouts are left unchanged.
                refreshFinished();
            }
        });

    }

    @Override
    public void onLoadMore() {

        ((MessageNoticePresenter)mPresenter).onSizeResult(page + 1, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    refreshFinished();
                    if (obj != null) {
                        MessageNoticeRespone mModel1 = (MessageNoticeRespone) obj;
                        // Throws when no refresh has stored a list or the response list is null;
                        // the exception is recorded and page is not advanced.
                        dataList.addAll(mModel1.getData().getData());
                        page++;

                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {
                // Nothing else changes, so the same page is requested on the next load more.
                refreshFinished();
            }
        });
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FaNoticeAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Visible until a refresh returns rows.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }
}
