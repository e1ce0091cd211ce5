/*
 * Shows a paged list of MessageBroadRespone entries, fetched 15 at a time through
 * MessageBroadPresenter. initData only prepares the list and adapter and shows the empty layout;
 * nothing is requested until onRefresh, which loads page 1 and replaces the list. onLoadMore asks
 * for the page after the last one loaded and appends it, so a failed request is retried for the
 * same page. page and dataList are the state these callbacks share.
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
import com.ixvevo.app.Api.MessageBroad.MessageBroadRespone;
import com.ixvevo.app.Other.Adapter.FaInboxAdapter;
import com.ixvevo.app.Presenter.Activity.MessageBroadPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.InboxView;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.List;

/**
 * Each request casts mPresenter to MessageBroadPresenter, so this view only works with that
 * presenter.
 */
public class MyInboxListView<T extends MBasePresenter> extends MBaseRefreshImpl<T> implements InboxView {

    private View rootView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout noNetworkLayout;
    private ImageView noNetworkImage;
    private TextView noNetworkText;

    private RecyclerView recyclerView;

    private FaInboxAdapter inboxAdapter;

    /**
     * Null until the first successful refresh; then it holds the response list, which load more
     * appends to and the adapter is given.
     */
    private List<MessageBroadRespone.DataBeanX.DataBean> dataList;

    /**
     * Reset to 1 on refresh and advanced after each successful load more, which requests the next
     * page number.
     */
    int page = 1;


    public MyInboxListView(Activity activity, Context context, boolean isBind) {
        super(activity, context, isBind);
    }

    @Override
    public void setView(View rootView) {
        // rootView is stored before init() because the setup methods look up every layout through
        // it.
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

        // Checked once at setup; a successful refresh hides it again.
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

        // Reset before the request so a following load more asks for page 2.
        page = 1;

        ((MessageBroadPresenter)mPresenter).onSizeResult(page, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    refreshFinished();
                    // Hidden on any successful callback, even when obj is null, whereas the empty
                    // layout only changes when data arrives.
                    noNetworkLayout.setVisibility(View.GONE);
                    if (obj != null) {
                        MessageBroadRespone mModel1 = (MessageBroadRespone) obj;

                        // Replaces the held list, dropping pages appended by load more; a null
                        // list counts as empty below.
                        dataList = mModel1.getData().getData();

                        inboxAdapter.setDataList(dataList);
                        inboxAdapter.notifyDataSetChanged();

                        if (dataList == null || dataList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A response of another type or a missing data level is recorded here; the
                    // layouts keep whatever state was reached.
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {
                // The previous list and layouts stay as they were.
                refreshFinished();
            }
        });
    }

    @Override
    public void onLoadMore() {

        ((MessageBroadPresenter)mPresenter).onSizeResult(page + 1, 15, new ClickEvents.FinishListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                try {
                    refreshFinished();
                    if (obj != null) {
                        MessageBroadRespone mModel1 = (MessageBroadRespone) obj;
                        // Throws if no refresh has stored a list yet or the response list is null;
                        // the catch records it and page is not advanced.
                        dataList.addAll(mModel1.getData().getData());
                        // Only reached after the rows are appended, so page always names the last
                        // page actually added.
                        page++;

                        inboxAdapter.setDataList(dataList);
                        inboxAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object obj) {
                // page is unchanged, so the next load more asks for the same page again.
                refreshFinished();
            }
        });
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        inboxAdapter = new FaInboxAdapter(getContext());
        recyclerView.setAdapter(inboxAdapter);

        // Shown until a refresh returns rows, since no request is made here.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }
}
