/*
 * Shows the phone's albums as rows, each with the album name, its file count in parentheses and a
 * cover image that Glide loads from a local file path. The adapter keeps the name of one selected
 * album. The row whose name matches it gets a light grey background, and all other rows get white.
 * Tapping a row makes its album the selected one and redraws every row so the highlight moves. It
 * then passes the view and position to the item click listener if one is set. setSelectedAlbumName
 * moves the highlight from outside in the same way.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.Bean.PhoneAlbum;
import com.ixvevo.app.R;
import com.bumptech.glide.Glide;

import java.io.File;

public class PhoneAlbumAdapter extends BaseAdapter1
{
    /**
     * Name of the highlighted album, compared with equals against each item's albumName. Null
     * means no row is highlighted.
     */
    private String mSelectedAlbumName;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only creates AlbumViewHolder.
        bindAlbumViewHolder((AlbumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createAlbumViewHolder(parent, viewType);
    }

    public PhoneAlbumAdapter(Context context)
    {
        super(context);
    }

    public PhoneAlbumAdapter.AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType)
    {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_roadbook_phone_album, parent, false);
        return new PhoneAlbumAdapter.AlbumViewHolder(mView);
    }

    public void bindAlbumViewHolder(AlbumViewHolder holder, int position)
    {
        PhoneAlbum item = (PhoneAlbum) getItem(position);
        holder.bind(item, position);// 绑定ViewHolder
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView directoryNameText;
        private TextView countText;
        private ImageView coverIcon;
        /**
         * Position from the most recent bind, which onClick uses to look up the tapped item.
         */
        int position;

        public AlbumViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            coverIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            directoryNameText = (TextView) itemView.findViewById(R.id.tvDirectoryName);
            countText = (TextView) itemView.findViewById(R.id.tvNum);
            itemView.setOnClickListener(this);
        }

        private void bind(PhoneAlbum item, int p)
        {
            this.position = p;
            directoryNameText.setText(item.albumName);
            // For example, a fileNum of 12 shows as "(12)".
            countText.setText("(" + item.fileNum + ")");
            // 显示图片
            Glide.with(mContext).load(Uri.fromFile(new File(item.getCoverImage()))).into(coverIcon);
            // The null check makes a null selection match no row. Both branches set a colour
            // because holders are reused, so a recycled row must lose an earlier grey. Matching is
            // by name, so two albums with the same name would both be grey.
            if (mSelectedAlbumName != null && item.albumName.equals(mSelectedAlbumName))
            {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_F6F6F6));
            }
            else
            {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            }
        }

        @Override
        public void onClick(View v)
        {
            PhoneAlbum item = (PhoneAlbum) getItem(position);
            mSelectedAlbumName = item.albumName;
            // A full refresh is needed so the old row loses its grey and the new row gains it.
            notifyDataSetChanged();
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * The value passed in as albumId is stored as the selected album name and compared against
     * albumName in bind.
     */
    public void setSelectedAlbumName(String albumId)
    {
        mSelectedAlbumName = albumId;
        notifyDataSetChanged();
    }
}
