/*
 * Shows the pictures inside one album as a read-only thumbnail grid with a sold-out badge per item
 * and the selection box always hidden. Tapping any thumbnail opens ImageAlbumPreViewDialog over
 * the whole data list, starting at the tapped position.
 */
package com.ixvevo.app.Other.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.ImageAlbumPreViewDialog;

/**
 * 图集图片
 */
public class FavoriteAlbumPicAdapter extends BaseAdapter1<ImageUrl, FavoriteAlbumPicAdapter.PicViewHolder> {

    public FavoriteAlbumPicAdapter(Context context) {
        super(context);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favorites_diy_item, parent, false);
        return new PicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        ImageUrl imageUrl = mDataList.get(position);
        ImageLoader.loadImageAnimated(mContext, imageUrl.getSmallImage(), holder.coverView, false);
        // This layout is the same one the selectable single-image adapter inflates, so the box has
        // to be hidden explicitly on every bind.
        holder.chooseView.setVisibility(View.GONE);
        if (imageUrl.isSoldOut()) {
            holder.soldOutView.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutView.setVisibility(View.GONE);
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView chooseView;
        private ImageView coverView;
        private ImageView soldOutView;

        public PicViewHolder(final View itemView) {
            super(itemView);
            chooseView = (ImageView) itemView.findViewById(R.id.iv_favorites_diy_choose);
            coverView = (ImageView) itemView.findViewById(R.id.iv_favorites_diy);
            soldOutView = (ImageView) itemView.findViewById(R.id.iv_favorites_soldout);
            itemView.setOnClickListener(new View.OnClickListener() {

                // The context is cast to Activity, so this adapter must be created with an
                // Activity context; sold-out pictures open the preview like any other.
                @Override
                public void onClick(View v) {
                    // 预览图集中图片
                    ImageAlbumPreViewDialog.showPreview((Activity) mContext, mDataList, getLayoutPosition());
                }
            });
        }
    }
}
