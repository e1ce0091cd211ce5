/*
 * Hosts the "my center" page. onCreateView inflates fragment_mycenter into mView, and init pairs a
 * MyCenterImpl, built from the host activity and this fragment's context, with a CommentPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Activity.CommentPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MyCenterImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class MyCenterFragment extends BaseNormalFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mycenter, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        // getActivity() and getContext() return null while the fragment is detached, so init must
        // run while it is attached.
        mImpl = new MyCenterImpl<>(getActivity(), this.getContext());
        mPresenter = new CommentPresenter<>(mImpl);
    }
}
