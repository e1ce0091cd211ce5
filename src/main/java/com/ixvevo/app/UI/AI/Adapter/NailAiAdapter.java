/*
 * Shows a horizontal list of nail-suit albums as thumbnails and marks one selected album with a
 * bottom line under its image. Selection is kept as an album id, not a position. Loading a list
 * selects its first album. A tap moves the selection, tells the item listener and rebinds every
 * row so the line appears only under the new album.
 */
package com.ixvevo.app.UI.AI.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuit;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NailAiAdapter extends BaseAdapter1 {

    /**
     * Album id compared with each bound item's albumsId; null means no row shows its bottom line.
     */
    private String selectedAlbumId;
    private RequestOptions requestOptions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumHolder((NailAiViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent, viewType);
    }

    public NailAiAdapter(Context context) {
        super(context);
        // One default drawable is used as placeholder, fallback and error image, with decoding
        // sized to a dp_200 square and disk caching for all variants.
        Drawable lodingDrawable = context.getResources().getDrawable(R.drawable.album_img_default_nor);
        requestOptions = new RequestOptions().
                placeholder(lodingDrawable).
                fallback(lodingDrawable).
                error(lodingDrawable).
                override(context.getResources().getDimensionPixelSize(R.dimen.dp_200),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_200)).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        skipMemoryCache(true);
    }


    /**
     * With the id cleared, the full rebind hides the bottom line on every row.
     */
    public void clearSelection() {
        this.selectedAlbumId = null;
        notifyDataSetChanged();
    }

    /**
     * Only a non-empty list changes the selection, to the first album; a null or empty list keeps
     * the previous id.
     */
    @Override
    public void setDataList(List mDataList) {
        if (mDataList != null && mDataList.size() > 0) {
            NailSuit albumInfo0 = (NailSuit) mDataList.get(0);
            selectedAlbumId = albumInfo0.albumsId;
        }
        super.setDataList(mDataList);
    }

    public NailAiViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ai_album, parent, false);
        NailAiViewHolder holder = new NailAiViewHolder(view);
        return holder;
    }

    public void bindAlbumHolder(NailAiViewHolder holder, int position) {
        NailSuit albumInfo2 = (NailSuit) getItem(position);
        holder.bindAlbum(albumInfo2);
    }


    @Override
    public long getItemId(int position) {
        // Position is used as the stable id, so ids shift whenever items are inserted or removed.
        return position;
    }

    class NailAiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        private View bottomLine;

        public NailAiViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            bottomLine = itemView.findViewById(R.id.bottomLine);
        }


        /**
         * Visibility is set on every bind, including GONE, so a recycled row never keeps the line
         * from the album it showed before.
         */
        private void bindAlbum(NailSuit albumInfo) {
            ImageLoader.loadImageSimple(mContext, albumInfo.getImage(0), imageView);
            int visible = View.GONE;
            if (selectedAlbumId != null && selectedAlbumId.equals(albumInfo.albumsId)) {
                visible = View.VISIBLE;
            }
            bottomLine.setVisibility(visible);
        }


        @Override
        public void onClick(View v) {
            // Position at tap time is used to look up the album whose id becomes the new
            // selection.
            int position = getLayoutPosition();
            NailSuit albumInfo = (NailSuit) getItem(position);
            selectedAlbumId = albumInfo.albumsId;

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
            // A full rebind is needed because the old selected row must also drop its line.
            notifyDataSetChanged();
        }


    }

}
