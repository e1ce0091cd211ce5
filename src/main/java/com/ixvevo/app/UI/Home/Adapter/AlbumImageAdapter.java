/*
 * Shows album thumbnails in a RecyclerView, each with a lock icon overlay. One hideLock flag shows
 * or hides the lock on every row at once. Row taps go to the base adapter's item click listener
 * with the tapped position.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;

public class AlbumImageAdapter extends BaseAdapter1 {

    private Context context;
    /**
     * Applies to all rows together. false, the default, shows the lock icons.
     */
    private boolean hideLock;

    public AlbumImageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rebinds every row so the new lock visibility is applied to the rows already on screen.
     */
    public void setHideLock(boolean hideLock) {
        this.hideLock = hideLock;
        notifyDataSetChanged();
    }

    public boolean getHideLock() {
        return hideLock;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_image_item, parent, false));

    }

    public void bindHolder(ImageViewHolder viewHolder, int position) {
        // Items must be ImageUrl instances; each row loads that item's galleryThumbnailUrl.
        ImageUrl albumImage = (ImageUrl) getItem(position);
        ImageLoader.loadImage(context, albumImage.galleryThumbnailUrl, viewHolder.iconImage);
        int visibility = hideLock ? View.GONE : View.VISIBLE;
        viewHolder.lockIcon.setVisibility(visibility);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        ImageView iconImage;
        ImageView lockIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            lockIcon = (ImageView) itemView.findViewById(R.id.lockIv);
        }

        @Override
        public void onClick(View v) {
            ImageUrl albumImage = (ImageUrl) getItem(getLayoutPosition());
            // mOnItemClickListener is used without a null check, so it must be registered through
            // the base adapter before any row is tapped. The position is read at click time, so
            // recycled holders report the row they now show.
            mOnItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }


}
