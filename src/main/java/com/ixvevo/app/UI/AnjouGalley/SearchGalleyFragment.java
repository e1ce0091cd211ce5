/*
 * Fragment listing images that match a keyword: it mirrors the album search fragment and even
 * inflates the same fragment_anjou_search layout, but builds an ImageSearchView with an
 * AlbumSearchPresenter, and search and reload forward a keyword or clear the results.
 */
package com.ixvevo.app.UI.AnjouGalley;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Favorites.AlbumSearchPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.impl.ImageSearchView;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class SearchGalleyFragment extends BaseNormalFragment {


    /**
     * Storing the keyword in the arguments bundle lets init read it back even after the fragment
     * is recreated.
     */
    public static SearchGalleyFragment newInstance(String keywords) {
        SearchGalleyFragment fragment = new SearchGalleyFragment();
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
    public void init() {
        Bundle arguments = getArguments();
        // An empty keyword is used when no arguments bundle was set.
        String keywords = arguments != null ? arguments.getString("keywords") : "";
        ImageSearchView imageSearchView = new ImageSearchView(getActivity(), mView, keywords);
        mImpl = imageSearchView;
        mPresenter = new AlbumSearchPresenter<>(mImpl);
        mImpl.init();
    }

    /**
     * Valid only after init has made mImpl an ImageSearchView; the cast depends on it.
     */
    public void search(String keyword) {
        ((ImageSearchView) mImpl).search(keyword);
    }

    /**
     * Clears the shown results without starting a new search.
     */
    public void reload() {
        ((ImageSearchView) mImpl).clear();
    }
}
