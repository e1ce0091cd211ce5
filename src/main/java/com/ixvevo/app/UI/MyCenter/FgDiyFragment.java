/*
 * Fragment that shows the user's DIY favorites and forwards selection commands to a DiyImpl
 * created in init, for use by the hosting screen. setEditMode, getSelectedCount,
 * getSelectedImages, selectAll and isAllSelected do nothing or return 0, null or false until init
 * has created mImpl.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Api.ABody.BodyCollectionAccess;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.DiyImpl;
import com.ixvevo.app.Utils.Base.BaseNormalFragment;
import com.ixvevo.app.Presenter.Favorites.DiyPresenter;

import java.util.List;

/**
 * 我的diy
 */

public class FgDiyFragment extends BaseNormalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_favorites_diy, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void init() {
		// The presenter is built from mImpl, so mImpl must exist first; initView then binds to the
		// view inflated in onCreateView.
		mImpl = new DiyImpl(getActivity(), getContext(), false);
		mPresenter = new DiyPresenter<>(mImpl);

		((DiyImpl) mImpl).initView(getView());
	}

	public void setEditMode(boolean isEditMode) {
		if (mImpl != null) {
			((DiyImpl) mImpl).setEditMode(isEditMode);
		}
	}

	public int getSelectedCount() {
		if (mImpl != null) {
			return ((DiyImpl) mImpl).getSelectedCount();
		}
		return 0;
	}

	public List<BodyCollectionAccess.CollectionImg> getSelectedImages() {
		if (mImpl != null) {
			return ((DiyImpl) mImpl).getSelectedImages();
		}
		// Returns null, not an empty list, so callers must handle both cases.
		return null;
	}

	public void selectAll() {
		if (mImpl != null) {
			((DiyImpl) mImpl).selectAll();
		}
	}

	public boolean isAllSelected() {
		if (mImpl != null) {
			return ((DiyImpl) mImpl).isAllSelected();
		}
		return false;
	}

	public void deleteSelected() {
		((DiyImpl) mImpl).deleteSelected();
	}
}
