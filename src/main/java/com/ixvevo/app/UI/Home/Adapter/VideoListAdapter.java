/*
 * Binds Video items into cards that show a cover, a title, a date and the playback length. Tapping
 * a card reports its current layout position to the item click listener. Cover loading uses one
 * set of Glide options built in the constructor: the default album image for placeholder, fallback
 * and error, 16-bit RGB_565 decoding, no hardware bitmaps and automatic disk caching.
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
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.R;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter1<Video, RecyclerView.ViewHolder> {
    /**
     * Shared by every cover load so the options are built once, not on each bind.
     */
    private RequestOptions options;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createHolder.
        bindHolder((VideoHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent, viewType);
    }

    public VideoListAdapter(Context context) {
        super(context);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving cover memory at the
        // cost of alpha and colour depth. The same default drawable covers loading, a null URL and
        // a failed load.
        options = new RequestOptions()
                .placeholder(R.drawable.album_img_default_nor)
                .disallowHardwareConfig()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .fallback(R.drawable.album_img_default_nor)
                .error(R.drawable.album_img_default_nor);
    }

    public VideoHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so layout params resolve, but left unattached for
        // RecyclerView to add.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_video_item, parent, false);
        VideoHolder holder = new VideoHolder(view);
        return holder;
    }

    public void bindHolder(VideoHolder holder, int position) {
        Video video = getItem(position);
        holder.bindVideo(video);
    }

    class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView coverView;
        private TextView titleView;
        private TextView dateView;
        private TextView timeView;
        /**
         * The parameter is the whole item view, and the click listener goes on it; this.coverView
         * is the ImageView found inside it.
         */
        public VideoHolder(View coverView) {
            super(coverView);
            coverView.setOnClickListener(this);
            this.coverView = (ImageView)coverView.findViewById(R.id.imageView);
            this.titleView = (TextView)coverView.findViewById(R.id.titleTv);
            this.dateView = coverView.findViewById(R.id.dateTv);
            this.timeView = coverView.findViewById(R.id.timeTv);
        }

        private void bindVideo(Video video) {
            // Covers load through ImageLoader with the shared options, so a null or failed URL
            // shows the default album image.
            ImageLoader.loadImageWithOptions(mContext,video.coverUrl,coverView,false,options);
            titleView.setText(video.videoTitle);
            // The date text comes from Video.getDate, while the playback length is shown as its
            // raw field.
            dateView.setText(video.getDate());
            timeView.setText(video.playbackLength);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no item listener is set, and the position is read at click
            // time so it matches the row's current place.
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(v,getLayoutPosition());
            }
        }
    }
}
