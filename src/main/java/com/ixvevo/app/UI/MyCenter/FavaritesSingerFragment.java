/*
 * Fragment for favorite singers, built on FavoriteSingerImpl with an AlbumCollectPresenter and the
 * fragment_favorites_diy layout. Its public methods forward to the impl. They return 0, null or
 * false or do nothing while mImpl is null, and refresh also requires the fragment to be attached.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.Presenter.Favorites.AlbumCollectPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.FavoriteSingerImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

import java.util.List;

public class FavaritesSingerFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_favorites_diy,container,false);
        return mView;
    }

    @Override
    public void init() {
        mImpl = new FavoriteSingerImpl<>(getActivity(),getContext(), false);
        mPresenter = new AlbumCollectPresenter<>(mImpl);
        ((FavoriteSingerImpl)mImpl).setView(mView);
    }

    /**
     * Reloads only when init has run and the fragment is attached to an activity. In any other
     * case the call is ignored.
     */
    public void refresh() {
        if(mImpl != null && getActivity() != null && this.isAdded()) {
            ((FavoriteSingerImpl) mImpl).reload();
        }
    }

    public void setEditMode(boolean editMode) {
        if(mImpl != null)
            ((FavoriteSingerImpl)mImpl).setEditMode(editMode);
    }

    public int getCount() {
        return mImpl != null ? ((FavoriteSingerImpl)mImpl).getSelectedCount() : 0;
    }

    /**
     * Returns null before init, otherwise the impl's list of selected CollectionImg items.
     */
    public List<BodyCollectionAccess.CollectionImg> getSelectedImages() {
        return  mImpl != null ? ((FavoriteSingerImpl)mImpl).getSelectedImages() : null;
    }

    public void setSelectAll(boolean selectAll) {
        if(mImpl != null) {
            ((FavoriteSingerImpl) mImpl).setAllChecked(selectAll);
        }
    }

    public boolean isAllSelected() {
        return mImpl != null ? ((FavoriteSingerImpl)mImpl).isAllChecked() : false;
    }

    /**
     * Has no null check, so it must be called only after init. The listener is passed to
     * removeSelected.
     */
    public void setSelectionListener(SuccessCallback listener){
        ((FavoriteSingerImpl)mImpl).removeSelected(listener);
    }
}
