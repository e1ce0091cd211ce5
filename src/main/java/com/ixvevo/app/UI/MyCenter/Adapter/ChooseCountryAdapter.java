/*
 * Binds a list of Country items to RecyclerView rows that each show a letter header, a name and a
 * code, and reports row taps through the item click listener inherited from BaseAdapter1.
 * onCreateViewHolder inflates a row through inflateHolder, and onBindViewHolder casts the holder
 * and passes it to fillHolder. fillHolder compares each item's zimu with that of the item before
 * it to decide whether the header shows. Items with the same zimu must therefore sit next to each
 * other for each zimu to get a single header; indexOfZimu returns the first row of such a run.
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
import com.ixvevo.app.UI.MyCenter.Model.Country;

public class ChooseCountryAdapter extends BaseAdapter1<Country, RecyclerView.ViewHolder> {

    public ChooseCountryAdapter(Context context) {
        super(context);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        private TextView zimuView;
        private TextView nameView;
        private TextView codeView;

        public CountryViewHolder(final View itemView) {
            super(itemView);

            this.zimuView = (TextView) itemView.findViewById(R.id.zimuTv);
            this.nameView = (TextView) itemView.findViewById(R.id.nameTv);
            this.codeView = (TextView) itemView.findViewById(R.id.countryCodeTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition is read at tap time, so the reported index is the
                        // row's current place in the list, not the position it had when it was
                        // bound.
                        mOnItemClickListener.onItemClick(itemView,getLayoutPosition());
                    }
                }
            });
        }
    }

    public CountryViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_country, parent, false);
        return new CountryViewHolder(view);
    }

    // Item before the given position, or null when there is none
    private Country getCountry(int position) {

        // Any exception thrown by getItem is turned into null here, which fillHolder treats the
        // same as having no previous row.
        try {
            return getItem(position-1);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Linear scan that returns the first index whose zimu equals the argument, or -1 when none
     * matches. For zimu values A, A, B, the call indexOfZimu("B") returns 2.
     */
    public int indexOfZimu(String zimu){
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).zimu.equals(zimu))
                return i;
        }

        return -1;
    }

    public void fillHolder(final CountryViewHolder holder, final int position){
        Country cn = getItem(position);
        Country lc = getCountry(position);

        // The letter header is shown only for the first country of each letter
        if(lc!=null) {
            // For zimu values A, A, B: row 0 has no previous item and shows A, row 1 matches row 0
            // and hides its header, and row 2 differs from row 1 and shows B.
            if (lc.zimu.equals(cn.zimu)) {
                // INVISIBLE rather than GONE keeps the header's space, so names stay aligned
                // whether or not a header is drawn.
                holder.zimuView.setVisibility(View.INVISIBLE);
                holder.zimuView.setText("");
            } else {
                holder.zimuView.setVisibility(View.VISIBLE);
                holder.zimuView.setText(getItem(position).zimu);
            }
        }else{
            // No previous item, as for row 0, so the header always shows here.
            holder.zimuView.setVisibility(View.VISIBLE);
            holder.zimuView.setText(getItem(position).zimu);
        }

        holder.nameView.setText(getItem(position).region_name);
        holder.codeView.setText(getItem(position).getCountryCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((CountryViewHolder) holder, position);
    }
}
