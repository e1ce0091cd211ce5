/*
 * Shows a single-choice grid of text options, each with a check image. The row at selectedPosition
 * shows the pressed check icon and the others show the normal one. Tapping a row makes it the
 * selected one and redraws all rows. No listener is called, so callers read the choice through
 * getSelectedPosition. The selection starts at 0, so the first option counts as chosen until the
 * user taps another.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;

public class PopGridReporAdapter extends BaseAdapter1
{
    /**
     * Index of the checked option. It keeps its value when the data changes.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindGridViewHolder((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createGridViewHolder(parent, viewType);
    }

    public PopGridReporAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType)
    {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alert_grid_item_report, parent, false);
        return new GridViewHolder(mView);
    }

    public void bindGridViewHolder(GridViewHolder holder, int position)
    {
        // 绑定数据
        holder.checkImageView.setImageResource(position == selectedPosition ? R.drawable.icon_choose_pre : R.drawable.icon_choose_nor);
        // Each item must be a CharSequence, or the cast fails.
        holder.nameText.setText((CharSequence) getItem(position));
    }

    class GridViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView checkImageView;
        private TextView nameText;

        public GridViewHolder(View itemView)
        {
            super(itemView);
            checkImageView = (ImageView) itemView.findViewById(R.id.checkIv);
            nameText = (TextView) itemView.findViewById(R.id.nameTv);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // For example, tapping the third row sets this to 2, and the full refresh
                    // moves the pressed icon from the old row to that one.
                    selectedPosition = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
