/*
 * Wraps one Baidu LocationClient set up for a single fix in bd09ll coordinates, with address
 * lookup and GPS enabled. requestLocation stores the listener and starts or restarts the client.
 * The registered location listener stops the client on the first report and passes it on as a
 * success only for GPS or network fixes, and as a failure otherwise. The listener field is shared
 * between the two, so only the latest request's listener gets the report.
 */
package com.android.commonbase.Utils.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot location on the Baidu location client: each request reports one fix (bd09ll
 * coordinates, with address) or a failure, on the main thread.
 */
public class LocationHelper {
    private final LocationClient client;
    private OnLocationListener listener;

    public interface OnLocationListener {
        void onSuccess(BDLocation location);

        void onFailed();
    }

    public LocationHelper(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A scan span of 0 asks the client for a single fix instead of periodic updates.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped before the listener check, so it does not keep running
                // even when no listener was set.
                client.stop();
                OnLocationListener current = listener;
                if (current == null) {
                    return;
                }
                // Only the GPS and network fix types count as success; a null location or any
                // other type goes to onFailed.
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    current.onSuccess(location);
                } else {
                    current.onFailed();
                }
            }
        });
    }

    /** Asks for one fix; the listener replaces that of an earlier request. */
    public void requestLocation(OnLocationListener listener) {
        this.listener = listener;
        // Stopping a client that is already running before start makes a repeated request begin a
        // fresh fix.
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
    }
}
