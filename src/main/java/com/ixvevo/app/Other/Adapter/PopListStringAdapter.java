/*
 * Shows one button per item, labelled with the item itself as text. It uses the same row layout as
 * the AlertListItem list, but its items are plain CharSequence values. Tapping a button forwards
 * the row view and its layout position to the item click listener when one is set.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;

public class PopListStringAdapter extends BaseAdapter1
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindStringViewHolder((StringViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createStringViewHolder(parent, viewType);
    }

    public PopListStringAdapter(Context context) {
        super(context);
    }

    public StringViewHolder createStringViewHolder(ViewGroup parent, int viewType)
    {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alert_list_item, parent, false);
        return new StringViewHolder(mView);
    }

    public void bindStringViewHolder(final StringViewHolder holder, final int position)
    {
        // Each item must be a CharSequence, or the cast fails.
        CharSequence itemData = (CharSequence) getItem(position);
        holder.itemButton.setText(itemData);
    }

    class StringViewHolder extends RecyclerView.ViewHolder
    {
        private Button itemButton;

        public StringViewHolder(View itemView)
        {
            super(itemView);
            this.itemButton = (Button) itemView.findViewById(R.id.itemBtn);
            this.itemButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The null check lets the list work before any listener is set.
                    if (mOnItemClickListener != null)
                    {
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}
