/*
 * Home tab fragment. onCreateView inflates fragment_home into mView, and init later hands that
 * view to HomeImpl, wraps the impl in a BannerPresenter and initializes it.
 */
package com.ixvevo.app.UI.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Album.BannerPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Impl.HomeImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class HomeFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void init() {
        // Uses mView, so it depends on onCreateView having inflated the layout.
        mImpl  = new HomeImpl<>(getActivity(),mView);
        mPresenter = new BannerPresenter<>(mImpl);
        mImpl.init();
    }
}
