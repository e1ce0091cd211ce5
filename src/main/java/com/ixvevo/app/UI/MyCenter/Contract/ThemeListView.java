package com.ixvevo.app.UI.MyCenter.Contract;

import android.view.View;

import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeRespone;

import java.util.List;

/**
 * The favorite-articles tab: bound to its fragment's view, switched in and out of edit mode and asked about
 * its selection.
 */
public interface ThemeListView {

    /** Binds the tab to the fragment's inflated view and sets it up. */
    void bindView(View parentView);

    /** Shows or hides the selection boxes. */
    void setEditMode(boolean editMode);

    /**
     * The items checked in edit mode.
     */
    List<FavoriteThemeRespone.DataBeanX.DataBean> getSelectedItems();

    /**
     * Unchecks every item.
     */
    void clearSelection();

    /**
     * True when every item in the list is checked.
     */
    boolean isAllSelected();

    /**
     * Items in the list; zero when it is empty.
     */
    int getItemCount();

    /** Loads the first page again without a loading indicator. */
    void reloadSilently();
}
