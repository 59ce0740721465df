package com.yy.android.educommon.push;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the team library's push client (com.yy.android.educommon.push.PushService), whose
 * push SDK is not served. It keeps the account that start/bindAccount bind, and hands a message
 * pushed to that account to the app the way the SDK does: a broadcast of ACTION_MESSAGE, in the
 * app's package, with the message JSON in the "message" extra.
 */
public class PushService {
    public static final String ACTION_MESSAGE = "com.yy.android.educommon.push.action.MESSAGE";

    private static int boundUid;

    public static void start(Context context, int uid) {
        boundUid = uid;
    }

    public static void bindAccount(Context context, int uid) {
        boundUid = uid;
    }

    /** Delivers a message pushed to uid; a message for an account not bound here is dropped. */
    public static boolean push(Context context, int uid, String message) {
        if (uid == 0 || uid != boundUid) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
        return true;
    }
}
