/*
 * Shows GPUImageItem filters as name-and-icon cells and keeps one selected filter, which bind()
 * highlights through the icon's selected state and the label colour. A click, selectItem,
 * setSelectedItem or selectByType sets the selection and rebinds every row, while getSelectedItem
 * falls back to the first filter when none is chosen. getProgressMap and setProgressMap save and
 * restore each filter's progress keyed by filter name. resetItems resets every item but keeps the
 * current selection.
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
import com.ixvevo.app.Model.Main.GPUImageItem;
import com.ixvevo.app.R;

import java.util.HashMap;
import java.util.Map;

public  class DIYFilterAdapter extends BaseAdapter1<GPUImageItem, RecyclerView.ViewHolder> {

    /**
     * Kept in step with selectedItem by every selection path except setSelectedItem, which changes
     * only the item.
     */
    private int selectedPosition;

    /**
     * Matched by equals() in bind(). It is null until the first selection or the first
     * getSelectedItem call.
     */
    private GPUImageItem selectedItem;

    public DIYFilterAdapter(Context context) {
        super(context);
    }



    public FilterViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_diy_item, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindViewHolder(FilterViewHolder holder, int position) {

        GPUImageItem  item = getItem(position);
        holder.bind(item);
    }


    /**
     * Only the item changes. selectedPosition keeps its previous value.
     */
    public void setSelectedItem(GPUImageItem item){
        selectedItem = item;
        notifyDataSetChanged();
    }
    /**
     * Falls back to index 0 when no filter has been chosen, so callers receive an item whenever
     * the list has one.
     */
    public GPUImageItem getSelectedItem() {

        if (selectedItem == null){
            selectedItem  = getItem(0);
            selectedPosition  = 0;
        }
        return selectedItem;
    }

    /**
     * Any exception from getItem or the refresh is printed and swallowed. The method then returns
     * the selection that was in force before the call, unchanged.
     */
    public GPUImageItem selectItem(int position) {

        try {

            selectedItem  = getItem(position);
            selectedPosition  = position;
            notifyDataSetChanged();

        } catch(Exception e){

            e.printStackTrace();
        }

        return selectedItem;
    }

    /**
     * Selection and highlight are untouched, and rows are not rebound.
     */
    public void resetItems() {

        for(GPUImageItem item: mDataList){
            item.reset();
        }
    }

    /**
     * Collects each filter's current progress by name. Filters with the same name collapse to the
     * last one in list order.
     */
    public Map<String, Float> getProgressMap() {

        Map<String, Float> map = new HashMap<>();

        for(GPUImageItem  item: mDataList){
            map.put(item.name, item.getProgress());
        }

        return map;
    }

    /**
     * Picks the first filter whose getType() equals the argument. If nothing matches, the
     * selection and the list stay as they were.
     */
    public void selectByType(int type) {
        for(int i=0; i< mDataList.size();i++){

            if (mDataList.get(i).getType() == type){

                selectedItem = mDataList.get(i);

                selectedPosition  = i;
                this.notifyDataSetChanged();
                break;

            }
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Each filter receives the value stored under its name. A name missing from the map yields
     * null from map.get.
     */
    public void setProgressMap(Map<String, Float> map) {

        for(GPUImageItem item: mDataList){

            item.setProgress(map.get(item.name));

        }
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView nameText;
        private ImageView image;

        public FilterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = itemView.findViewById(R.id.imageView);
            nameText = itemView.findViewById(R.id.nameTv);
        }


        private void bind(GPUImageItem item) {

            nameText.setText(item.name);
            image.setImageResource(item.resImg);
            // Highlighting follows equals() on the stored filter, not the row index.
            boolean isSelected = (selectedItem!= null) && (selectedItem.equals(item));
            image.setSelected(isSelected);

            int color = isSelected ? R.color.color_000000  :R.color.common_787878;

            nameText.setTextColor(mContext.getResources().getColor(color));

        }


        @Override
        public void onClick(View v) {

            int position = FilterViewHolder.this.getLayoutPosition();

            selectedItem  = getItem(position);

            selectedPosition = position;

            // Rows are rebound before the listener is told, the reverse of the order in
            // DIYCutAdapter's click handler.
            notifyDataSetChanged();

            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }


    /**
     * The cast holds because createItemViewHolder only builds FilterViewHolder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((FilterViewHolder) viewHolder, i);
    }
}
