/*
 * Shows feedback images as thumbnails loaded through ImageLoader, with a delete icon on each.
 * ImageViewHolder handles clicks on both the whole row and the delete icon. A delete removes the
 * item from the shared mDataList, redraws the list and then tells deleteListener the removed
 * index. Any other click goes to the inherited mOnItemClickListener. Neither listener is
 * null-checked, so both must be set before the user can tap.
 */
package com.ixvevo.app.UI.MyCenter.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.R;

public class FeedbackImageAdapter extends BaseAdapter1 {
    /**
     * Kept for ImageLoader.loadImage in fillHolder.
     */
    private Context context;
    private ClickEvents.OnItemDeleteListener deleteListener;

    public void setDeleteListener(ClickEvents.OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public FeedbackImageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconImage;
        View videoIcon;
        View deleteIcon;

        public ImageViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            videoIcon = view.findViewById(R.id.videoIcon);
            iconImage = (ImageView) view.findViewById(R.id.icon_image);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            deleteIcon.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // One handler serves both registered views, so the view id decides between a delete
            // and an ordinary item click.
            if (v.getId() == R.id.deleteIcon) {
                // The position is read before the removal, so deleteListener receives the index
                // the image had while it was still in the list.
                int position = getLayoutPosition();
                mDataList.remove(position);
                // A full refresh rebinds every row, so later items shift down by one. Deleting
                // index 1 of three images moves the old index 2 to index 1.
                notifyDataSetChanged();
                deleteListener.onItemDelete(v, position);
            } else {
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public ImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    public void fillHolder(final ImageViewHolder holder, final int position) {
        // Each item is expected to be a String naming the image, which is passed straight to
        // ImageLoader.
        String wallet = (String) getItem(position);
        // A null item returns without loading, so a recycled ImageView keeps its previous picture.
        if (wallet == null) {
            return;
        } else {
            ImageLoader.loadImage(context, wallet, holder.iconImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((ImageViewHolder) holder, position);
    }
}
