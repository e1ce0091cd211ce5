/*
 * Lists AddressBody entries in a RecyclerView and marks one row as selected with an icon. The
 * selected position is kept in curIndex. setCurIndex changes it from outside. A row click changes
 * it from the ViewHolder, passes the position to the item click listener inherited from
 * BaseAdapter1, and then redraws every row so the old mark clears.
 */
package com.ixvevo.app.UI.Found.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;

public class AddressSelectAdapter extends BaseAdapter1<AddressBody, AddressSelectAdapter.ViewHolder> {

    //当前选中的下标
    private int curIndex;

    /**
     * Redraws all rows, because the old and new marked rows are not tracked separately.
     */
    public void setCurIndex(int i) {
        this.curIndex = i;
        notifyDataSetChanged();
    }

    public AddressSelectAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_select_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    private Context mContext;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AddressBody data = getItem(position);

        holder.addressTv.setText(data.address);
        holder.addressDetailsTv.setText(data.addressDetails);

        // curIndex starts at 0, so the first row shows the mark until another is chosen. The other
        // rows use INVISIBLE rather than GONE, so the icon's space is kept.
        if (curIndex == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //可以获取列表项中的view的引用
        TextView addressTv;
        TextView addressDetailsTv;
        ImageView selectIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            addressTv = itemView.findViewById(R.id.addressTv);
            addressDetailsTv = itemView.findViewById(R.id.addressDetailsTv);
            selectIcon = itemView.findViewById(R.id.selectIcon);
        }

        @Override
        public void onClick(View v) {
            // The selection is updated before the listener runs, so a listener that reads the
            // adapter sees the new choice.
            curIndex = getLayoutPosition();

            // The listener is called without a null check, so one must be set before any row can
            // be clicked.
            mOnItemClickListener.onItemClick(v, getLayoutPosition());

            notifyDataSetChanged();
        }
    }
}
