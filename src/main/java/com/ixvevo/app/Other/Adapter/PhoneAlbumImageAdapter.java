/*
 * Shows image thumbnails, one row type only, loading each item's path through
 * ImageLoader.loadImageWithPlaceholder into the row's ImageView. Tapping a row forwards the row
 * view and its layout position to the item click listener. Because onCreateViewHolder only makes
 * ImageViewHolder, the cast in onBindViewHolder always holds.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Bean.PhoneAlbumImage;
import com.ixvevo.app.R;

public class PhoneAlbumImageAdapter extends BaseAdapter1
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createImageViewHolder(parent, viewType);
    }

    public PhoneAlbumImageAdapter(Context context)
    {
        super(context);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType)
    {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_travel_track_choose_pic, parent, false);
        return new PhoneAlbumImageAdapter.ImageViewHolder(mView);
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position)
    {
        // Each item must be a PhoneAlbumImage, or the cast fails.
        PhoneAlbumImage item = (PhoneAlbumImage) getItem(position);
        ImageLoader.loadImageWithPlaceholder(mContext, item.path, holder.imageView, false);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imageView;

        public ImageViewHolder(final View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // There is no null check here, so the item click listener must be set before
                    // any row is tapped, or the tap throws a NullPointerException.
                    // getLayoutPosition gives the row's position as currently laid out.
                    mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }
}
