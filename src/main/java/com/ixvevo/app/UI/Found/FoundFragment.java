/*
 * Found tab fragment that inflates fragment_found and builds FoundImpl on the inflated view, with
 * a FoundPresenter on top. The host can ask for a scroll to the top through setParam.
 */
package com.ixvevo.app.UI.Found;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Community.FoundPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.FoundImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

/**
 * 发现页
 */
@Keep
public class FoundFragment extends BaseNormalFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_found, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        // Uses mView, so onCreateView must have run first.
        mImpl = new FoundImpl<>(getActivity(), mView);
        mPresenter = new FoundPresenter<>(mImpl);//新建Presenter
        mImpl.init();
    }

    public void setParam(String param) {//传入的text标签
        // Only the exact string "toFound" does anything; null, any other value, or a call made
        // before init created mImpl is ignored.
        if (param != null && mImpl != null) {
            if (param.equals("toFound")) {//去发现页
                ((FoundImpl) mImpl).scrollToTop();
            }
        }
    }
}
