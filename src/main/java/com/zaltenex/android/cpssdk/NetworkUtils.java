/*
 * Reads the current network state from system services on each call. It gives the wifi BSSID and a
 * coarse connection type. A missing service or missing info falls back to "" or 0 instead of
 * throwing.
 */
package com.zaltenex.android.cpssdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    /**
     * BSSID of the connected wifi, or "" when there is none.
     */
    public static String getBssid(Context context) {
        // The wifi service is taken from the application context rather than from the caller's
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String bssid = wifiInfo == null ? null : wifiInfo.getBSSID();
        return bssid == null ? "" : bssid;
    }

    /**
     * 0 no network, 1 wifi, 2 any other connection.
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as 0, the same as no network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
