/*
 * Resolves the distribution channel and caches it in a static field. PrefStore's saved channel is
 * tried first, then the manifest's EDU_CHANNEL meta-data entry, then official when neither gives a
 * value.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.storage.PrefStore;

public class ChannelInfoUtil {
    private static String channel;

    public static String getChannel(Context context) {

        // Only a non-empty value counts as cached, so an empty one is resolved again on the next
        // call.
        if(!TextUtils.isEmpty(channel))
        {
            return channel;
        }
        channel = PrefStore.getInstance().getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromManifest(context);
        }
        YLog.info("ChannelInfoUtil", "Channel: %s ", channel);
        return channel;
    }

    private static String readChannelFromManifest(Context context)
    {
        String metaValue = null;
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Any failure here, including absent meta-data, is caught and falls through to the
            // official default.
            metaValue = appInfo.metaData.getString("EDU_CHANNEL");
            Log.d("ChannelInfoUtil", "Channel:" + metaValue);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(metaValue))
        {
            metaValue = "official";
        }

        return metaValue;
    }
}
