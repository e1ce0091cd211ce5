package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

import com.android.commonbase.MvpBase.UIBase.MvpView;

/**
 * One list tab of the my-favorites screen (pictures or albums): bound to its fragment's view,
 * switched in and out of edit mode, reloaded, and asked about its selection.
 */
public interface FavoriteListView extends MvpView {

    /** Binds the tab to the fragment's inflated view and sets it up. */
    void setView(View view);

    /** Shows or hides the selection boxes. */
    void setEditMode(boolean editMode);

    /** Loads the list again from the first page. */
    void reload();

    /** Selects or clears every item. */
    void setAllChecked(boolean checked);

    boolean isAllChecked();

    int getSelectedCount();
}
