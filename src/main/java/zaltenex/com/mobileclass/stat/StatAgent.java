/*
 * Forwards user actions to Umeng's MobclickAgent as counted events, either by event id alone or
 * with a map of string attributes attached.
 */
package zaltenex.com.mobileclass.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Counts the app's user actions as analytics events.
 */
public class StatAgent {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
}
