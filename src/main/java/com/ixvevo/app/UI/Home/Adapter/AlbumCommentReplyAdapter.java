/*
 * Shows the replies under one album comment in a RecyclerView, with avatar, name, time and colored
 * content text per row. Each row's more icon opens a three-entry popup (reply, copy, report)
 * through the hosting activity. Reply and report are forwarded to an optional ReplyActionListener,
 * and copy is done here with a toast. The constructor's context is cast to BaseNormalActivity and
 * Activity, so it must be such an activity. Unlike the comment list, rows carry no reply count and
 * no detail link.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ClipboardUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter1 is used without type arguments, so getItem returns Object and each lookup casts to
 * CommentReply.
 */
public class AlbumCommentReplyAdapter extends BaseAdapter1 {

    private Context context;
    private boolean editMode;
    private ReplyActionListener actionListener;

    public AlbumCommentReplyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder always returns a ReplyViewHolder, so this cast holds for every holder this
        // adapter makes.
        bindHolder((ReplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ReplyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_album_comment_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    public void bindHolder(ReplyViewHolder viewHolder, int position) {
        // Items must be CommentReply instances, or this cast throws ClassCastException.
        CommentReply model = (CommentReply) getItem(position);
        viewHolder.bind(model);
    }

    public void setActionListener(ReplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatar;
        private TextView nickName;
        private TextView dateText;
        private TextView contentText;
        private ImageView moreIcon;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatar = (CircleImageView) itemView.findViewById(R.id.headIv);
            nickName = (TextView) itemView.findViewById(R.id.nickNameTv);
            dateText = (TextView) itemView.findViewById(R.id.dateTv);
            contentText = (TextView) itemView.findViewById(R.id.commentTv);
            moreIcon = (ImageView) itemView.findViewById(R.id.moreIv);
            moreIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the more icon acts. A click on the rest of the row reaches this method too but
            // matches nothing.
            if (v.getId() == R.id.moreIv) {
                showMoreMenu((CommentReply) getItem(getLayoutPosition()));
            }
        }

        public void bind(CommentReply comment) {
            ImageLoader.loadImageWithResPlaceholder(context, comment.headPortrait, avatar, R.drawable.common_img_default_head_nor);
            nickName.setText(comment.getName());
            dateText.setText(comment.createTime);
            contentText.setText(comment.getContent());
            contentText.setTextColor(comment.getContentColor());
        }
    }

    /**
     * Menu indexes 0, 1 and 2 in handleSelection follow the order of menuList, so both must change
     * together.
     */
    public void showMoreMenu(final CommentReply comment) {
        List<String> menuList = new ArrayList<>();
        menuList.add(context.getResources().getString(R.string.comment_reply_this));
        menuList.add(context.getResources().getString(R.string.comment_copy));
        menuList.add(context.getResources().getString(R.string.comment_report));
        ((BaseNormalActivity) context).showListPop(menuList, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSelection((Integer) o);
            }

            public void handleSelection(Integer position) {
                switch (position) {
                    case 0: {
                        // With no listener set, reply and report selections are ignored.
                        if (actionListener != null) {
                            actionListener.onReply(comment);
                        }
                        break;
                    }
                    case 1: {
                        // Copies the reply's content field to the clipboard and confirms with a
                        // toast from the host activity.
                        ClipboardUtils.copyText(comment.content, (Activity) context);
                        ((BaseNormalActivity) context).showNormalToast(context.getResources().getString(R.string.comment_copy_redy));
                        break;
                    }
                    case 2: {
                        if (actionListener != null) {
                            actionListener.onReport(comment);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Implemented by the host screen to handle reply and report for a chosen reply.
     */
    public interface ReplyActionListener {
        void onReply(CommentReply comment);

        void onReport(CommentReply comment);
    }
}
