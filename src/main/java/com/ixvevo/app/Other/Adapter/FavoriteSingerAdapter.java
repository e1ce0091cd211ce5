/*
 * Shows favorited single images as a thumbnail grid with sold-out badges, and offers an edit mode
 * for picking several images. The selection is kept outside the items, in selectedMap keyed by
 * image id, and every read goes through isSelected, so an id with no entry counts as unselected.
 * getSelectedImages turns the selected items into CollectionImg entries, and removeSelected drops
 * them from both the list and the map. Depending on editMode, a tap either previews the image,
 * reports a sold-out image, or toggles its map entry and posts a bus event.
 */
package com.ixvevo.app.Other.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.listener.NailShowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片
 */
public class FavoriteSingerAdapter extends BaseAdapter1<ImageUrl, FavoriteSingerAdapter.SingerViewHolder> {
    private boolean editMode;// 编辑模式
    /**
     * Maps image id to its selected flag; items that share an id share one flag, and entries can
     * hold false after selectAll(false).
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    /**
     * Raw listener type; when it is set, sold-out images tapped outside edit mode are passed to
     * it.
     */
    private NailShowListener soldOutListener;

    public FavoriteSingerAdapter(Context context) {
        super(context);
    }

    /**
     * A missing key reads as false, which avoids unboxing a null Boolean returned by get.
     */
    private boolean isSelected(String id) {
        if (selectedMap.containsKey(id)) {
            return selectedMap.get(id);
        }
        return false;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Pairs the id of each selected image with its galleryType, keeping list order.
     */
    public List<BodyCollectionAccess.CollectionImg> getSelectedImages() {
        List<BodyCollectionAccess.CollectionImg> list = new ArrayList<>();
        for (ImageUrl imageUrl : mDataList) {
            if (isSelected(imageUrl.id)) {
                list.add(new BodyCollectionAccess.CollectionImg(imageUrl.id, imageUrl.galleryType));
            }
        }
        return list;
    }

    /**
     * The map is cleared first so ids no longer in the list drop out, then every current id gets
     * the given state.
     */
    public void selectAll(boolean state) {
        selectedMap.clear();
        for (ImageUrl imageUrl : mDataList) {
            selectedMap.put(imageUrl.id, state);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        for (ImageUrl imageUrl : mDataList) {
            if (!isSelected(imageUrl.id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public SingerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favorites_diy_item, parent, false);
        return new SingerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingerViewHolder holder, int position) {
        ImageUrl imageUrl = mDataList.get(position);
        ImageLoader.loadImageAnimated(mContext, imageUrl.getSmallImage(), holder.coverView, false);
        if (editMode) {
            holder.chooseView.setVisibility(View.VISIBLE);
        } else {
            holder.chooseView.setVisibility(View.GONE);
        }
        if (isSelected(imageUrl.id)) {
            holder.chooseView.setImageResource(R.drawable.login_icon_agreement_pre);
        } else {
            holder.chooseView.setImageResource(R.drawable.login_icon_agreement_nor);
        }
        if (imageUrl.isSoldOut()) {
            holder.soldOutView.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Walks the list in place and steps i back after each removal so the shifted item is tested;
     * each removed id is also dropped from the map.
     */
    public void removeSelected() {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                ImageUrl imageUrl = mDataList.get(i);
                if (isSelected(imageUrl.id)) {
                    mDataList.remove(i);
                    selectedMap.remove(imageUrl.id);
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSoldOutListener(NailShowListener soldOutListener) {
        this.soldOutListener = soldOutListener;
    }

    /**
     * Removes by object equality only; the map entry for that id is left as it is.
     */
    public void removeItem(ImageUrl imageUrl) {
        this.mDataList.remove(imageUrl);
        notifyDataSetChanged();
    }

    class SingerViewHolder extends RecyclerView.ViewHolder {
        private ImageView chooseView;
        private ImageView coverView;
        private ImageView soldOutView;

        public SingerViewHolder(final View itemView) {
            super(itemView);
            chooseView = (ImageView) itemView.findViewById(R.id.iv_favorites_diy_choose);
            coverView = (ImageView) itemView.findViewById(R.id.iv_favorites_diy);
            soldOutView = (ImageView) itemView.findViewById(R.id.iv_favorites_soldout);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        // 预览大图
                        ImageUrl imageUrl = getItem(getLayoutPosition());
                        if (imageUrl.isSoldOut()) {
                            if (soldOutListener != null) {
                                soldOutListener.onCallback(imageUrl);
                            }
                        } else {
                            // Both mContext and mDataList are cast here, so they must be an
                            // Activity and an ArrayList; the preview starts at the tapped
                            // position.
                            ImagePreViewDialog.openPreview((Activity) mContext, (ArrayList<ImageUrl>) mDataList, getLayoutPosition(), true);
                        }
                    } else {
                        ImageUrl imageUrl = mDataList.get(getLayoutPosition());
                        boolean isSelected = isSelected(imageUrl.id);
                        // Flips the flag for this id and rebinds just this row before notifying
                        // bus subscribers.
                        selectedMap.put(imageUrl.id, !isSelected);
                        notifyItemChanged(getLayoutPosition());
                        RxBus.getInstance().post("rxbus_refresh_favorite_all", "");
                    }
                }
            });
        }
    }
}
