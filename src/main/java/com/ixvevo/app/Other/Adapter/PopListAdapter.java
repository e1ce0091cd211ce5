/*
 * Shows one button per AlertListItem, labelled with its text field, for a pop-up list. The click
 * listener is on the button rather than the row. The tap forwards the row view and its layout
 * position to the item click listener when one is set, and the caller maps the position back to
 * its item.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.alert.AlertListItem;
import com.ixvevo.app.R;

public class PopListAdapter extends BaseAdapter1
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindListViewHolder((ListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createListViewHolder(parent, viewType);
    }

    public PopListAdapter(Context context) {
        super(context);
    }

    public ListViewHolder createListViewHolder(ViewGroup parent, int viewType)
    {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alert_list_item, parent, false);
        return new ListViewHolder(mView);
    }

    public void bindListViewHolder(final ListViewHolder holder, final int position)
    {
        // Each item must be an AlertListItem, or the cast fails.
        AlertListItem itemData = (AlertListItem) getItem(position);
        holder.itemButton.setText(itemData.text);
    }

    class ListViewHolder extends RecyclerView.ViewHolder
    {
        private Button itemButton;

        public ListViewHolder(View itemView)
        {
            super(itemView);
            itemButton = (Button) itemView.findViewById(R.id.itemBtn);
            itemButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The null check lets the list be shown and tapped before any listener is set.
                    if (mOnItemClickListener != null)
                    {
                        // The row view, not the tapped button, is passed on, together with the
                        // current layout position.
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}
