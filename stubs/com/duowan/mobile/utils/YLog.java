// Stand-in for the live platform's media SDK log (com.duowan.mobile.utils.YLog), which can't be
// had here: writes to the Android log, tagged with the caller's class.
package com.duowan.mobile.utils;

import android.util.Log;

public class YLog {

    public static void debug(Object caller, String format, Object... args) {
        Log.d(tag(caller), args.length == 0 ? format : String.format(format, args));
    }

    public static void info(Object caller, String format, Object... args) {
        Log.i(tag(caller), args.length == 0 ? format : String.format(format, args));
    }

    private static String tag(Object caller) {
        return caller == null ? "YLog" : caller.getClass().getSimpleName();
    }
}
