/*
 * Shows shared community images in a RecyclerView, each row with the gallery image, the sharer's
 * round avatar and their nickname. Avatars load with one RequestOptions built in the constructor,
 * while gallery images use the plain loader. getImageUrls converts the whole list into ImageUrl
 * objects in list order, so entry i matches row i. A tap on a row forwards the view and position
 * to the item listener.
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
import com.android.commonbase.Utils.Views.CircleImageView;
import com.ixvevo.app.Api.AResponse.model.ShareImageData;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CommunityAdapter extends BaseAdapter1<ShareImageData, RecyclerView.ViewHolder> {
    /**
     * Built once and reused for every avatar load.
     */
    private RequestOptions glideOptions;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommunityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) createHolder(parent, viewType);
    }

    public CommunityAdapter(Context context) {
        super(context);
        // Placeholder, fallback and error all use the default avatar, so a missing or failed head
        // portrait still shows an image. Decoding is limited to a dp_50 square, and results are
        // cached on disk but not in memory.
        glideOptions = new RequestOptions()
                .placeholder(R.drawable.me_img_default_avatar_nor)
                .fallback(R.drawable.me_img_default_avatar_nor)
                .override(context.getResources().getDimensionPixelSize(R.dimen.dp_50), context.getResources().getDimensionPixelSize(R.dimen.dp_50))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .error(R.drawable.me_img_default_avatar_nor);
    }

    public CommunityHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_community_image, parent, false);
        return new CommunityHolder(view);
    }

    public void bindHolder(CommunityHolder holder, int position) {
        ShareImageData image = getItem(position);
        holder.bindData(image);
    }

    /**
     * Builds a new list on each call from mDataList, one ImageUrl per item holding its id, gallery
     * url and the fixed value "2". Later changes to the adapter data do not reach a list returned
     * earlier.
     */
    public ArrayList<ImageUrl> getImageUrls() {
        ArrayList<ImageUrl> imageUrls = new ArrayList<>();
        for (ShareImageData item : mDataList) {
            imageUrls.add(new ImageUrl(item.id,item.galleryUrl,"2"));
        }
        return imageUrls;
    }

    class CommunityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView galleryView;
        private CircleImageView headView;
        private TextView nameView;

        public CommunityHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            galleryView = (ImageView) itemView.findViewById(R.id.imageView);
            headView = (CircleImageView) itemView.findViewById(R.id.headIv);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
        }

        private void bindData(ShareImageData image) {
            ImageLoader.loadImage(mContext,image.galleryUrl,galleryView);
            ImageLoader.loadImageWithOptions(mContext, image.headPortrait, headView, false, glideOptions);
            nameView.setText(image.nickname);
        }

        @Override
        public void onClick(View v) {
            ShareImageData item = getItem(getLayoutPosition());
            if (mOnItemClickListener != null) {
                // Reports getLayoutPosition, which matches the index into getImageUrls as long as
                // the data has not changed since that list was built.
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
