/*
 * Fragment for the main gallery: onCreateView inflates the layout and keeps it in mView, and init
 * then gives that view to a GalleryImpl paired with a TagSearchPresenter, which loads the newest
 * images page by page.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Favorites.TagSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.GalleryImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class AnjouGalleyFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in mView because init passes it to GalleryImpl, and attachToRoot is
        // false since the container attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_anjou_galley, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new GalleryImpl<>(getActivity(),mView);
        mPresenter = new TagSearchPresenter<>(mImpl);
        mImpl.init();
    }
}
