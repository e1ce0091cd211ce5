/*
 * Shows ImageUrl thumbnails in a grid with a sold-out badge, loading each through Glide with a
 * fixed decode size and a light-grey colour placeholder. A tap on a sold-out image goes to the
 * NailShowListener's onSoldOut, and a tap on any other image goes to the item click listener. The
 * adapter extends the raw BaseAdapter1, so items are cast to ImageUrl when read. removeImage drops
 * an entry and rebinds every row.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.listener.NailShowListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class HomeImageAdapter extends BaseAdapter1 {

    private RequestOptions requestOptions;
    private NailShowListener<ImageUrl> soldOutListener;


    public HomeImageAdapter(Context context) {
        super(context);

        // A flat colour drawable is used instead of a large bitmap. It serves as placeholder,
        // fallback and error image.
        ColorDrawable placeholder = new ColorDrawable(context.getResources().getColor(R.color.color_F3F3F3));

        // Images decode at dp_100 by dp_138. They are cached on disk only and skip the memory
        // cache.
        requestOptions = new RequestOptions()
                .placeholder(placeholder)
                .fallback(placeholder)
                .error(placeholder)
                .override(context.getResources().getDimensionPixelSize(R.dimen.dp_100),
                	context.getResources().getDimensionPixelSize(R.dimen.dp_138))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
    }


    public ImageViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindViewHolder(ImageViewHolder holder, int position) {
        // The cast is needed because the base class is used without type arguments.
        ImageUrl item = (ImageUrl)getItem(position);
        holder.bind(item);
    }

    /**
     * The base recycle hook runs first. Then any pending cover load is cleared so it cannot draw
     * into the reused view.
     */
    public void recycleViewHolder(@NonNull ImageViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView coverImage = holder.coverImage;
        if (coverImage != null) {
            Glide.with(mContext).clear(coverImage);
        }
    }



    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView coverImage;
        private ImageView soldOutImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            coverImage = itemView.findViewById(R.id.imageView);
            soldOutImage = itemView.findViewById(R.id.iv_favorites_soldout);
        }

        private void bind(ImageUrl item) {
            ImageLoader.loadImageWithOptions(
                    mContext, item.getImage(), coverImage, false, requestOptions);

            // The badge is set on every bind in both directions, so recycled holders do not keep a
            // stale badge.
            if(item.isSoldOut()){
                soldOutImage.setVisibility(View.VISIBLE);
            }else {
                soldOutImage.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {

            ImageUrl item = (ImageUrl)getItem(getLayoutPosition());

            // Sold-out items never reach mOnItemClickListener. If no sold-out listener is set, the
            // tap does nothing.
            if (item.isSoldOut()){

                if (soldOutListener!= null){
                    soldOutListener.onSoldOut(item);
                }

            } else {

                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, getLayoutPosition());
                }

            }
        }
    }




    /**
     * The casts hold because createItemViewHolder only builds ImageViewHolder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ImageViewHolder) viewHolder, i);
    }

    @Override public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

        recycleViewHolder((ImageViewHolder) holder);
    }

    public void setSoldOutListener(NailShowListener<ImageUrl> soldOutListener) {
        this.soldOutListener = soldOutListener;
    }

    /**
     * Removes the first entry equal to the argument and rebinds every row.
     */
    public void removeImage(ImageUrl url) {
        mDataList.remove(url);
        this.notifyDataSetChanged();
    }
}
