/*
 * RecyclerView adapter that shows a grid of image thumbnails with a selection mode. Outside edit
 * mode, a tap opens a preview, or passes a sold-out item to the listener if one is set. In edit
 * mode, a tap toggles the item's isChoose flag, which is kept on the ImageUrl objects themselves.
 * getSelectedImages, toggleSelectAll and deleteSelected all read or change those flags on
 * mDataList. allSelected records whether every item is chosen and is updated on taps, select-all
 * and clearing.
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
import com.ixvevo.app.callback.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class FaDiyAdapter extends BaseAdapter1<ImageUrl, RecyclerView.ViewHolder> {

	public FaDiyAdapter(Context context) {
		super(context);
	}

	/**
	 * When false, the choose icons are hidden and taps open previews instead of toggling
	 * selection.
	 */
	private boolean editMode;
	private boolean allSelected;

	/**
	 * Leaving edit mode drops every selection, so flags never carry into the next edit session.
	 */
	public void setEditMode(boolean isEditMode) {
		editMode = isEditMode;
		if (!isEditMode) {
			clearSelection();
		}
	}

	private void clearSelection() {
		if (mDataList == null) return;
		for (ImageUrl url : mDataList) {
			url.setChoose(false);
		}
		allSelected = false;
		notifyDataSetChanged();
	}

	/**
	 * 获取选中的图片的id及数据
	 */
	public List<BodyCollectionAccess.CollectionImg> getSelectedImages() {
		// Builds a fresh list of id and gallery type for each chosen item, in list order; it is
		// empty when nothing is chosen.
		List<BodyCollectionAccess.CollectionImg> chooseItems = new ArrayList<>();
		for (ImageUrl url : mDataList) {
			if (url.isChoose) {
				chooseItems.add(new BodyCollectionAccess.CollectionImg(url.id, url.galleryType));
			}
		}
		return chooseItems;
	}

	/**
	 * 全选功能
	 */
	public void toggleSelectAll() {
		// When everything is already selected, this clears all flags instead, so repeated calls
		// alternate.
		if (allSelected) {
			clearSelection();
		} else {
			for (ImageUrl url : mDataList) {
				url.setChoose(true);
			}
			allSelected = true;
		}
	}

	public boolean isAllSelected() {
		return allSelected;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewHolder viewHolder = createItemViewHolder(parent, viewType);
		return viewHolder;
	}

	public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_favorites_diy_item,parent,false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((ItemViewHolder) holder, position);
	}

	public void bindItemViewHolder(ItemViewHolder holder, int position) {
		ImageUrl url = mDataList.get(position);

		ImageLoader.load(mContext, url.getSmallImage(), holder.thumbnailView, false);

		if (editMode) {
			holder.chooseIcon.setVisibility(View.VISIBLE);
		} else {
			holder.chooseIcon.setVisibility(View.GONE);
		}

		if (url.isChoose) {
			holder.chooseIcon.setImageResource(R.drawable.login_icon_agreement_pre);
		} else {
			holder.chooseIcon.setImageResource(R.drawable.login_icon_agreement_nor);
		}

		if(url.isSoldOut()){
			holder.soldOutIcon.setVisibility(View.VISIBLE);
		} else {
			holder.soldOutIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	class ItemViewHolder extends RecyclerView.ViewHolder{
		private ImageView chooseIcon;
		private ImageView thumbnailView;
		private ImageView soldOutIcon;

		public ItemViewHolder(View view) {
			super(view);
			chooseIcon = (ImageView) view.findViewById(R.id.iv_favorites_diy_choose);
			thumbnailView = (ImageView) view.findViewById(R.id.iv_favorites_diy);
			soldOutIcon = (ImageView) view.findViewById(R.id.iv_favorites_soldout);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode) {
						ImageUrl url = getItem(getLayoutPosition());
						if(url.isSoldOut()){  //下架状态
							if(soldOutListener != null){
								soldOutListener.onCallback(url);
							}
						} else {
							ImagePreViewDialog.openPreview((Activity) mContext, (ArrayList<ImageUrl>) mDataList, getLayoutPosition(), true);
						}
					} else {
						ImageUrl url = mDataList.get(getLayoutPosition());
						url.setChoose(!url.isChoose);
						notifyItemChanged(getLayoutPosition());

						// Recomputed after each tap: with 3 items and 2 chosen, 2 != 3 so
						// allSelected becomes false; choosing the third makes it true.
						if (getSelectedImages().size() == mDataList.size()) {
							allSelected = true;
						} else {
							allSelected = false;
						}
						// Posted after each toggle with an empty payload, once allSelected has
						// already been updated.
						RxBus.getInstance().post("rxbus_refresh_favorite_all", "");
					}
				}
			});
		}
	}

	/**
	 * Removes every chosen item in place and then redraws; a null list only triggers the redraw.
	 */
	public void deleteSelected() {
		if(mDataList != null){
			for (int i = 0; i < mDataList.size(); i++){
				if(mDataList.get(i).isChoose){
					mDataList.remove(i);
					// Stepping i back re-checks the same slot after a removal: with [A*, B*, C],
					// removing A at 0 moves B to 0, and i returns to 0 to test B.
					i--;
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Called with the tapped item when a sold-out item is tapped outside edit mode; if unset, such
	 * taps do nothing.
	 */
	private ItemCallback soldOutListener;
	public void setSoldOutListener(ItemCallback listener){  //下架请求
		this.soldOutListener = listener;
	}

	/**
	 * Removes the first element equal to url and redraws the list.
	 */
	public void removeImage(ImageUrl url) {
		mDataList.remove(url);
		notifyDataSetChanged();
	}
}
