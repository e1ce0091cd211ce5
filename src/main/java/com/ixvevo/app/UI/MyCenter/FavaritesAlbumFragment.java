/*
 * Fragment for favorite albums. Once init has set mImpl, every public method forwards to
 * FavaritesAlbumImpl. Before that, the guarded accessors return 0, null or false or do nothing.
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
import com.ixvevo.app.UI.MyCenter.Impl.FavaritesAlbumImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

import java.util.List;

public class FavaritesAlbumFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView so that init can hand the same view to the impl.
        mView = inflater.inflate(R.layout.fragment_favorites_diy,container,false);
        return mView;
    }

    @Override
    public void init() {
        mImpl = new FavaritesAlbumImpl<>(getActivity(),getContext(), false);
        mPresenter = new AlbumCollectPresenter<>(mImpl);
        ((FavaritesAlbumImpl)mImpl).setView(mView);
    }

    /**
     * Does nothing before init has created mImpl.
     */
    public void setEditMode(boolean editMode) {
        if(mImpl != null)
            ((FavaritesAlbumImpl) mImpl).setEditMode(editMode);
    }

    /**
     * Returns 0 before init.
     */
    public int getCount() {
        return mImpl != null ? ((FavaritesAlbumImpl)mImpl).getSelectedCount() : 0;
    }

    /**
     * Returns null before init, so callers must handle a null list.
     */
    public List<String> getSelectedImages() {
        return  mImpl != null ? ((FavaritesAlbumImpl)mImpl).getSelectedIds() : null;
    }

    public void setSelectAll(boolean selectAll) {
        if(mImpl != null) {
            ((FavaritesAlbumImpl) mImpl).setAllChecked(selectAll);
        }
    }

    /**
     * Returns false before init.
     */
    public boolean isAllSelected() {
        return mImpl != null ? ((FavaritesAlbumImpl)mImpl).isAllChecked() : false;
    }

    /**
     * Has no null check, unlike the methods above, so it must be called only after init has set
     * mImpl. The listener is passed to removeSelected.
     */
    public void setSelectionListener(SuccessCallback listener){
        ((FavaritesAlbumImpl)mImpl).removeSelected(listener);
    }
}
