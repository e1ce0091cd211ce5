package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.location.LocationHelper;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.baidu.location.BDLocation;
import com.ixvevo.app.Api.AResponse.model.DataBean;
import com.ixvevo.app.Other.Adapter.RegionAdapter;
import com.ixvevo.app.Presenter.Activity.ProfilePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Contract.RegionView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: the current-location row on top, then the server's area list; the row tapped is
 * saved as the profile's city and its name handed back through the finish callback.
 */
public class RegionImpl<T extends MBasePresenter> extends MBaseImpl<T> implements RegionView {

    private RecyclerView recyclerView;
    private RegionAdapter adapter;
    private LocationHelper locationHelper;

    private String selectedId;
    private String selectedName;
    /** The city of the last fix, or null while locating or after a failure. */
    private String locationCity;

    public RegionImpl(Activity activity, Context context, boolean isInit) {
        super(activity, context, isInit);
    }

    /**
     * Stores the current region (id and name) and the callback, then builds the screen.
     */
    public void setData(String regionId, String region, BaseActivity.FinishCallback finishCallback) {
        this.selectedId = regionId;
        this.selectedName = region;
        this.mFinishListener = finishCallback;
        // init() runs last because initView hands selectedId and selectedName to the adapter, so
        // both must be set before it.
        init();
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.profile_region_title));
        recyclerView = $(R.id.rv_region);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RegionAdapter(getContext());
        adapter.setSelectedId(selectedId);
        adapter.setSelectedName(selectedName);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on a position that has no item does nothing.
                DataBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (position == 0) {
                    // The location row: a found city is chosen like any other; otherwise tapping
                    // it locates again.
                    if (TextUtils.isEmpty(locationCity)) {
                        locate();
                    } else {
                        // The located city has no server id, so it is saved under
                        // RegionAdapter.LOCATION_ID_KEY together with the city name.
                        verify(RegionAdapter.LOCATION_ID_KEY, locationCity, mFinishListener);
                    }
                    return;
                }
                verify(item.getId(), item.getName(), mFinishListener);
            }
        });
    }

    @Override
    public void initData() {
        ((ProfilePresenter) mPresenter).getRegions(new SuccessCallback<List<DataBean>>() {
            @Override
            public void onSuccess(List<DataBean> regions) {
                // The adapter puts the location row into the very list it is given, so it gets a
                // list of its own.
                adapter.setDataList(regions == null ? new ArrayList<DataBean>() : new ArrayList<>(regions));
                // Locating starts only after the list is set, so the status lands on the location
                // row the adapter has just added. If the area list never arrives, no fix is asked
                // for.
                locate();
            }
        });
    }

    /** Asks for one fix and shows its city (or the failure) in the location row. */
    private void locate() {
        // The city is cleared first, so a tap on the row while locating finds no city and starts a
        // new request.
        locationCity = null;
        adapter.setLocationStatus(RegionAdapter.STATE_LOADING, null);
        // Created on the first request and reused for every later tap on the location row.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getContext());
        }
        locationHelper.requestLocation(new LocationHelper.OnLocationListener() {
            @Override
            public void onSuccess(BDLocation location) {
                String city = location.getCity();
                // A fix without a city counts as a failure: the row shows the failure, and tapping
                // it locates again.
                if (TextUtils.isEmpty(city)) {
                    onFailed();
                    return;
                }
                locationCity = city;
                adapter.setLocationStatus(RegionAdapter.STATE_SUCCESS, city);
            }

            @Override
            public void onFailed() {
                locationCity = null;
                adapter.setLocationStatus(RegionAdapter.STATE_FAIL, null);
            }
        });
    }

    /**
     * Saves the region as the profile's city; on success the row is checked and the name goes back
     * through the callback before the screen closes.
     */
    @Override
    public void verify(final String key, final String name, final BaseActivity.FinishCallback finishCallback) {
        ((ProfilePresenter) mPresenter).modifyCity(key, name, new ClickEvents.FinishCallback() {
            @Override
            public void onFinishSuccess(Object result) {
                try {
                    // The check mark moves only after the server has accepted the city. After a
                    // failure the earlier selection stays checked.
                    adapter.setSelectedId(key);
                    adapter.notifyDataSetChanged();
                    if (finishCallback != null) {
                        // The caller gets the region's name, not its id.
                        finishCallback.finish(name);
                    }
                    finish();
                } catch (Exception e) {
                    CommonUtil.saveException(e);
                }
            }

            @Override
            public void onFinishFail(Object error) {
                // The screen stays open with its selection unchanged, so another row can be tried.
                showToastFail("").showDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
