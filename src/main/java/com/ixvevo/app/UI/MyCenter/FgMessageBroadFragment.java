/*
 * Message notice fragment. It inflates fragment_message_notice and, in init, hands that view to
 * MyInboxListView wired to a MessageBroadPresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Activity.MessageBroadPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MyInboxListView;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

/**
 * 描 述：消息通知fragment
 */
public class FgMessageBroadFragment extends BaseNormalFragment {   //消息通知
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in mView so that init can pass the same view to the impl.
        mView = inflater.inflate(R.layout.fragment_message_notice, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new MyInboxListView<>(getActivity(),getContext(), false);
        mPresenter = new MessageBroadPresenter<>(mImpl);
        ((MyInboxListView) mImpl).setView(mView);
    }
}
