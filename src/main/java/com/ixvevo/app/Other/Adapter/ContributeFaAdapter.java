/*
 * Binds contribution entries from mDataList to rows of the fragment_contribute_item layout,
 * showing title, summary and a formatted time. onCreateViewHolder inflates a ContributeViewHolder,
 * onBindViewHolder casts it back and fills it through bindItem, and a tap on a row opens
 * TopicDetailActivity for that row's article id. Errors while binding go to
 * CommonUtil.saveException instead of being thrown.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.TimeUtils;
import com.ixvevo.app.Api.MyContribute.MyContributeRespone;
import com.ixvevo.app.Bean.WebBean.ArticleBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.TopicDetailActivity;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

public class ContributeFaAdapter extends BaseAdapter1<MyContributeRespone.DataBeanX.DataBean, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only ContributeViewHolder instances.
        ContributeViewHolder viewHolder = (ContributeViewHolder) holder;
        bindItem(viewHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContributeViewHolder viewHolder = inflateViewHolder(parent,viewType);
        return viewHolder;
    }

    public ContributeFaAdapter(Context context) {
        super(context);
    }

    public ContributeFaAdapter.ContributeViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contribute_item, parent, false);
        ContributeFaAdapter.ContributeViewHolder viewHolder = new ContributeFaAdapter.ContributeViewHolder(view);
        return viewHolder;
    }

    /**
     * The inner try keeps a bad time value from undoing the rest: title and summary are already
     * set, and the time view keeps whatever text it had, which on a recycled row is the previous
     * item's.
     */
    public void bindItem(ContributeFaAdapter.ContributeViewHolder holder, int position) {
        try {
            MyContributeRespone.DataBeanX.DataBean item = mDataList.get(position);
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSummary());
            try {
                // getTime is a string, so a null or non-numeric value makes parseLong throw, and
                // the inner catch records it.
                holder.timeView.setText(TimeUtils.formatTime(Long.parseLong(item.getTime()), "HH:mm MM-dd"));
            } catch (Exception e) {
                CommonUtil.saveException(e);
            }
        }catch (Exception e){
            CommonUtil.saveException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ContributeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;

        public ContributeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_contributes_title);
            subtitleView = (TextView) view.findViewById(R.id.tv_contributes_sub);
            timeView = (TextView) view.findViewById(R.id.tv_contributes_time);
            // The position is read at tap time with getLayoutPosition, so the id comes from the
            // item the row shows then, not from the position it was bound with.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleBean themeBean = new ArticleBean();
                    themeBean.setArticleId(mDataList.get(getLayoutPosition()).getId());
                    // Only the article id is filled in, and the finish callback does nothing.
                    TopicDetailActivity.newInstance(mContext, themeBean, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object object) {
                        }
                    });
                }
            });
        }
    }
}
