/*
 * Shows a list of plain strings, one per row in a single text view, and reports row taps through
 * the item click listener inherited from BaseAdapter1. onCreateViewHolder and onBindViewHolder
 * delegate to inflateHolder and fillHolder, and fillHolder casts each item to String.
 */
package com.ixvevo.app.UI.MyCenter.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.ixvevo.app.R;

public class ChooseZimuAdapter extends BaseAdapter1 {
    public ChooseZimuAdapter(Context context) {
        super(context);
    }

    class ZimuViewHolder extends RecyclerView.ViewHolder {
        private TextView zimuView;

        public ZimuViewHolder(final View itemView) {
            super(itemView);
            this.zimuView = (TextView) itemView.findViewById(R.id.zimuTv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The tap is reported only when a listener has been set, and it carries
                        // the row's position at the moment of the tap.
                        mOnItemClickListener.onItemClick(itemView,getLayoutPosition());
                    }
                }
            });
        }
    }

    public ZimuViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_zimu, parent, false);
        return new ZimuViewHolder(view);
    }

    public void fillHolder(final ZimuViewHolder holder, final int position) {
        // Items are cast to String, so any other item type throws ClassCastException at bind time.
        String s = (String) getItem(position);
        // A null item leaves the text view unchanged, so a recycled holder keeps the text of the
        // row it showed before.
        if (s != null)  holder.zimuView.setText(s);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((ZimuViewHolder) holder, position);
    }
}
