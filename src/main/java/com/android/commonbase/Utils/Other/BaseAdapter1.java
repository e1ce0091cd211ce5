package com.android.commonbase.Utils.Other;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base holding the data list (items of type T), the Context and the item
 * click listener; VH is the view holder type.
 */
public abstract class BaseAdapter1<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * setDataList turns null into an empty list; every method here still copes with null.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected ClickEvents.OnItemClickListener mOnItemClickListener;
    protected OnDataChangeListener mOnDataChangeListener;

    public BaseAdapter1(Context context) {
        mContext = context;
    }

    /**
     * The item at position, or null outside the list.
     */
    public T getItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<T> getDataList() {
        // The live list, not a copy; changes made to it need a notify call by the caller.
        return mDataList;
    }

    /**
     * Replaces the data (null means empty) and redraws the list.
     */
    public void setDataList(List<T> dataList) {
        // The given list is kept as is, so the caller's later changes show here and addData writes
        // into it.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
        dataChanged();
    }

    /**
     * Appends the items and redraws the list.
     */
    public void addData(List<T> dataList) {
        if (dataList == null) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
        dataChanged();
    }

    /**
     * Removes all items and redraws the list.
     */
    public void clean() {
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged();
        // Listener and notify run even when the list was already empty; the listener is told 0.
        dataChanged();
    }

    public void setOnItemClickListener(ClickEvents.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        mOnDataChangeListener = listener;
    }

    private void dataChanged() {
        if (mOnDataChangeListener != null) {
            // Runs after notifyDataSetChanged, with the count after the change.
            mOnDataChangeListener.onDataChanged(getItemCount());
        }
    }
}
