/*
 * Shows the favourite-video list and lets the host drive its edit mode and selection. init pairs a
 * VideosImpl with a FavoriteVideoPresenter and binds it to the fragment's view. Every public
 * method forwards to that VideosImpl. Before init, each one falls back to doing nothing or
 * returning 0, null or false.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;
import com.ixvevo.app.Presenter.Activity.FavoriteVideoPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.VideosImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

import java.util.List;

public class FgVideosFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_favorites_videos, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new VideosImpl<>(getActivity(), this.getContext(), false);
        // getView() below is non-null only after onCreateView has returned mView, so init has to
        // be called after view creation.
        mPresenter = new FavoriteVideoPresenter<>(mImpl);

        ((VideosImpl) mImpl).bindView(getView());
    }

    /**
     * Switches the list in or out of edit mode; ignored before init.
     */
    public void setEditMode(boolean isEditing) {
        if (mImpl != null) {
            ((VideosImpl) mImpl).setEditMode(isEditing);
        }
    }

    /**
     * Number of items VideosImpl holds, as its getItemCount reports.
     */
    public int getCount() {
        if (mImpl != null)
            return ((VideosImpl) mImpl).getItemCount();
        return 0;
    }

    /**
     * Hands back the videos currently selected, as opposed to all loaded videos.
     */
    public List<FavoriteVideoRespone.DataBeanX.DataBean> getItems() {
        if (mImpl != null)
            return ((VideosImpl) mImpl).getSelectedItems();
        return null;
    }

    /**
     * Only clears the selection kept by VideosImpl.
     */
    public void reload() {
        if (mImpl != null)
            ((VideosImpl) mImpl).clearSelection();
    }

    /**
     * Mirrors VideosImpl's isAllSelected, so it is true only when every item is selected.
     */
    public boolean hasMore() {
        if (mImpl != null)
            return ((VideosImpl) mImpl).isAllSelected();
        return false;
    }

    /**
     * Triggers VideosImpl's reloadSilently.
     */
    public void loadMore() {
        if (mImpl != null)
            ((VideosImpl) mImpl).reloadSilently();
    }
}
