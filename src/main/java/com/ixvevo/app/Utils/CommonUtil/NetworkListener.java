/*
 * Watches connectivity with a broadcast receiver that listens for Wi-Fi and connectivity actions
 * from onResume until onPause. It calls the listener when the network becomes available again. The
 * last-known state is a static flag shared by all instances and reseeded from NetworkUtils by each
 * constructor. The listener is never told about a loss of connection.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.android.commonbase.Utils.Utils.NetworkUtils;

/**
 * 检查网络状况
 */

public class NetworkListener {
    private Context context;
    /**
     * Static, so every instance reads and overwrites the same last-known state.
     */
    private static boolean isNetworkOk;
    private NetBroadcastReceiver registerReceiver;
    private INetworkStatusListener listener;

    public NetworkListener(Context context) {
        this.context = context;
        registerReceiver = new NetBroadcastReceiver();
        isNetworkOk = NetworkUtils.isNetworkAvailable(context);
    }

    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean netWorkOk = NetworkUtils.isNetworkAvailable(context);
            // Only a real change updates the flag, and only a change to available reaches the
            // listener.
            if (isNetworkOk != netWorkOk) {
                isNetworkOk = netWorkOk;
                if (netWorkOk && listener != null) {
                    listener.onNetworkStateChange(netWorkOk);
                }
            }
        }
    }

    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接状态
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers again, so every onResume must be paired with an onPause.
        context.registerReceiver(registerReceiver, intentFilter);
    }

    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it lets onPause run without a prior onResume.
            this.context.unregisterReceiver(registerReceiver);//取消监听
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    public interface INetworkStatusListener {
        void onNetworkStateChange(boolean netWorkOk);
    }

    public void setListener(INetworkStatusListener listener) {
        this.listener = listener;
    }
}
