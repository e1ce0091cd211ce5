/*
 * Lets the user pick one label from a list fetched through LabelListPresenter and hands the picked
 * item back to the caller. onResult stores the code of the label already chosen and the finish
 * callback, then calls init(). initData builds the RecyclerView and asks the presenter for labels.
 * Each row shows a title, plus a check mark when its code equals the stored code. Tapping a row
 * passes that row's LabelListRespone.DataBean to the finish callback and closes the screen.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.LabelList.LabelListRespone;
import com.ixvevo.app.Presenter.Community.LabelListPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.callbacks.StringCallback;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelChooseImpl<T extends MBasePresenter> extends MBaseImpl<T> implements StringCallback {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private List<LabelListRespone.DataBean> labels;
    /**
     * Empty until onResult sets it, so no row is checked; a null code passed in also leaves every
     * row unchecked, because equals is called on the label's code.
     */
    private String selectedCode = "";

    public LabelChooseImpl(Activity activity, Context context, boolean rootView) {
        super(activity, context, rootView);
    }

    @Override
    public void onResult(String code, BaseActivity.FinishCallback listener) {
        selectedCode = code;
        mFinishListener = listener;
        init();
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.community_label_choose));
        recyclerView = (RecyclerView) $(R.id.rv_labelchoose);
        mTitleType1.setLeftDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_cancel_nor));
    }

    @Override
    public void initData() {
        // An empty list is in place before the adapter is attached, so getItemCount returns 0
        // rather than failing while the request is pending.
        labels = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        ((LabelListPresenter) mPresenter).onResult(new ClickEvents.ResultListener() {
            @Override
            public void onFinishSuccess(Object obj) {
                if (obj != null) {
                    try {
                        LabelListRespone respone = (LabelListRespone) obj;
                        // The field is replaced rather than filled in, and the adapter reads the
                        // field on every call, so notifyDataSetChanged is enough to show the new
                        // list; null data becomes an empty list.
                        labels = respone.getData();
                        if (labels == null) {
                            labels = new ArrayList<>();
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        CommonUtil.saveException(e);
                    }
                }
            }

            @Override
            public void onFinishFail(Object obj) {

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHoler) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHoler createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_profession_item,
                    parent, false);
            ViewHoler holder = new ViewHoler(view);
            return holder;
        }

        /**
         * Any failure while binding, such as a label with a null code, is recorded and leaves the
         * row as it was.
         */
        public void bindHolder(ViewHoler holer, int position) {
            try {
                holer.titleText.setText(labels.get(position).getTitle());
                // mark the label that is currently selected
                if (labels.get(position).getCode().equals(selectedCode)) {
                    holer.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holer.checkIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        public class ViewHoler extends RecyclerView.ViewHolder {
            private TextView titleText;
            private ImageView checkIcon;

            public ViewHoler(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_profession_check);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_profession_check);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no finish callback the tap does nothing and the screen stays open;
                        // otherwise the label at the row's current layout position is handed back
                        // before finish() closes the screen.
                        if (mFinishListener != null) {
                            mFinishListener.finish(labels.get(getLayoutPosition()));
                            finish();
                        }
                    }
                });
            }
        }
    }
}
