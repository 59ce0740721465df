/*
 * Classifies the active connection as none, Wi-Fi, 2G or 3G through ConnectivityManager.
 * getCurrentType requires the connection to be both available and connected, while getActiveType
 * and isConnected check only for the CONNECTED state; both classifiers share toType for the
 * mapping.
 */
package com.lorsato.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Network {

    public enum Type {
        NO_NET("none"), WIFI("wifi"), G2("2g"), G3("3g");

        /**
         * Lower-case label, sent as the network type in DeviceInfo JSON.
         */
        public final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * Returns NO_NET when no network is active.
     */
    public static Type getCurrentType(Context ctx) {
        final NetworkInfo info = getConnectivityManager(ctx).getActiveNetworkInfo();
        return (info != null && info.isAvailable() && info.isConnected()) ?
                toType(info) : Type.NO_NET;
    }

    /**
     * Wi-Fi is decided by connection type; otherwise the mobile subtype decides. An unknown
     * subtype maps to NO_NET even though a connection exists; GPRS and EDGE give G2; every other
     * listed subtype, LTE included, and any unlisted one give G3.
     */
    private static Type toType(NetworkInfo info) {
        Type type = Type.NO_NET;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = Type.WIFI;
        } else {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    type = Type.NO_NET;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    type = Type.G2;
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = Type.G3;
                    break;
                default:
                    // assume 3G network
                    type = Type.G3;
                    break;
            }
        }
        return type;
    }

    public static Type getActiveType(Context context) {
        final NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();

        // A connected mobile link whose subtype is unknown still reports NO_NET through toType.
        return (info != null && info.getState() == NetworkInfo.State.CONNECTED) ?
                toType(info) : Type.NO_NET;
    }

    public static boolean isConnected(Context context) {
        final NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // Unlike getCurrentType, availability is not checked here.
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
