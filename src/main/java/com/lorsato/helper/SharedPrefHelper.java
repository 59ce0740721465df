/*
 * Reads and writes one device id string under the key "device_id" in the private preference file
 * "preference.device", opened from the given context on each call.
 */
package com.lorsato.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

    /**
     * The persisted device id, kept in its own preference file.
     */
    public static class DeviceS {

        private static SharedPreferences getPrefs(Context context) {
            return context.getSharedPreferences("preference.device", Context.MODE_PRIVATE);
        }

        public static String getDeviceId(Context context) {
            return getPrefs(context).getString("device_id", null);
        }

        public static void setDeviceId(Context context, String deviceId) {
            // commit() writes to disk before returning; its boolean result is dropped.
            getPrefs(context).edit().putString("device_id", deviceId).commit();
        }
    }
}
