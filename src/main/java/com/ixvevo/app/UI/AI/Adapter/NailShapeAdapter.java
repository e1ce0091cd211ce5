/*
 * Shows nail-shape icons and swaps each icon between its "on" and "in" drawable depending on an
 * int selected id. The selection changes either through setSelectedId or through a tap, and each
 * change rebinds the whole list. A tap first redraws and then reports the position to the item
 * listener. When the list holds exactly six shapes, the first icon is drawn smaller than the rest.
 */
package com.ixvevo.app.UI.AI.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AModel.NailShape;

public class NailShapeAdapter extends BaseAdapter1 {

    /**
     * Compared with NailShape.id; a shape with id 0 appears selected before anything is chosen.
     */
    private int selectedId = 0;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShapeHolder((NailShapeViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShapeHolder(parent, viewType);
    }

    public NailShapeAdapter(Context context) {
        super(context);
    }


    public NailShapeViewHolder createShapeHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ai_shape_img, parent, false);
        NailShapeViewHolder holder = new NailShapeViewHolder(view);
        return holder;
    }

    /**
     * Lets outside code change the selection without firing the item click listener.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void bindShapeHolder(NailShapeViewHolder holder, int position) {
        NailShape nailShape = (NailShape) getItem(position);
        holder.bindShape(nailShape);
    }


    class NailShapeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;

        public NailShapeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }


        private void bindShape(NailShape nailShape) {
            int position = getLayoutPosition();
            int itemCount = getItemCount();
            // Example: with 6 items, row 0 gets a dp_35 square and rows 1 to 5 get dp_44. With 5
            // or 7 items, every row gets dp_44. Both branches set new params, so recycled views
            // lose the other size.
            if (position == 0 && itemCount == 6) {
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_35);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
                imageView.setLayoutParams(lp);
            }else{
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_44);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
                imageView.setLayoutParams(lp);
            }


            // Ids are compared, not positions, so the highlight follows the shape even if list
            // order changes.
            if (selectedId == nailShape.id) {
                imageView.setImageResource(nailShape.imgOn);
            } else {
                imageView.setImageResource(nailShape.imgIn);
            }
        }


        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            NailShape albumInfo = (NailShape) getItem(position);
            selectedId = albumInfo.id;

            // Unlike the album adapter, the redraw is requested before the listener is called.
            notifyDataSetChanged();

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }


    }

}
