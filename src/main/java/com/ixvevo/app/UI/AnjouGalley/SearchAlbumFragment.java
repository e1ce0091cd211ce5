/*
 * Fragment listing albums that match a keyword: newInstance stores the keyword in the arguments,
 * init reads it back and builds an AlbumSearchView over the inflated layout with an
 * AlbumSearchPresenter, and search and reload let the host send a new keyword or clear the
 * results.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.AlbumSearchView;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class SearchAlbumFragment extends BaseNormalFragment {


    /**
     * The keyword travels in the arguments bundle rather than a field, so it can be read again in
     * init after the fragment is recreated.
     */
    public static SearchAlbumFragment newInstance(String keywords) {
        SearchAlbumFragment fragment = new SearchAlbumFragment();
        Bundle args = new Bundle();
        args.putString("keywords", keywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_anjou_search, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // Falls back to an empty keyword when no arguments were set, for example when the fragment
        // was built with the plain constructor.
        String keywords = arguments != null ? arguments.getString("keywords") : "";
        AlbumSearchView albumSearchView =  new AlbumSearchView(getActivity(),mView, keywords);
        mImpl = albumSearchView;
        mPresenter = new AlbumSearchPresenter<>(mImpl);
        mImpl.init();
    }

    /**
     * Must be called after init, which is where mImpl becomes the AlbumSearchView that this cast
     * expects.
     */
    public void search(String keyword){
        ((AlbumSearchView) mImpl).search(keyword);
    }

    /**
     * Only clears the view's results through AlbumSearchView.clear; no new search is started here.
     */
    public void reload(){
        ((AlbumSearchView) mImpl).clear();
    }

}
