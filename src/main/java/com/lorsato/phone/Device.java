/*
 * Reads screen size, telephony id, OS and model strings, CPU ABIs, Wi-Fi MAC and Android ID once
 * into a lazily created singleton. resolveDeviceId then picks an id from these values and caches
 * it in shared preferences, so later calls return the stored value.
 */
package com.lorsato.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorsato.helper.SharedPrefHelper;
import com.yy.android.educommon.log.YLog;

@SuppressLint("NewApi")
public class Device {

    private static Device instance;

    public final int shortSide;

    public final int longSide;

    public final String deviceId;

    public final String osVersion;

    public final String deviceModel;

    public final String cpuAbi;

    public final String androidId;

    public final String macAddress;

    private Device(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Swaps so shortSide never exceeds longSide whatever the orientation, e.g. 1920x1080 in
        // landscape gives 1080 and 1920.
        if (width > height) {
            int temp = height;
            height = width;
            width = temp;
        }
        shortSide = width;
        longSide = height;

        TelephonyManager telephonyManager = getTelephonyManager(context);
        deviceId = telephonyManager.getDeviceId();
        osVersion = "Android " + Build.VERSION.RELEASE;
        deviceModel = Build.BRAND + " " + Build.MODEL;

        if (Build.VERSION.SDK_INT < 8) {
            cpuAbi = Build.CPU_ABI;
        } else {
            // Appends the second ABI after a comma unless it reads "unknown", giving e.g.
            // "armeabi-v7a, armeabi".
            cpuAbi = Build.CPU_ABI + (Build.CPU_ABI2.equals("unknown") ? "" : ", " + Build.CPU_ABI2);
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Null when Wi-Fi reports no connection info.
        macAddress = wifiInfo == null ? null : wifiInfo.getMacAddress();

        // Stays empty if the lookup throws, so resolveDeviceId treats it as missing.
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        androidId = id;
    }

    /**
     * Only the first call's context is read; contexts passed later are ignored.
     */
    public static Device getInstance(Context ctx) {
        if (instance == null) {
            instance = new Device(ctx);
        }
        return instance;
    }

    private TelephonyManager getTelephonyManager(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * A stored id wins; otherwise the first non-empty of telephony id, MAC address and Android ID
     * is used, falling back to "0", and that choice is saved.
     */
    public String resolveDeviceId(Context context) {
        String deviceId = SharedPrefHelper.DeviceS.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            if (!TextUtils.isEmpty(this.deviceId)) {
                deviceId = this.deviceId;
            } else if (!TextUtils.isEmpty(this.macAddress)) {
                deviceId = this.macAddress;
            } else if (!TextUtils.isEmpty(this.androidId)) {
                deviceId = this.androidId;
            } else {
                deviceId = "0";
            }
            YLog.info(this, "device id: %s ", deviceId);
            SharedPrefHelper.DeviceS.setDeviceId(context, deviceId);
        }
        return deviceId;
    }
}
