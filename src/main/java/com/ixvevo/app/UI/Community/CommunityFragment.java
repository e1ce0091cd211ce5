package com.ixvevo.app.UI.Community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.Impl.CommunityHomeImpl;
import com.ixvevo.app.Presenter.Community.CommunityHandlerPresenter;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

/**
 * 圈子
 */
public class CommunityFragment extends BaseNormalFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_community, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new CommunityHomeImpl<>(getActivity(),getContext());
        mPresenter = new CommunityHandlerPresenter<>(mImpl);
    }
}
