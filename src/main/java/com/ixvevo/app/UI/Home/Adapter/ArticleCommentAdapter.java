/*
 * Lists article comments, each with an avatar, name, date, content and a reply count that is shown
 * only when it is above zero. Tapping the count opens the comment's detail screen. Tapping the
 * more icon opens a popup menu where reply and report go to the ArticleReplyListener and copy is
 * handled here. The adapter's Context must be a BaseNormalActivity, because the menu and the toast
 * are shown through it. updateReplyCount lets a caller push a new reply count back into the
 * matching row.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ClipboardUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.ArticleCommentDetailsActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter1<ArticleComment, RecyclerView.ViewHolder> {
    /**
     * Kept in its own field and used for resources, the popup menu, the clipboard and starting the
     * detail screen.
     */
    private Context context;
    private boolean replyEnabled = true;
    /**
     * Optional. When it is null, the reply and report choices do nothing.
     */
    private ArticleReplyListener replyListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArticleCommentHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) createHolder(parent, viewType);
    }

    /**
     * Receives the menu choices that need the caller to act. Copy never reaches it because the
     * adapter handles copying itself.
     */
    public interface ArticleReplyListener {
        void onReply(ArticleComment articleComment);

        void onReport(ArticleComment articleComment);
    }

    /**
     * Matches rows by id, updates the replyCount of the first match only and redraws just that
     * row. A null comment, a null list or an id with no match changes nothing. The id comes from
     * an AlbumComment, while the rows hold ArticleComment.
     */
    public void updateReplyCount(AlbumComment comment) {
        if (comment == null || mDataList == null) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).id.equals(comment.id)) {
                mDataList.get(i).replyCount = comment.replyCount;
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Menu order is fixed: index 0 reply, 1 copy, 2 report, matching the switch below, so
     * reordering the strings means reordering the cases. When replies are disabled the reply
     * entry is left out and the selected index is shifted to match the switch.
     */
    public void showCommentMenu(final ArticleComment articleComment) {
        // Captured once, so the index shift uses the setting from when the menu opened, even if
        // setReplyEnabled is called while the menu is showing.
        final boolean showReply = replyEnabled;
        List<String> menus = new ArrayList<>();
        if (showReply) {
            menus.add(context.getResources().getString(R.string.comment_reply_this));
        }
        menus.add(context.getResources().getString(R.string.comment_copy));
        menus.add(context.getResources().getString(R.string.comment_report));
        ((BaseNormalActivity) context).showListPop(menus, new SuccessCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Example: with replies disabled the menu shows copy and report. Picking index 1
                // (report) becomes 2 and reaches the report case.
                onMenuItemSelected(showReply ? integer : integer + 1);
            }

            public void onMenuItemSelected(int position) {
                switch (position) {
                    case 0:
                        if (replyListener != null) {
                            replyListener.onReply(articleComment);
                        }
                        break;
                    case 1:
                        // The context is cast to Activity for the clipboard helper, so building
                        // the adapter with a non-Activity context makes this cast throw.
                        ClipboardUtils.copy(articleComment.content, (Activity) context);
                        ((BaseNormalActivity) context).showNormalToast(context.getResources().getString(R.string.comment_copy_redy));
                        break;
                    case 2:
                        if (replyListener != null) {
                            replyListener.onReport(articleComment);
                        }
                        break;
                }
            }
        });
    }

    public ArticleCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Affects the next menu that is opened. The full refresh rebinds every row.
     */
    public void setReplyEnabled(boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
        notifyDataSetChanged();
    }

    public boolean isReplyEnabled() {
        return replyEnabled;
    }

    public ArticleCommentHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_album_comment, parent, false);
        return new ArticleCommentHolder(view);
    }

    public void bindHolder(ArticleCommentHolder holder, int position) {
        ArticleComment articleComment = getItem(position);
        holder.bindComment(articleComment);
    }

    public void setReplyListener(ArticleReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    class ArticleCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView headView;
        private TextView nickNameView, dateView, contentView, commentCountView;
        private LinearLayout commentCountLayout;
        private ImageView moreView;

        /**
         * The item view, the more icon and the count layout all use this holder as their click
         * listener, and onClick tells them apart by view id.
         */
        public ArticleCommentHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            headView = (CircleImageView) itemView.findViewById(R.id.headIv);
            nickNameView = (TextView) itemView.findViewById(R.id.nickNameTv);
            dateView = (TextView) itemView.findViewById(R.id.dateTv);
            contentView = (TextView) itemView.findViewById(R.id.commentTv);
            commentCountLayout = (LinearLayout) itemView.findViewById(R.id.commentCountLayout);
            commentCountView = (TextView) itemView.findViewById(R.id.commentCountTv);
            moreView = (ImageView) itemView.findViewById(R.id.moreIv);
            moreView.setOnClickListener(this);
            commentCountLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commentCountLayout:
                    // The comment is read at click time through getLayoutPosition, so the screen
                    // that opens matches the row as it is displayed now.
                    ArticleComment articleComment = getItem(getLayoutPosition());
                    ArticleCommentDetailsActivity.start(context, articleComment);
                    break;
                case R.id.moreIv:
                    showCommentMenu(getItem(getLayoutPosition()));
                    break;
            }
        }

        public void bindComment(ArticleComment articleComment) {
            ImageLoader.loadImageWithResPlaceholder(context, articleComment.headPortrait, headView, R.drawable.common_img_default_head_nor);
            nickNameView.setText(articleComment.getName());
            dateView.setText(articleComment.createTime);
            contentView.setText(articleComment.getContent());
            contentView.setTextColor(articleComment.getContentColor());
            int commentCount = articleComment.getReplyCount();
            // Hiding the layout at zero replies also removes its click target, so the detail
            // screen opens from a row only when that comment has replies.
            commentCountLayout.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
            commentCountView.setText(context.getResources().getString(R.string.comment_total_reply, commentCount));
        }
    }
}
