/*
 * Shows one of three share lists, chosen by an int type. newInstance stores the type in the
 * arguments Bundle, and onCreateView reads it back and inflates the matching layout. init then
 * passes both the type and the inflated view to a MyShareListView driven by a MySharePresenter.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Presenter.Activity.MySharePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.MyShareImpl;
import com.ixvevo.app.UI.MyCenter.Impl.MyShareListView;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;

public class FgMyShareFragment extends BaseNormalFragment {

    /**
     * Stays 0 when the fragment has no arguments, so the layout chosen then depends on which
     * MyShareImpl constant, if any, equals 0.
     */
    private int type = 0;

    public static FgMyShareFragment newInstance(int type) {
        FgMyShareFragment fragment = new FgMyShareFragment();
        Bundle args = new Bundle();
        // Keeping the type in the arguments Bundle lets the framework hand it back when it
        // re-creates the fragment.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
        // A type matching none of the three constants leaves mView untouched, so onCreateView
        // returns whatever mView held before.
        if (type == MyShareImpl.REVIEW_TYPE) {
            mView = inflater.inflate(R.layout.fragment_myshare_review, container, false);
        } else if (type == MyShareImpl.PUBLISH_TYPE) {
            mView = inflater.inflate(R.layout.fragment_myshare_publish, container, false);
        } else if (type == MyShareImpl.ADOPTED_TYPE) {
            mView = inflater.inflate(R.layout.fragment_myshare_adopted, container, false);
        }

        return mView;
    }

    @Override
    public void init() {
        // The same type passed to newInstance is handed on to setView together with the inflated
        // view.
        mImpl = new MyShareListView<>(getActivity(), this.getContext(), false);
        mPresenter = new MySharePresenter<>(mImpl);
        ((MyShareListView) mImpl).setView(type, mView);
    }
}
