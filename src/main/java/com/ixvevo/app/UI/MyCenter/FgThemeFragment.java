/*
 * Shows the favourite-theme list and exposes its edit and selection state to the host. init builds
 * a ThemeImpl with a FavoriteThemePresenter and binds it to the fragment's view. The public
 * methods forward to that ThemeImpl. Until init has set mImpl, each of them does nothing or
 * returns a neutral value: 0, null or false.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Api.FavoriteTheme.FavoriteThemeRespone;
import com.ixvevo.app.Presenter.Activity.FavoriteThemePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ThemeImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

import java.util.List;

public class FgThemeFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_favorites_theme, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new ThemeImpl<>(getActivity(), this.getContext(), false);
        // bindView below uses getView(), which only returns the view once onCreateView has
        // returned, so init must run after that.
        mPresenter = new FavoriteThemePresenter<>(mImpl);

        ((ThemeImpl) mImpl).bindView(getView());
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean isEditing) {
        if (mImpl != null) {
            ((ThemeImpl) mImpl).setEditMode(isEditing);
        }
    }

    /**
     * The count comes from ThemeImpl's getItemCount.
     */
    public int getCount() {
        if (mImpl != null)
            return ((ThemeImpl) mImpl).getItemCount();
        return 0;
    }

    /**
     * Returns ThemeImpl's selected items, not the whole list.
     */
    public List<FavoriteThemeRespone.DataBeanX.DataBean> getItems() {
        if (mImpl != null)
            return ((ThemeImpl) mImpl).getSelectedItems();
        return null;
    }

    /**
     * Clears the current selection in ThemeImpl; nothing is fetched here.
     */
    public void reload() {
        if (mImpl != null)
            ((ThemeImpl) mImpl).clearSelection();
    }

    /**
     * True only when ThemeImpl's isAllSelected reports every item selected.
     */
    public boolean hasMore() {
        if (mImpl != null)
            return ((ThemeImpl) mImpl).isAllSelected();
        return false;
    }

    /**
     * Refreshes the list through ThemeImpl's reloadSilently.
     */
    public void loadMore() {
        if (mImpl != null)
            ((ThemeImpl) mImpl).reloadSilently();
    }

}
