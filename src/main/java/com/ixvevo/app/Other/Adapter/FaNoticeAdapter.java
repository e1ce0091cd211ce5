/*
 * Binds reply notices from mDataList to rows of the fragment_message_notice_item layout, showing
 * the replier's avatar, name and reply time. onCreateViewHolder inflates a NoticeViewHolder,
 * onBindViewHolder casts it back and delegates to bindItem, and a tap opens ReplyCommentActivity
 * for the notice's comment with the reply id attached. Exceptions during binding go to
 * CommonUtil.saveException.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Utils.TimeUtils;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.ixvevo.app.Api.MessageNotice.MessageNoticeRespone;
import com.ixvevo.app.Bean.WebBean.ReplayCommentBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.ReplyCommentActivity;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

public class FaNoticeAdapter extends BaseAdapter1<MessageNoticeRespone.DataBeanX.DataBean, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only NoticeViewHolder instances.
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        bindItem(viewHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeViewHolder viewHolder = inflateViewHolder(parent,viewType);
        return viewHolder;
    }

    public FaNoticeAdapter(Context context) {
        super(context);
    }

    public FaNoticeAdapter.NoticeViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_notice_item, parent, false);
        FaNoticeAdapter.NoticeViewHolder viewHolder = new FaNoticeAdapter.NoticeViewHolder(view);
        return viewHolder;
    }

    /**
     * The steps run in order inside one try: a failure at the time step leaves avatar and name
     * already set and the time view with its previous text.
     */
    public void bindItem(NoticeViewHolder holder, int position) {
        try {
            MessageNoticeRespone.DataBeanX.DataBean item = mDataList.get(position);
            ImageLoader.loadImageAnimated(mContext, item.getReplyAvatarPicUrl(), holder.avatarView, false);
            holder.titleView.setText(item.getReplyUser());
            // getReplyTime is a string, so a null or non-numeric value makes parseLong throw and
            // ends the bind here; the pattern gives a four-digit year, month, day and 24-hour time
            // with seconds.
            holder.timeView.setText(TimeUtils.formatTime(Long.parseLong(item.getReplyTime()), "yyyy-MM-dd HH:mm:ss"));
        }catch (Exception e){
            CommonUtil.saveException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout containerLayout;
        private CircleImageView avatarView;
        private TextView titleView,timeView,contentView;

        public NoticeViewHolder(View view) {
            super(view);
            // avatarView is cast to CircleImageView, so iv_message_item in this layout must be
            // that widget or the holder constructor throws ClassCastException.
            avatarView = (CircleImageView) view.findViewById(R.id.iv_message_item);
            containerLayout = (RelativeLayout) view.findViewById(R.id.ll_message_item);
            titleView = (TextView) view.findViewById(R.id.tv_message_item_title);
            timeView = (TextView) view.findViewById(R.id.tv_message_item_time);
            contentView = (TextView) view.findViewById(R.id.tv_message_item_content);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment bean carries only the reply id; the notice's comment id goes to
                    // the activity as its own argument, and the finish callback is empty.
                    ReplayCommentBean replayCommentBean = new ReplayCommentBean();
                    replayCommentBean.setCommentId(mDataList.get(getLayoutPosition()).getReplyId());
                    ReplyCommentActivity.start(mContext,mDataList.get(getLayoutPosition()).getCommentId(),replayCommentBean, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object object) {

                        }
                    });
                }
            });
        }
    }
}
