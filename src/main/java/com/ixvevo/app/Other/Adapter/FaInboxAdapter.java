/*
 * Binds broadcast messages from mDataList to rows of the fragment_message_broad_item layout,
 * loading each avatar through ImageLoader and setting title and description. onCreateViewHolder
 * builds an InboxViewHolder that onBindViewHolder casts back and hands to bindItem, and tapping a
 * row starts BroadDetailActivity with that row's id. Any exception during binding is recorded with
 * CommonUtil.saveException.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Api.MessageBroad.MessageBroadRespone;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.BroadDetailActivity;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

public class FaInboxAdapter extends BaseAdapter1<MessageBroadRespone.DataBeanX.DataBean, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only InboxViewHolder instances.
        InboxViewHolder viewHolder = (InboxViewHolder) holder;
        bindItem(viewHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InboxViewHolder viewHolder = inflateViewHolder(parent,viewType);
        return viewHolder;
    }

    public FaInboxAdapter(Context context) {
        super(context);
    }

    public FaInboxAdapter.InboxViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_broad_item, parent, false);
        FaInboxAdapter.InboxViewHolder viewHolder = new FaInboxAdapter.InboxViewHolder(view);
        return viewHolder;
    }

    /**
     * One try covers the whole bind, so a failure stops it at that step: earlier views hold the
     * new item's values while later ones keep what the recycled row showed before.
     */
    public void bindItem(InboxViewHolder holder, int position) {
        try {
            MessageBroadRespone.DataBeanX.DataBean item = mDataList.get(position);
            ImageLoader.loadImageAnimated(mContext, item.getBroadcastAvatarPicUrl(), holder.avatarView, false);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getDescription());
        }catch (Exception e){
            CommonUtil.saveException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class InboxViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout containerLayout;
        private ImageView avatarView;
        private TextView titleView,timeView,contentView;

        public InboxViewHolder(View view) {
            super(view);
            // Views are looked up once per holder here and reused for every item the holder is
            // later bound to.
            avatarView = (ImageView) view.findViewById(R.id.iv_message_item);
            containerLayout = (RelativeLayout) view.findViewById(R.id.ll_message_item);
            titleView = (TextView) view.findViewById(R.id.tv_message_item_title);
            timeView = (TextView) view.findViewById(R.id.tv_message_item_time);
            contentView = (TextView) view.findViewById(R.id.tv_message_item_content);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by getLayoutPosition when tapped, so the id matches
                    // the row as it is currently laid out.
                    BroadDetailActivity.start(mContext,mDataList.get(getLayoutPosition()).getId());
                }
            });
        }
    }
}
