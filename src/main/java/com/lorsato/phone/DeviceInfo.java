/*
 * Builds a device description from Device, the manifest channel and the network type, and
 * serializes it to JSON. Only @Expose fields are written, so the stored context is left out, and
 * networkType is refreshed on each toJson call.
 */
package com.lorsato.phone;

import android.content.Context;

import com.velrono.data.util.Utils;
import com.lorsato.utils.Manifest;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class DeviceInfo {

    public static DeviceInfo instance;

    private Context context;

    @Expose
    public final String channel;

    @Expose
    public final String cpuAbi;

    @Expose
    public final String osVersion;

    @Expose
    public final String macAddress;

    @Expose
    public final String deviceId;

    @Expose
    public final String networkHash;

    @Expose
    public String networkType;

    private DeviceInfo(final Context context) {
        this.context = context;
        Device device = Device.getInstance(context);
        String deviceModel = device.deviceModel;

        channel = Manifest.getChannel(context);
        cpuAbi = device.cpuAbi;
        osVersion = device.osVersion;
        macAddress = device.macAddress;
        deviceId = device.resolveDeviceId(context);
        // Computed from the brand-and-model string by Utils.encode.
        networkHash = Utils.encode(deviceModel);
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String toJson() {
        networkType = Network.getActiveType(context).typeName;
        // Nulls are written out and field names become upper camel case, so deviceId is emitted as
        // DeviceId.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .setDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        return gson.toJson(this);
    }
}
