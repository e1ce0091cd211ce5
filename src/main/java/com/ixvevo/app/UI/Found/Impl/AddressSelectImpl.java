/*
 * Runs the address picker screen. initData shows any addresses already held and requests a Baidu
 * location fix. When the fix arrives, the city and district are stored and a nearby POI search
 * starts; its results fill the adapter, with a city-level entry put first. Pressing the keyboard's
 * search action runs an address search in the stored city, and it replaces the list. Choosing a
 * row or the no-address option passes an AddressBody to the FinishCallback given to startInit and
 * closes the screen.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.ClearEditHelper;
import com.android.commonbase.Utils.location.BaiduLocationHelper;
import com.android.commonbase.Utils.location.GeoSearchHelper;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Adapter.AddressBody;
import com.ixvevo.app.UI.Found.Adapter.AddressSelectAdapter;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectImpl<T extends MBasePresenter> extends MBaseImpl<T> implements TextView.OnEditorActionListener, ClickEvents.OnItemClickListener {

    private String TAG = AddressSelectImpl.class.getSimpleName();

    //返回
    private TextView closeTv;
    //内容列表
    private RecyclerView recyclerView;
    //数据适配器
    private AddressSelectAdapter addressAdapter;
    //地址
    private List<AddressBody> addressList = new ArrayList<>();
    //输入框
    private EditText searchEt;
    private ImageView delIv;

    /**
     * The latest location fix. nearby() reads its coordinates, so it must be set before nearby()
     * runs.
     */
    private BDLocation mCurLocation;

    //百度地图定位
    private BaiduLocationHelper baiduLocation;

    boolean hasLocation = false;

    public AddressSelectImpl(Activity activity) {
        super(activity, activity, true);
        Log.i(TAG, "AddressSelectImpl.");
    }

    @Override
    public void initView() {
        Log.i(TAG, "initView.");
        closeTv = (TextView) findViewById(R.id.closeTv);
        recyclerView = (RecyclerView) findViewById(R.id.addressRecycleView);
        searchEt = (EditText) findViewById(R.id.searchEt);
        delIv = (ImageView) findViewById(R.id.delIv);
        searchEt.setOnEditorActionListener(this);
        //列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        addressAdapter = new AddressSelectAdapter(getContext());
        addressAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(addressAdapter);
        // Must be looked up here before setListener registers its click handler.
        noAddressLayout = (LinearLayout) findViewById(R.id.noAddressLayout);
        new ClearEditHelper(searchEt,delIv);
    }

    @Override
    public void setListener() {
        Log.i(TAG, "setListener.");
        closeTv.setOnClickListener(this);
        noAddressLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Log.i(TAG, "initData.");
        // On first use the list is still empty, so only the location request runs.
        if (addressList != null && addressList.size() > 0) {
            addressAdapter.setDataList(addressList);
        }
        locationStart();
    }

    /**
     * The callback is stored before init(), because onClick and onItemClick call
     * mFinishListener.finish without a null check.
     */
    public void startInit(BaseActivity.FinishCallback finishCallback) {
        this.mFinishListener = finishCallback;
        init();
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick.");
        switch (v.getId()) {
            case R.id.closeTv:
                finish();
                break;
            // Returns a title-only choice with empty details and coordinates "0.0", so the
            // receiver gets no null fields.
            case R.id.noAddressLayout:
                AddressBody body = new AddressBody();
                body.address = getContext().getString(R.string.found_select_address_tite);
                body.addressDetails = "";
                body.latitude = "0.0";
                body.longitude = "0.0";
                mFinishListener.finish(body);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position indexes the adapter's data, which is addressList after the last
        // setDataList.
        AddressBody bean = addressAdapter.getItem(position);
        mFinishListener.finish(bean);
        finish();
    }

    // 开始定位
    private void locationStart() {
        // The helper is created once and reused by later calls.
        if (baiduLocation == null) {
            baiduLocation = new BaiduLocationHelper(getContext());
        }
        baiduLocation.requestLocation(new BaiduLocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation bdLocation) {
                Log.i(TAG, "baiduLocation onSuccess:" + new Gson().toJson(bdLocation));
                mCurLocation = bdLocation;
                hasLocation = true;
                // The nearby search starts as soon as the fix is stored, without waiting for the
                // Runnable below.
                nearby();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bdLocation == null) {
                            return;
                        }
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(bdLocation.getRadius())
                                .direction(bdLocation.getDirection())
                                .latitude(bdLocation.getLatitude())
                                .longitude(bdLocation.getLongitude()).build();

                        // City and district are written on the UI thread. search() does nothing
                        // until mCity is set, and the leading nearby entry reads both values.
                        mCity = bdLocation.getAddress().city;
                        mDistrict = bdLocation.getAddress().district;
                    }
                });

            }

            @Override
            public void onFailed() {
                Log.i(TAG, "baiduLocation onFailed.");
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled and consumed; other actions return false and keep
        // their default handling. Exceptions from hiding the keyboard or searching are logged and
        // not rethrown.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //进行查询
            try {
                KeyboardUtils.hideKeyboard(getActivity());
                search();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logException(e);
            }
            return true;
        }
        return false;
    }

    private String mCity, mDistrict;
    private LinearLayout noAddressLayout;

    /**
     * 按当前城市和输入的关键字搜索地址
     */
    private void search() {
        String text = searchEt.getText().toString().trim();
        // Does nothing until a location fix has supplied mCity, or when the trimmed keyword is
        // empty (for example, "  ").
        if (TextUtils.isEmpty(mCity) || TextUtils.isEmpty(text)) {
            return;
        }
        GeoSearchHelper.searchAddress(mCity, text, new GeoSearchHelper.SearchCallback() {
            @Override
            public void onSuccess(List<GeoSearchHelper.AddressInfo> list) {
                // Only a non-empty reply replaces the list, so an empty or null reply keeps the
                // rows already shown.
                if (list != null && list.size() > 0) {
                    Log.i(TAG, new Gson().toJson(list));
                    addressList.clear();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            GeoSearchHelper.AddressInfo bean = list.get(i);
                            AddressBody addressBody = new AddressBody();
                            addressBody.address = bean.address;
                            // City and district are joined with no separator, and the coordinates
                            // become strings by concatenating them with "".
                            addressBody.addressDetails = bean.city + bean.district;
                            addressBody.latitude = "" + bean.latitude;
                            addressBody.longitude = "" + bean.longitude;
                            addressList.add(addressBody);
                        }
                        Log.i(TAG, new Gson().toJson(addressList));
                        addressAdapter.setDataList(addressList);
                    }
                }
            }
        });
    }

    private void nearby() {
        // A new PoiSearch and listener are created on every call.
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                Log.i(TAG, "onGetPoiResult:" + new Gson().toJson(poiResult));

                // Only a successful, non-empty result replaces the list; a failure or empty reply
                // leaves the current rows.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult != null
                        && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                    addressList.clear();
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        PoiInfo bean = poiResult.getAllPoi().get(i);
                        AddressBody body = new AddressBody();
                        body.address = bean.name;
                        body.addressDetails = bean.address;
                        body.latitude = "" + bean.getLocation().latitude;
                        body.longitude = "" + bean.getLocation().longitude;
                        addressList.add(body);
                    }
                    // A city-level entry goes to index 0 and borrows the first POI's coordinates;
                    // the list is known to be non-empty here. POIs [P1, P2] become [city, P1, P2],
                    // with the city at P1's position, and the adapter's default curIndex 0 marks
                    // this entry.
                    AddressBody body = new AddressBody();
                    body.address = mCity;
                    body.addressDetails = mCity + mDistrict;
                    body.longitude = addressList.get(0).longitude;
                    body.latitude = addressList.get(0).latitude;
                    addressList.add(0, body);
                    addressAdapter.setDataList(addressList);
                }
            }

            // Only searchNearby is issued, so these detail and indoor callbacks are left empty.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Searches for the fixed keyword 购物 around mCurLocation with radius 1000, asking for up to
        // 20 results per page.
        PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption();
        nearbyOption.keyword("购物");
        nearbyOption.location(new LatLng(mCurLocation.getLatitude(), mCurLocation.getLongitude()));
        nearbyOption.radius(1000);
        nearbyOption.pageCapacity(20);
        mPoiSearch.searchNearby(nearbyOption);
    }

}
