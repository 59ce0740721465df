package com.yy.android.educommon.push;

import android.content.Context;

/**
 * Stand-in for the team library's push client (com.yy.android.educommon.push.PushService), whose
 * push SDK is not served. Binding the signed-in account to push does nothing here, so no push
 * message arrives.
 */
public class PushService {

    public static void start(Context context, int uid) {
    }

    public static void bindAccount(Context context, int uid) {
    }
}
