/*
 * Shows favorited albums as a grid of covers with picture counts and sold-out badges, and offers
 * an edit mode for picking several albums at once. The selection lives on each AlbumCollect as its
 * choose flag, so selectAll, getSelectedIds, isAllSelected, removeSelected and onBindViewHolder
 * all read or write the same per-item state. setEditMode decides what a tap does. Outside edit
 * mode a tap opens the album preview, or hands a sold-out album to the registered listener. Inside
 * edit mode a tap flips that item's choose flag and posts a bus event.
 */
package com.ixvevo.app.Other.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseAdapter1;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.android.commonbase.Utils.rxbus.RxBus;
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.AlbumPreActivity;
import com.ixvevo.app.listener.NailShowListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集
 */
public class FavoriteAlbumAdapter extends BaseAdapter1<AlbumCollect, FavoriteAlbumAdapter.AlbumViewHolder> {
    /**
     * When true, a tap toggles selection instead of opening the item, and the check box is drawn;
     * setEditMode rebinds every row after changing it.
     */
    private boolean editMode;// 编辑模式
    /**
     * Receives sold-out albums tapped outside edit mode; it may stay null, and then such taps do
     * nothing.
     */
    private NailShowListener<AlbumCollect> soldOutListener;

    public FavoriteAlbumAdapter(Context context) {
        super(context);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Collects the albumsId of each chosen item in list order; returns an empty list when nothing
     * is chosen.
     */
    public List<String> getSelectedIds() {
        List<String> list = new ArrayList<>();
        for (AlbumCollect albumCollect : mDataList) {
            if (albumCollect.isChoose()) {
                list.add(albumCollect.albumsId);
            }
        }
        return list;
    }

    /**
     * Writes the same flag onto every item, then rebinds all rows so the check icons match.
     */
    public void selectAll(boolean state) {
        for (AlbumCollect albumCollect : mDataList) {
            albumCollect.setChoose(state);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false at the first item that is not chosen; an empty list yields true because no
     * item fails the check.
     */
    public boolean isAllSelected() {
        for (AlbumCollect albumCollect : mDataList) {
            if (!albumCollect.isChoose()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favorites_diy_album, parent, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        AlbumCollect albumCollect = mDataList.get(position);
        ImageLoader.loadImageAnimated(mContext, albumCollect.coverGalleryUrl, holder.coverView, false);
        if (editMode) {
            holder.chooseView.setVisibility(View.VISIBLE);
        } else {
            holder.chooseView.setVisibility(View.GONE);
        }
        // The check icon is set even while the box is hidden, so a recycled row shows the right
        // state as soon as edit mode is turned on.
        if (albumCollect.isChoose()) {
            holder.chooseView.setImageResource(R.drawable.login_icon_agreement_pre);
        } else {
            holder.chooseView.setImageResource(R.drawable.login_icon_agreement_nor);
        }
        holder.countView.setText(albumCollect.picNum);
        if (albumCollect.isSoldOut()) {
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
     * Removes chosen items in place; after each removal i steps back so the item that slid into
     * slot i is tested too. For example, [A*, B*, C] removes A at i=0, tests slot 0 again, removes
     * B and leaves [C].
     */
    public void removeSelected() {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                AlbumCollect albumCollect = mDataList.get(i);
                if (albumCollect.isChoose()) {
                    mDataList.remove(i);
                    i--;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSoldOutListener(NailShowListener<AlbumCollect> soldOutListener) {
        this.soldOutListener = soldOutListener;
    }

    /**
     * Removes by object equality, then rebinds the whole list.
     */
    public void removeItem(AlbumCollect albumCollect) {
        this.mDataList.remove(albumCollect);
        notifyDataSetChanged();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView chooseView;
        private ImageView coverView;
        private ImageView soldOutView;
        private TextView countView;

        public AlbumViewHolder(final View itemView) {
            super(itemView);
            chooseView = (ImageView) itemView.findViewById(R.id.iv_favorites_diy_choose);
            coverView = (ImageView) itemView.findViewById(R.id.iv_favorites_diy);
            soldOutView = (ImageView) itemView.findViewById(R.id.iv_favorites_soldout);
            countView = (TextView) itemView.findViewById(R.id.iv_favorites_count);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row as it is currently laid out, so the item
                    // read matches the cell the user tapped.
                    if (!editMode) {
                        AlbumCollect albumCollect = getItem(getLayoutPosition());
                        if (albumCollect.isSoldOut()) {
                            if (soldOutListener != null) {
                                soldOutListener.onCallback(albumCollect);
                            }
                        } else {
                            // 预览图集
                            AlbumPreActivity.start(mContext,albumCollect);
                        }
                    } else {
                        AlbumCollect albumCollect = mDataList.get(getLayoutPosition());
                        albumCollect.setChoose(!albumCollect.isChoose());
                        notifyItemChanged(getLayoutPosition());
                        // After the toggled row is rebound, an empty payload is posted under this
                        // key for bus subscribers; nothing else changes here.
                        RxBus.getInstance().post("rxbus_refresh_favorite_all", "");
                    }
                }
            });
        }
    }
}
