/*
 * Shows CutItem entries as name-and-icon cells and tracks one selected item, which bind() marks by
 * setting the icon's selected state and darkening the label. A click, setSelectedPosition,
 * setSelectedItem or selectByType changes the selection and rebinds every row. getSelectedItem
 * falls back to the first entry while nothing is selected. getValueMap and setValueMap save and
 * restore each item's PointState keyed by item name. resetItems resets every item and moves the
 * selection back to the first entry.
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
import com.ixvevo.app.Model.Main.CutItem;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.View.state.PointState;

import java.util.HashMap;
import java.util.Map;

public  class DIYCutAdapter extends BaseAdapter1<CutItem, RecyclerView.ViewHolder> {

    /**
     * Index of the selected row. Every selection path updates it together with selectedItem except
     * setSelectedItem, which changes only the item.
     */
    private int selectedPosition;

    /**
     * Compared with equals() in bind(). It stays null until a selection is made or getSelectedItem
     * substitutes item 0.
     */
    private CutItem selectedItem;

    public DIYCutAdapter(Context context) {
        super(context);

    }


    public CutViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_diy_item, parent, false);
        return new CutViewHolder(view);
    }

    public void bindViewHolder(CutViewHolder holder, int position) {

        CutItem  cutItem = getItem(position);

        holder.bind(cutItem);
    }


    /**
     * Any object equal to a list item is highlighted. An object equal to none clears every
     * highlight, and selectedPosition is left as it was.
     */
    public void setSelectedItem(CutItem item){
        selectedItem = item;
        notifyDataSetChanged();

    }

    public void setSelectedPosition(int position){
        selectedItem  = getItem(position);
        selectedPosition  = position;
        notifyDataSetChanged();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Lazily selects index 0 when nothing is chosen, so callers get a value instead of null
     * whenever the list has items.
     */
    public CutItem getSelectedItem() {

        if (selectedItem == null) {
            selectedItem  = getItem(0);
            selectedPosition  = 0;
        }
        return selectedItem;
    }

    /**
     * Rows are not rebound here, so the first-item highlight appears only on the next refresh of
     * the list.
     */
    public void resetItems() {
        selectedItem  = getItem(0);
        selectedPosition  = 0;
        for(CutItem item: mDataList){
            item.reset();
        }
    }

    /**
     * The scan stops at the first item whose type matches. If none matches, the old selection
     * stays and no refresh happens.
     */
    public void selectByType(int type) {
        for(int i=0; i< mDataList.size();i++){
            if (mDataList.get(i).type == type){
                selectedItem = mDataList.get(i);
                selectedPosition  = i;
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Builds the map from value.copy() of each item. When two items share a name, the later one
     * wins because HashMap.put replaces the earlier entry.
     */
    public Map<String, PointState> getValueMap() {

        Map<String, PointState> valueMap = new HashMap<>();

        for(CutItem item: mDataList){
            valueMap.put(item.name, item.value.copy());
        }

        return valueMap;
    }

    /**
     * Assigns the mapped object itself, not a copy. An item whose name is absent from the map gets
     * null.
     */
    public void setValueMap(Map<String, PointState> map) {
        for(CutItem item: mDataList){
            item.value = map.get(item.name);
        }
    }


    class CutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView nameText;
        private ImageView image;

        public CutViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = itemView.findViewById(R.id.imageView);
            nameText = itemView.findViewById(R.id.nameTv);
        }

        private void bind(CutItem item){

            nameText.setText(item.name);
            image.setImageResource(item.resImg);

            // Selection is matched by equals() against the stored item, not by row index.
            boolean isSelected = (selectedItem!= null) && (selectedItem.equals(item));
            image.setSelected(isSelected);

            int color = isSelected ? R.color.color_000000  :R.color.common_787878;

            nameText.setTextColor(mContext.getResources().getColor(color));

        }


        @Override
        public void onClick(View v) {

            // The layout position is the index used with getItem, so the clicked row's item
            // becomes the selection.
            int position = CutViewHolder.this.getLayoutPosition();

            selectedItem  = getItem(position);

            selectedPosition = position;

            // The listener runs after the selection fields are updated but before the rows are
            // rebound.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v, position);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * The cast in onBindViewHolder holds because createItemViewHolder only creates CutViewHolder
     * instances.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((CutViewHolder) viewHolder, i);
    }
}
