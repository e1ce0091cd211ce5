/*
 * Shows ImageDIY images in a grid with two display modes. Normal mode shows a collected badge.
 * Edit mode hides that badge and shows a check mark on checked items. Check state lives in
 * checkedMap keyed by each item's file, changed by toggleCheck and checkAll and read by
 * getCheckedItems and isAllChecked. removeItems drops the given items and wipes all check state.
 * getImageUrls converts the list into ImageUrl objects.
 */
package com.ixvevo.app.UI.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDIYAdapter extends BaseAdapter1<ImageDIY, RecyclerView.ViewHolder> {

    /**
     * Keyed by ImageDIY.file, so items with the same file share one check state. A key that is
     * absent counts as unchecked.
     */
    private Map<String, Boolean> checkedMap = new HashMap<>();
    /**
     * Read by bind(). setEditMode changes it and rebinds every row.
     */
    public boolean editMode;

    public ImageDIYAdapter(Context context) {
        super(context);
    }

    public void setEditMode(boolean edit){
        editMode = edit;
        notifyDataSetChanged();
    }


    public ImageDIYViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_diy, parent, false);
        return new ImageDIYViewHolder(view);
    }

    public void bindViewHolder(ImageDIYViewHolder holder, int position) {
        ImageDIY item = getItem(position);
        holder.bind(item);
    }


    class ImageDIYViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView coverImage;
        private ImageView collectionImage;
        private ImageView checkImage;


        public ImageDIYViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            coverImage = itemView.findViewById(R.id.imageView);
            checkImage = itemView.findViewById(R.id.checkIv);
            collectionImage = itemView.findViewById(R.id.collectionIv);
        }

        private void bind(ImageDIY item) {
            ImageLoader.loadImageAnimated(
                    mContext, item.getImage(), coverImage, false);

            Log.d("ImageDIY", "img :" + item.getImage());

            //编辑模式展示选择框
            if (editMode){
                collectionImage.setVisibility(View.GONE);
                // A checked item is dimmed to 0.9 alpha beside its check mark. Unchecked items get
                // full alpha back.
                if (checkedMap.containsKey(item.file) && checkedMap.get(item.file) == true){
                    checkImage.setVisibility(View.VISIBLE);
                    coverImage.setAlpha(0.9f);
                } else{
                    coverImage.setAlpha(1.0f);
                    checkImage.setVisibility(View.GONE);
                }
            } else {
                // The collected badge shows only for collected items. Coverage by the check mark
                // is turned off.
                checkImage.setVisibility(View.GONE);
                int visibility = item.isCollected() ? View.VISIBLE : View.GONE;
                collectionImage.setVisibility(visibility);
            }
        }


        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Returns the checked items in list order. Items sharing a checked file are all included.
     */
    public List<ImageDIY> getCheckedItems(){
        List<ImageDIY> checkedItems = new ArrayList<>();
        for (ImageDIY item: mDataList){
            if (checkedMap.containsKey(item.file) && true == checkedMap.get(item.file)){
                checkedItems.add(item);
            }
        }
        return  checkedItems;
    }

    /**
     * Writes the same value for every file, so unchecking leaves false entries rather than
     * removing keys.
     */
    public void checkAll(boolean check){

        if(mDataList == null)return;

        for (ImageDIY item: mDataList){

            checkedMap.put(item.file, check);

        }

        notifyDataSetChanged();
    }

    /**
     * The map size must equal the item count before the per-item scan. Three items with three true
     * keys give true. Two items sharing one file give a map size of 1 against a count of 2, so the
     * result is false even when both rows show a check mark.
     */
    public boolean isAllChecked(){

        if (checkedMap== null || checkedMap.size() == 0 || getItemCount() == 0){
            return false;
        }

        if (checkedMap.size() != getItemCount()){
            return false;
        }


        for(ImageDIY item: mDataList){
            if (!checkedMap.containsKey(item.file) || checkedMap.get(item.file) == false){
                return false;
            }
        }
        return true;
    }


    /**
     * Wraps each item in a new ImageUrl in list order. A null list gives an empty result.
     */
    public ArrayList<ImageUrl> getImageUrls(){

        ArrayList<ImageUrl> imageUrls = new ArrayList<>();

        if (mDataList != null) {

            for (int i= 0; i< mDataList.size(); i++){

                imageUrls.add(new ImageUrl(mDataList.get(i)));

            }
        }
        return imageUrls;
    }

    /**
     * All check state is discarded, not only the entries of the removed items. Items are removed
     * by equals().
     */
    public void removeItems(List<ImageDIY> items) {
        checkedMap.clear();
        mDataList.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Flips the stored state, with a missing key treated as unchecked. So a missing key becomes
     * true and true becomes false. Only the given row is rebound.
     */
    public void toggleCheck(ImageDIY item, int pos) {

        String  key = item.file;

        boolean  isSelected = checkedMap.containsKey(key) ? checkedMap.get(key) : false;
        checkedMap.put(key, !isSelected);

        this.notifyItemChanged(pos);

    }

    /**
     * The casts hold because createItemViewHolder only returns ImageDIYViewHolder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ImageDIYViewHolder) viewHolder, i);
    }
}
