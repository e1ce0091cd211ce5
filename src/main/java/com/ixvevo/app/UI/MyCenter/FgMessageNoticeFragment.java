/*
 * Shows the message-notice list. onCreateView inflates the layout and keeps it in rootView. init
 * then builds a MyNoticeListView, wraps it in a MessageNoticePresenter and hands it rootView. init
 * therefore depends on onCreateView having run first, because rootView starts as null.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Activity.MessageNoticePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MyNoticeListView;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class FgMessageNoticeFragment extends BaseNormalFragment {

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_message_notice, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new MyNoticeListView<>(getActivity(), this.getContext(), false);
        mPresenter = new MessageNoticePresenter<>(mImpl);

        ((MyNoticeListView) mImpl).setView(rootView);
    }
}
