/*
 * Lists CommentMessage items as swipeable rows and forwards the user's actions (mark as read,
 * delete, open, reply) to an OnMessageActionListener. fillHolder binds the data through
 * MessageViewHolder.bindMessage, registers the adapter as the row's swipe callback, and attaches
 * click handlers that capture that row's message and position. A mark-as-read request goes to the
 * listener, and the adapter changes readStatus and redraws the row only when the success callback
 * runs. As IOnSwepeListener, the adapter tracks open rows in openedItems so that opening one
 * closes the others, and closeOpenedItems closes all of them. Deleting does not touch the list
 * here: the listener must update the data.
 */
package com.ixvevo.app.UI.MyCenter.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.Request.Callbacks.SuccessCallback;
import com.ixvevo.app.Api.AResponse.model.CommentMessage;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Views.MyMessageRecycleViewItem;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter1 implements MyMessageRecycleViewItem.IOnSwepeListener {
    /**
     * Null until setOnItemClickListener is called; every click handler checks for null, so taps do
     * nothing before then.
     */
    private OnMessageActionListener listener;

    /**
     * Only markAsRead receives a SuccessCallback, which the adapter uses to update the row. The
     * other three actions are only notifications.
     */
    public interface OnMessageActionListener{
        void markAsRead(CommentMessage comment, SuccessCallback successCallback);
        void onDelete(CommentMessage comment);
        void onItemClick(CommentMessage comment);
        void onReply(CommentMessage comment);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        public MyMessageRecycleViewItem swipeItem;
        public  RelativeLayout layoutItem;
        public TextView hasReadTv;
        public TextView deleteTv;
        public ImageView headIv;
        public ImageView messageDot;
        public TextView nickNameTv;
        public TextView dateTv;
        public TextView replyTv;
        public TextView replyNickNameTv;
        public TextView ctCommentTv;
        public TextView commentTv;

        public MessageViewHolder(View v) {
            super(v);
            swipeItem = (MyMessageRecycleViewItem) v.findViewById(R.id.scroll_item);
            layoutItem = (RelativeLayout) v.findViewById(R.id.layoutItem);
            hasReadTv = (TextView) v.findViewById(R.id.hasReadTv);
            deleteTv = (TextView) v.findViewById(R.id.deleteTv);
            headIv = (ImageView) v.findViewById(R.id.headIv);
            messageDot = (ImageView) v.findViewById(R.id.message_dot);
            nickNameTv = (TextView) v.findViewById(R.id.nickNameTv);
            dateTv = (TextView) v.findViewById(R.id.dateTv);
            replyTv = (TextView) v.findViewById(R.id.replyTv);
            replyNickNameTv = (TextView) v.findViewById(R.id.replyNickNameTv);
            ctCommentTv = (TextView) v.findViewById(R.id.ctCommentTv);
            commentTv = (TextView) v.findViewById(R.id.commentTv);
        }

        @Override
        public void onClick(View v) {
        }

        public void bindMessage(CommentMessage message){
            // Uses the adapter's context field and shows the default head drawable as the
            // placeholder for the message's headPortrait.
            ImageLoader.loadImageWithResPlaceholder(context,message.headPortrait,headIv,R.drawable.common_img_default_head_nor);
            nickNameTv.setText(message.getName());
            dateTv.setText(message.createTime);
            commentTv.setText(message.getContent());
            ctCommentTv.setText(message.getCtContent());
            // String concatenation means a ctNickName of "x" shows "@x", and a null ctNickName
            // shows "@null".
            replyNickNameTv.setText("@"+message.ctNickName);
            // Unread messages show the dot; INVISIBLE keeps its space so the layout does not
            // shift.
            messageDot.setVisibility(message.isReaded()  ? View.INVISIBLE : View.VISIBLE);

            updateReadStatus(message);
        }

        private void updateReadStatus(CommentMessage message){
            // A readStatus of "0" shows the make-read label and "1" shows the has-read label, each
            // with its own background color. Null or any other value changes neither, so a
            // recycled holder keeps the label and color of an earlier row.
            if(message.readStatus!=null&&message.readStatus.equalsIgnoreCase("0")){
                hasReadTv.setText(R.string.comment_make_read);
                hasReadTv.setBackgroundColor(Color.parseColor("#00dff6"));
            }
            else if(message.readStatus!=null&&message.readStatus.equalsIgnoreCase("1")){
                hasReadTv.setText(R.string.comment_has_read);
                hasReadTv.setBackgroundColor(Color.parseColor("#CBCBCB"));
            }
        }
    }

    /**
     * Assigned in the constructor and read by MessageViewHolder.bindMessage through the enclosing
     * adapter.
     */
    private Context context;

    public MyMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public MessageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mymessage, parent, false);
        return new MessageViewHolder(view);
    }

    public void fillHolder(MessageViewHolder holder, int position) {
        final CommentMessage message = (CommentMessage) getItem(position);
        holder.bindMessage(message);

        // Set again on every bind because holders are recycled across rows.
        holder.swipeItem.setOnSwepeCallback(this);
        // apply() is the same call onOpened uses to close other rows, so calling it here brings a
        // recycled row back in its default state.
        holder.swipeItem.apply();
        holder.hasReadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-read message sends no request.
                if(message.isReaded()) return;
                if(listener != null){
                    listener.markAsRead(message, new SuccessCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Setting "1" selects the has-read branch of updateReadStatus when
                            // notifyItemChanged rebinds the row at the position captured at bind
                            // time.
                            message.readStatus = "1";
                            notifyItemChanged(position);
                        }
                    });
                }
            }
        });

        // The adapter only reports the delete. Removing the message from the list and refreshing
        // are left to the listener.
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDelete(message);
                }
            }
        });
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(message);
                }
            }
        });
        holder.replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onReply(message);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((MessageViewHolder) holder, position);
    }

    /**
     * Rows that are currently swiped open. onOpened keeps this list at no more than one entry.
     */
    private List<MyMessageRecycleViewItem> openedItems = new ArrayList<>();

    // Keeps at most one swiped-open item: the others are closed first
    @Override
    public void onOpened(MyMessageRecycleViewItem item) {
        // With row A open and row B being opened, A.apply() closes A, the list is cleared, and it
        // then holds only B.
        if(openedItems.size()>0)
            for(int i=0;i<openedItems.size();i++)
                openedItems.get(i).apply();

        openedItems.clear();
        openedItems.add(item);
    }

    @Override
    public void onClosed(MyMessageRecycleViewItem item) {
        // Removing a row that is not tracked leaves the list unchanged.
        openedItems.remove(item);
    }

    /**
     * Closes every tracked open row and empties the list; with none open it does nothing.
     */
    public void closeOpenedItems() {
        if(openedItems.size()>0)
            for(int i=0;i<openedItems.size();i++)
                openedItems.get(i).apply();

        openedItems.clear();
    }

    /**
     * Stores the OnMessageActionListener that receives all four row actions. This is separate from
     * the inherited mOnItemClickListener, which this adapter does not use.
     */
    public void setOnItemClickListener(OnMessageActionListener listener) {
       this.listener = listener;
    }
}
