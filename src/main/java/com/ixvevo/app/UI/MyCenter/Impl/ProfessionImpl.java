/*
 * Lets the user pick a profession from a list loaded by the presenter, and saves the choice
 * through the presenter. selectProfession records the current name and id and a callback, then
 * starts init; initView finds the list, and initData wires an adapter and asks for the
 * professions. A row tap sends that row's id and name to modifyProfile2. On success the check mark
 * moves to that row and a success toast shows; when the toast is dismissed the callback receives
 * the chosen item and the screen finishes. On failure only a failure toast is shown.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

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
import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.Presenter.Activity.ProfessionPresenter2;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.ProfessionView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfessionImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ProfessionView{

    private RecyclerView recyclerView;
    private List<DataBean> items;
    private MyAdapter adapter;

    /**
     * Rows are marked by comparing their name with this value, not their id; it starts as the
     * caller's choice and is replaced after a successful save.
     */
    private String selectedName;
    private String selectedId;

    public ProfessionImpl(Activity activity, Context context, boolean isActivity) {
        super(activity, context, isActivity);
    }

    @Override
    public void selectProfession(final String selectedName, String selectedId, BaseActivity.FinishCallback mFinishListener) {
        this.selectedName = selectedName;
        this.selectedId = selectedId;
        this.mFinishListener = mFinishListener;

        init();
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_select_profession));
        recyclerView = (RecyclerView) $(R.id.rv_profession);
    }

    @Override
    public void initData() {
        // Starts empty, so getItemCount returns 0 until the presenter delivers data.
        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        ((ProfessionPresenter2) mPresenter).loadProfessions(data -> {
            if (data != null){
                // The field is replaced rather than filled, and the adapter reads the field on
                // every call, so the refresh below shows the new list; null data keeps the empty
                // list.
                items = (List) data;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHoler) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHoler createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_profession_item , parent, false);
            ViewHoler holer = new ViewHoler(itemView);
            return holer;
        }

        public void bindHolder(ViewHoler holder, int position) {
            // Any exception while binding, such as an index past the list, is recorded by
            // saveException, and the row keeps what it showed before.
            try {
                holder.nameView.setText(items.get(position).getName());
                // Only the last row hides its separator; with 3 items, position 2 hides it while
                // positions 0 and 1 show it.
                if (position == items.size() - 1){
                    holder.lineView.setVisibility(View.GONE);
                }else {
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                if (items.get(position).getName().equals(selectedName)){
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHoler extends RecyclerView.ViewHolder{

            private TextView nameView;
            private ImageView checkIcon;
            private View lineView;

            public ViewHoler(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_profession_check);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_profession_check);
                lineView = itemView.findViewById(R.id.view_line);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The item is read at tap time; if the position is past the list, the
                            // read throws, the catch below records it, and no request is sent.
                            final DataBean dataBean = items.get(getLayoutPosition());
                            ((ProfessionPresenter2) mPresenter).modifyProfile2(dataBean.getId(), dataBean.getName(), new ClickEvents.ResultCallback() {
                                @Override
                                public void onFinishSuccess(Object data) {
                                    // The callbacks use the item captured when tapped, not the
                                    // holder's position when they run.
                                    selectedName = dataBean.getName();
                                    // A full refresh clears the check from the previously selected
                                    // row and sets it on this one.
                                    MyAdapter.this.notifyDataSetChanged();
                                    ToastDialog toastDialog = showToastSuccess("");
                                    toastDialog.showDialog();
                                    // Returning the result and closing the screen wait for the
                                    // toast to be dismissed, so the success message is seen first.
                                    toastDialog.setDismissCallback(new ToastDialog.OnToastDismissListener() {
                                        @Override
                                        public void onDismissed() {
                                            // The callback gets the whole DataBean, with its id
                                            // and name, before this screen finishes.
                                            mFinishListener.finish(dataBean);
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFinishFail(Object data) {
                                    // On failure the screen stays open and the selection is
                                    // unchanged, so the user can tap again.
                                    showToastFail("").showDialog();
                                }
                            });
                        } catch (Exception e) {
                            CommonUtil.saveException(e);
                        }
                    }
                });
            }
        }
    }
}
