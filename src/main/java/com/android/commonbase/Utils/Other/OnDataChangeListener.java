package com.android.commonbase.Utils.Other;

/**
 * Told the new item count when the data of a {@link BaseAdapter1} changes.
 */
public interface OnDataChangeListener {
    /**
     * count is the adapter's item count after the change; 0 once the list is emptied.
     */
    void onDataChanged(int count);
}
