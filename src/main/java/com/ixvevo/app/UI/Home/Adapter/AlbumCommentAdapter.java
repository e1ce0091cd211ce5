/*
 * Shows album comments in a RecyclerView, one row per comment, with avatar, name, time, colored
 * content text and a reply-count link. Tapping the reply count opens the comment's detail screen.
 * Tapping the more icon opens a three-entry popup (reply, copy, report) through the hosting
 * activity. Reply and report go to an optional CommentActionListener, and copy is handled here.
 * The constructor's context is cast to BaseNormalActivity and Activity for the popup, toast and
 * clipboard, so it must be such an activity. updateReplyCount lets another screen write a new
 * reply count back into one row.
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

import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ClipboardUtils;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Views.CircleImageView;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.AlbumCommentDetailsActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumCommentAdapter extends BaseAdapter1<AlbumComment, RecyclerView.ViewHolder> {

    private Context context;
    private boolean editMode;
    private CommentActionListener actionListener;

    public AlbumCommentAdapter(Context context) {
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
        // The cast holds because createHolder is the only source of holders here and always
        // returns a CommentViewHolder.
        bindHolder((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses the same layout. Inflating with attachToRoot false
     * leaves adding the view to RecyclerView.
     */
    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_album_comment, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindHolder(CommentViewHolder viewHolder, int position) {
        AlbumComment model = getItem(position);
        viewHolder.bind(model);
    }

    /**
     * Finds the first item whose id equals the given comment's id, copies only its replyCount and
     * redraws just that row. A null comment, a null list or no matching id changes nothing.
     * Example: ids [A, B, C] and a comment with id B and replyCount 5 set index 1 to 5 and call
     * notifyItemChanged(1).
     */
    public void updateReplyCount(AlbumComment comment) {
        if(comment == null || mDataList == null){
            return;
        }
        for(int i = 0; i < mDataList.size(); i++) {
            if(mDataList.get(i).id.equals(comment.id)){
                mDataList.get(i).replyCount = comment.replyCount;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatar;
        private TextView nickName;
        private TextView dateText;
        private TextView contentText;
        private LinearLayout commentCountLayout;
        private TextView commentCountText;
        private ImageView moreIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatar = (CircleImageView) itemView.findViewById(R.id.headIv);
            nickName = (TextView) itemView.findViewById(R.id.nickNameTv);
            dateText = (TextView) itemView.findViewById(R.id.dateTv);
            contentText = (TextView) itemView.findViewById(R.id.commentTv);
            commentCountLayout = (LinearLayout) itemView.findViewById(R.id.commentCountLayout);
            commentCountText = (TextView) itemView.findViewById(R.id.commentCountTv);
            moreIcon = (ImageView) itemView.findViewById(R.id.moreIv);
            moreIcon.setOnClickListener(this);
            commentCountLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commentCountLayout: {
                    // The item is looked up by the holder's current layout position at click time,
                    // so a recycled holder always acts on the row it now shows.
                    AlbumComment albumImage = getItem(getLayoutPosition());
                    AlbumCommentDetailsActivity.start(context, albumImage);
                    break;
                }
                case R.id.moreIv: {
                    showMoreMenu(getItem(getLayoutPosition()));
                    break;
                }
                default:
                    break;
            }
        }

        public void bind(AlbumComment comment) {
            ImageLoader.loadImageWithResPlaceholder(context, comment.headPortrait, avatar, R.drawable.common_img_default_head_nor);
            nickName.setText(comment.getName());
            dateText.setText(comment.createTime);
            contentText.setText(comment.getContent());
            contentText.setTextColor(comment.getContentColor());
            // A count of 0 or less hides the whole reply link; the text is still formatted.
            // Example: count 3 shows the layout with the string formatted with 3.
            int count = comment.getReplyCount();
            commentCountLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            commentCountText.setText(context.getResources().getString(R.string.comment_total_reply, count));
        }
    }

    /**
     * The popup reports the chosen row's index, and handleSelection maps 0, 1 and 2 to this list's
     * order. Reordering or adding entries needs the switch changed to match.
     */
    public void showMoreMenu(final AlbumComment comment) {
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
                        // Without a registered listener, choosing reply does nothing.
                        if (actionListener != null) {
                            actionListener.onReply(comment);
                        }
                        break;
                    }
                    case 1: {
                        // Copy needs no listener: the comment's content field goes to the
                        // clipboard and a toast confirms it.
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
     * Implemented by the host screen to act on a comment chosen from the more menu.
     */
    public interface CommentActionListener {
        void onReply(AlbumComment comment);

        void onReport(AlbumComment comment);
    }
}
