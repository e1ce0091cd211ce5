/*
 * Shows one kind of the user's contributions. The type set before view creation chooses the
 * layout, and init passes the same type and view to MyContributeListView, which works with a
 * MyContributePresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Activity.MyContributePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.ContributeImpl;
import com.ixvevo.app.UI.MyCenter.Impl.MyContributeListView;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

/**
 * 描 述：我的投稿里选择的类型fragment
 */
public class FgContributeFragment extends BaseNormalFragment {
    /**
     * Defaults to 0 until setContributeType is called.
     */
    private int contributeType;     //投稿类型

    /**
     * Must be called before onCreateView, because the type decides which layout is inflated.
     */
    public void setContributeType(int type) {
        contributeType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A type that matches none of the three constants inflates nothing, so mView keeps its
        // earlier value, null on first creation.
        if (contributeType == ContributeImpl.REVIEW_TYPE) {
            mView = inflater.inflate(R.layout.fragment_contribute_review, container, false);
        } else if (contributeType == ContributeImpl.PUBLISH_TYPE) {
            mView = inflater.inflate(R.layout.fragment_contribute_publish, container, false);
        } else if (contributeType == ContributeImpl.ADOPTED_TYPE) {
            mView = inflater.inflate(R.layout.fragment_contribute_adopted, container, false);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        mImpl = new MyContributeListView<>(getActivity(),getContext(), false);
        mPresenter = new MyContributePresenter<>(mImpl);
        ((MyContributeListView) mImpl).setView(contributeType,mView);
    }
}
