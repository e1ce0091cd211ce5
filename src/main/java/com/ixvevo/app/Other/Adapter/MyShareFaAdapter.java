/*
 * Shows shared images as a grid of photos loaded from each item's galleryUrl. Tapping one opens
 * ImagePreViewDialog over the full list at that position.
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
import com.ixvevo.app.UI.Home.ImagePreViewDialog;

import java.util.ArrayList;

/**
 * Holds no state of its own; all data comes from the base adapter's mDataList.
 */
public class MyShareFaAdapter extends BaseAdapter1<ImageUrl, MyShareFaAdapter.ShareViewHolder> {

    public MyShareFaAdapter(Context context) {
        super(context);
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_myshare_item, parent, false);
        return new ShareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        String imageurl = mDataList.get(position).galleryUrl;
        ImageLoader.loadImageAnimated(mContext, imageurl, holder.photoView, false);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;

        public ShareViewHolder(final View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_myshare_diy);
            itemView.setOnClickListener(new View.OnClickListener() {
                // mContext must be an Activity and mDataList an ArrayList, because both are cast
                // when the preview opens.
                @Override
                public void onClick(View v) {
                    // 预览大图
                    ImagePreViewDialog.openPreview((Activity) mContext, (ArrayList<ImageUrl>) mDataList, getLayoutPosition(), "2");
                }
            });
        }
    }
}
