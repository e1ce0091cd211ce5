// Stand-in for the Baidu location SDK (com.baidu.location, com.baidu.lbsyun:BaiduMapSDK_Location, not
// served by any registry; the real one is native code with a key and network). Plain stand-in written
// from the app's callers: a location source that reports what Android's LocationManager knows.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Location source. start() reports the last location Android's LocationManager knows (satellite if
 * allowed, then network, then passive) to the listeners on the main thread, with the address from
 * Android's Geocoder when asked for. Without a known location (or without permission) the fix has
 * type TypeCriteriaException. With a scan span of 1000 ms or more it repeats until stop().
 */
public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Starts locating; the first fix follows shortly. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        locateOnce();
    }

    /** Stops locating; no further fixes are reported. */
    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void locateOnce() {
        final LocationClientOption opt = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation fix = readFix(opt);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(fix);
                        }
                        if (opt.scanSpan >= 1000) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (started) {
                                        locateOnce();
                                    }
                                }
                            }, opt.scanSpan);
                        } else {
                            started = false;
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    /** Builds a fix from the device's last known location. */
    private BDLocation readFix(LocationClientOption opt) {
        BDLocation fix = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return fix;
        }
        List<String> providers = new ArrayList<>();
        if (opt.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        Location known = null;
        for (String provider : providers) {
            try {
                known = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                known = null;
            }
            if (known != null) {
                break;
            }
        }
        if (known == null) {
            return fix;
        }
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(known.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        fix.setLatitude(known.getLatitude());
        fix.setLongitude(known.getLongitude());
        fix.setRadius(known.getAccuracy());
        fix.setDirection(known.getBearing());
        if (opt.needAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context)
                        .getFromLocation(known.getLatitude(), known.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    fix.setAddr(new Address.Builder().city(a.getLocality()).district(a.getSubLocality()).build());
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address service: the fix keeps an empty address.
            }
        }
        return fix;
    }
}
