/*
 * Shows a strip of image thumbnails taken from path strings, with one selected position that alone
 * shows its frame overlay. The selection changes either through setSelectedPosition or by a tap. A
 * tap also reports the position to the item click listener, and either way every row is rebound so
 * the old frame hides. The selection starts at 0, so the first thumbnail is framed until something
 * else is chosen.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.R;

import java.util.List;

public class PreviewAdapter extends BaseAdapter1 {

    private Context context;
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PreviewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Narrows the raw base type's list to path strings for callers.
     */
    @Override
    public List<String> getDataList() {
        return super.getDataList();
    }

    public PreviewAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public PreviewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_item, parent, false);
        PreviewHolder holder = new PreviewHolder(view);
        return holder;
    }

    public void bindHolder(PreviewHolder holder, int position) {
        String path = (String) getItem(position);
        // The frame is VISIBLE only on the selected row and GONE on all others, so at most one
        // frame shows.
        int visibility = selectedPosition == position ? View.VISIBLE:View.GONE;
        holder.frameView.setVisibility(visibility);
        ImageLoader.loadImage(context,path,holder.iconView);
    }

    class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View frameView;
        ImageView iconView;
        public PreviewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            frameView = view.findViewById(R.id.frameView);
            iconView = (ImageView)view.findViewById(R.id.icon_image);
        }

        @Override
        public void onClick(View v) {
            // The selection is stored before the listener runs, so the listener sees the new
            // position.
            selectedPosition = getLayoutPosition();
            mOnItemClickListener.onItemClick(v,getLayoutPosition());
            // A full refresh is needed because the previously framed row must be rebound to hide
            // its frame.
            notifyDataSetChanged();
        }
    }
}
