/*
 * Shows a Baidu map of the user's position together with a pageable list of nearby shops, their
 * markers and a keyword search mode. initData builds the shared paging request and starts
 * location. The first fix centers the map and triggers the first shop load. Each load goes through
 * requestShops, which fills the adapter, rebuilds every marker from the adapter's full nearby list
 * and decides whether load-more stays on. Whether the search field is focusable serves as the
 * search-mode flag that onClick and onEditorAction switch, and shop rows offer a
 * permission-guarded call dialog and a chooser that hands the route to an installed map app by
 * URI.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.BasePermissionActivity;
import com.android.commonbase.Utils.Dialog.dialogs.BaseDialog;
import com.android.commonbase.Utils.Dialog.dialogs.CommonDialog;
import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.AppUtil;
import com.android.commonbase.Utils.Utils.EditTextWatcher;
import com.android.commonbase.Utils.Utils.KeyboardUtils;
import com.android.commonbase.Utils.Utils.ScreenUtil;
import com.android.commonbase.Utils.location.CoordinateUtil;
import com.android.commonbase.Utils.location.LocationHelper;
import com.android.commonbase.Utils.Request.Callbacks.ResultCallback;
import com.ixvevo.app.Api.ABody.BodyNearShop;
import com.ixvevo.app.Api.AResponse.model.ShopInfo;
import com.ixvevo.app.Other.Adapter.PopListAdapter;
import com.ixvevo.app.Other.Adapter.ShopInfoAdapter;
import com.ixvevo.app.Presenter.Activity.ShopPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.Base.MBaseRefreshImpl;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.List;

/**
 * NearbyShopMapImpl
 * <p>
 * 附近的门店 - 地图
 */
public class NearbyShopMapImpl<T extends MBasePresenter> extends MBaseRefreshImpl<T>
        implements TextView.OnEditorActionListener, ClickEvents.OnItemClickListener {

    private EditText searchEt;
    private ImageView searchDelIv;
    private TextView cancelTv;
    private RecyclerView recyclerView;
    private ShopInfoAdapter shopAdapter;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationHelper locationHelper;
    /**
     * Last location fix. It is null until the first fix arrives, and until then the route action
     * and the locate button do nothing.
     */
    private BDLocation currentLocation;
    /**
     * Makes sure only the first fix recenters the map and starts the shop load; later fixes only
     * move the location dot.
     */
    private boolean firstLocate = true;

    /**
     * Shared paging request for the nearby list. It is null until initData runs, so onRefresh and
     * onLoadMore must not run before that, and its currentPage is advanced in place after each
     * full page.
     */
    private BodyNearShop shopRequest = null;

    public NearbyShopMapImpl(Activity activity, Context context, boolean mSwipeBack) {
        super(activity, context, mSwipeBack);
    }

    @Override
    public void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        // Starts out not focusable, so a tap reaches onClick as the switch into search mode
        // instead of opening the keyboard directly.
        searchEt.setFocusable(false);

        searchDelIv = (ImageView) findViewById(R.id.searchDelIv);
        // Ties the delete icon to the field's text.
        new EditTextWatcher(searchEt, searchDelIv);

        cancelTv = (TextView) findViewById(R.id.cancelTv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        shopAdapter = new ShopInfoAdapter(getContext(), this);
        recyclerView.setAdapter(shopAdapter);

        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Sets only the initial zoom; the center is set later by the first location fix.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));

        BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_nor);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, locationIcon, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showStoreInfoWindow(marker);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts at page 1, so requestShops replaces the nearby list instead
        // of appending to it.
        shopRequest.currentPage = 1;
        reloadShops();
    }

    @Override
    public void onLoadMore() {
        // Reuses currentPage as already advanced after the previous full page, so this fetches the
        // next page.
        reloadShops();
    }

    @Override
    public void setListener() {
        setOnClick(R.id.cancelTv, this);
        setOnClick(R.id.backIv, this);
        setOnClick(R.id.locationIv, this);
        setOnClick(R.id.searchEt, this);
        searchEt.setOnEditorActionListener(this);

        shopAdapter.setOnItemClickListener(this);
        shopAdapter.setShopActionListener(new ShopInfoAdapter.OnShopActionListener() {
            @Override
            public void onPhoneClick(ShopInfo info) {
                showCallConfirm(info);
            }

            @Override
            public void onRouteClick(ShopInfo info) {
                // Routing needs the user's position (the Baidu path reads it as origin), so the
                // tap is ignored before the first fix.
                if (currentLocation != null) {
                    showMapPicker(info);
                }
            }
        });
    }

    @Override
    public void initData() {
        shopRequest = new BodyNearShop();
        shopRequest.currentPage = 1;
        // pageSize is also the threshold in requestShops: a reply of exactly 100 items means
        // another page may exist.
        shopRequest.pageSize = 100;

        // The request has no coordinates yet; the first load is started from the location
        // callback.
        startLocating();
    }

    private void showCallConfirm(final ShopInfo info) {
        String contentTx = getContext().getResources().getString(R.string.uc_is_callphone);
        // The phone number goes on its own line under the question text.
        String number = "\n" + info.tel;
        String showMsg = contentTx + number;
        String centerTx = getContext().getResources().getString(R.string.common_ok);
        final CommonDialog mCallDialog = showTwoBtnDialog("", showMsg,
                getContext().getResources().getString(R.string.common_cancel), centerTx);

        mCallDialog.setCancelTextColor(Color.parseColor("#B8B8B8"));
        mCallDialog.setConfirmTextColor(Color.parseColor("#000000"));
        mCallDialog.setCancelListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int Tag, BaseDialog basedialog) {
                basedialog.dismiss();
            }
        });

        mCallDialog.setConfirmListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(int Tag, BaseDialog basedialog) {
                basedialog.dismiss();

                String storeName = getContext().getResources().getString(R.string.common_store);
                String messagTx = getContext().getResources().getString(R.string.common_nopermission, storeName);
                // The call is placed only from onAgreen, after the permission is granted;
                // otherwise nothing is dialed.
                requestPermission(Manifest.permission.CALL_PHONE, messagTx, new BasePermissionActivity.PermissionCallbackAdapter() {
                    @Override
                    public void onAgreen(String permission) {
                        ScreenUtil.callPhone(info.tel, getContext());
                    }
                });
            }
        });

        mCallDialog.showDialog();
    }

    private void showMapPicker(final ShopInfo info) {
        List<AppUtil.AppInfo> mapApps = ScreenUtil.getInstalledMapApps(getContext());
        // With no map app found, a toast is shown and no chooser opens.
        if (mapApps == null || mapApps.size() == 0) {
            String msg = getContext().getResources().getString(R.string.uc_install_maps);
            showToast(msg);
            return;
        }

        // A final copy lets the anonymous listener index the same list the popup displays.
        final List<AppUtil.AppInfo> mapApps2 = mapApps;
        PopListAdapter popListAdapter = new PopListAdapter(getContext());
        popListAdapter.setDataList(mapApps);
        popListAdapter.setOnItemClickListener(new ClickEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ((BaseNormalActivity) getActivity()).hidListPop();

                AppUtil.AppInfo mapApp = mapApps2.get(position);
                // Dispatches by package name. An entry that matches none of the three packages
                // only closes the popup.
                if (mapApp.packageName.equals("com.baidu.BaiduMap")) {
                    navigateByBaidu(info);
                } else if (mapApp.packageName.equals("com.autonavi.minimap")) {
                    navigateByAmap(info);
                } else if (mapApp.packageName.equals("com.tencent.map")) {
                    navigateByTencent(info);
                }
            }
        });
        ((BaseNormalActivity) getActivity()).showListPopWindow(getActivity().getWindow().getDecorView(), popListAdapter);
    }

    private void navigateByBaidu(ShopInfo info) {
        Intent intent = new Intent();
        // Origin is the last fix and destination is the shop, both sent unconverted and declared
        // as bd09ll, with the fix's city as region.
        intent.setData(Uri.parse("baidumap://map/direction?region="
                        + currentLocation.getCity()
                        + "&origin="
                        + currentLocation.getLatitude()
                        + ","
                        + currentLocation.getLongitude()
                        + "&destination="
                        + info.getLatitude()
                        + ","
                        + info.getLongitude()
                        + "&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo"
        ));
        getContext().startActivity(intent);
    }

    private void navigateByAmap(ShopInfo info) {
        // Unlike the Baidu path, the shop coordinates pass through CoordinateUtil.convert first,
        // and only the destination and shop name go into the URI.
        LatLng latLng = CoordinateUtil.convert(new LatLng(
                info.getLatitude(), info.getLongitude()));

        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("amap")
                .append("&lat=")
                .append(latLng.latitude)
                .append("&lon=")
                .append(latLng.longitude)
                .append("&keywords=" + info.shopName)
                .append("&dev=")
                .append(0)
                .append("&style=").append(2);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Restricts the intent to the Amap package, so no other app receives this URI.
        intent.setPackage("com.autonavi.minimap");
        getContext().startActivity(intent);
    }

    private void navigateByTencent(ShopInfo info) {
        LatLng latLng = CoordinateUtil.convert(new LatLng(
                info.getLatitude(), info.getLongitude()));

        // Uses the same converted destination as the Amap path. The intent sets no package, so any
        // app that handles the qqmap scheme can receive it.
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&tocoord=")
                .append(latLng.latitude)
                .append(",")
                .append(latLng.longitude)
                .append("&to=" + info.shopName);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        getContext().startActivity(intent);
    }

    private void reloadShops() {
        // Clears any keyword so the nearby listing is not filtered; searchShops uses its own body
        // instead.
        shopRequest.shopName = null;
        requestShops(shopRequest, false);
    }

    /**
     * Search sends its own request from page 1 at the same place; the nearby listing's page and
     * keyword are left alone.
     */
    private void searchShops(String keyword) {
        BodyNearShop search = new BodyNearShop();
        search.currentPage = 1;
        search.pageSize = shopRequest.pageSize;
        search.lat = shopRequest.lat;
        search.lng = shopRequest.lng;
        search.shopName = keyword;
        requestShops(search, true);
    }

    private void requestShops(final BodyNearShop body, final boolean isSearch) {
        ((ShopPresenter) mPresenter).loadNearShops(body, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onShopsLoaded((List<ShopInfo>) o);
            }

            @Override
            public void onFailed(String code, String error) {
                // On failure only the refresh indicator stops; the list, the markers and
                // currentPage stay as they were.
                refreshFinished();
            }

            public void onShopsLoaded(List<ShopInfo> result) {
                refreshFinished();

                if (result != null) {
                    for (ShopInfo shopInfo : result) {
                        // item type: 3 for search results, 5 for nearby shops
                        if (isSearch) {
                            shopInfo.type = 3;
                        } else {
                            shopInfo.type = 5;
                        }
                    }
                }

                if (isSearch) {
                    shopAdapter.setSearchResults(result);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // Checked before the increment below, so page 1 replaces the nearby list and
                    // later pages are appended.
                    if (shopRequest.currentPage == 1) {
                        shopAdapter.setNearShops(result);
                    } else {
                        shopAdapter.appendNearShops(result);
                    }

                    // Markers are built from the adapter's whole nearby list, not just this page,
                    // because addStoreMarkers clears the map first.
                    addStoreMarkers(shopAdapter.getNearShops());

                    // Example: page 1 returns 100 items, so currentPage becomes 2 and load-more
                    // stays on. A later page of 37 items, or a null reply, turns load-more off and
                    // leaves currentPage unchanged.
                    if (result != null && result.size() == shopRequest.pageSize) {
                        ++shopRequest.currentPage;
                        setLoadMore(true);
                    } else {
                        setLoadMore(false);
                    }

                    if (shopRequest.currentPage == 1 && result != null && result.size() > 0) {

                    }
                }
            }
        });
    }

    private Marker addStoreMarkers(List<ShopInfo> points) {
        // Removes the existing overlays so that markers from earlier loads are not duplicated.
        baiduMap.clear();
        Marker marker = null;
        for (ShopInfo info : points) {
            LatLng LatLng = new LatLng(info.getLatitude(), info.getLongitude());

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.store_icon_nor);

            MarkerOptions option = new MarkerOptions()
                    .position(LatLng)
                    .icon(bitmapDescriptor);

            Marker overlay = (Marker) baiduMap.addOverlay(option);

            Bundle bundle = new Bundle();
            // The shop travels with its marker under the key "shopInfo", which showStoreInfoWindow
            // reads back on a tap.
            bundle.putSerializable("shopInfo", info);
            overlay.setExtraInfo(bundle);

            // Keeps the first marker added as the return value; an empty list returns null.
            if (marker == null) {
                marker = overlay;
            }
        }

        return marker;
    }

    private void startLocating() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getContext());
        }
        locationHelper.requestLocation(new LocationHelper.OnLocationListener() {
            @Override
            public void onSuccess(final BDLocation location) {
                // The listener may be called off the main thread, so map and request updates are
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a fix that comes without data or after the map view is gone.
                        if (location == null || mapView == null) {
                            return;
                        }

                        currentLocation = location;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(location.getDirection()).latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                        // Only the first fix centers the map, fills the request coordinates from
                        // the fix and loads page 1 of nearby shops.
                        if (firstLocate) {
                            firstLocate = false;

                            moveToLocation(location);

                            shopRequest.lat = "" + location.getLongitude();
                            shopRequest.lng = "" + location.getLatitude();
                            reloadShops();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private LatLng showStoreInfoWindow(Marker marker) {
        // Reads back the ShopInfo attached in addStoreMarkers and labels a button with its name.
        ShopInfo shopInfo = (ShopInfo) marker.getExtraInfo().getSerializable("shopInfo");

        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.arrow_icon_nor);
        button.setText(shopInfo.shopName);

        // Projects the marker position to a screen point and back to a map coordinate, which
        // becomes the window's anchor.
        Point point = baiduMap.getProjection().toScreenLocation(marker.getPosition());
        LatLng ll = baiduMap.getProjection().fromScreenLocation(point);

        // Shows the button as the info window at that point, offset by -40 on the y axis.
        InfoWindow mInfoWindow = new InfoWindow(button, ll, -40);
        baiduMap.showInfoWindow(mInfoWindow);

        return ll;
    }

    private void moveToLocation(BDLocation location) {
        // Centers the map on the fix; the city and district come from the fix's address.
        planDrivingRoute(new LatLng(location.getLatitude(), location.getLongitude()),
                location.getAddress().city, location.getAddress().district);
    }

    private void routeToShop(ShopInfo info) {
        // Centers the map on the shop's coordinates, with the shop's city and area as the route's
        // end node.
        planDrivingRoute(new LatLng(info.getLatitude(), info.getLongitude()),
                info.city, info.area);
    }

    private void planDrivingRoute(LatLng LatLng, String city, String area) {
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();

        PlanNode stNode = PlanNode.withLocation(LatLng);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(city, area);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));

        mSearch.destroy();

        // Whatever the route search returns, the map is animated to center on the given point.
        MapStatusUpdate status2 = MapStatusUpdateFactory.newLatLng(LatLng);
        baiduMap.animateMapStatus(status2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationIv:
                // Recenters only once a fix exists.
                if (currentLocation != null) {
                    moveToLocation(currentLocation);
                }
                break;
            case R.id.cancelTv:
            case R.id.backIv:
                // A focusable field means search mode. Cancel or back then leaves search mode and
                // restores the nearby list; outside search mode the screen closes.
                if (searchEt.isFocusable()) {
                    searchEt.setText("");
                    searchEt.setFocusable(false);
                    searchEt.setFocusableInTouchMode(false);
                    KeyboardUtils.hideKeyboard(getActivity(), searchEt);
                    cancelTv.setVisibility(View.GONE);
                    shopAdapter.clearSearchResults();
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.searchEt:
                // Enters search mode only once; later taps while the field is focusable change
                // nothing here.
                if (!searchEt.isFocusable()) {
                    searchEt.setFocusable(true);
                    searchEt.setFocusableInTouchMode(true);
                    searchEt.requestFocus();
                    KeyboardUtils.showKeyboard(searchEt, getContext());
                    // Hides the refresh layout that holds the nearby list while searching. It is
                    // shown again on cancel or when search results arrive.
                    smartRefreshLayout.setVisibility(View.GONE);
                    cancelTv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        ShopInfo shopInfo = shopAdapter.getItem(position);
        // Tapping a row centers the map on that shop.
        routeToShop(shopInfo);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action with a non-blank trimmed keyword starts a search;
        // blank input is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEt.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                searchShops(keyword);

                // The keyboard and the cancel button are hidden after 100 ms. The field stays
                // focusable, so back still exits search mode.
                delay(100, new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideKeyboard(getActivity(), searchEt);
                        cancelTv.setVisibility(View.GONE);
                    }
                });
            }
        }
        // Returns false, so the event is not reported as consumed.
        return false;
    }

}
