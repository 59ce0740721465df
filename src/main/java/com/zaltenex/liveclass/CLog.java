package com.zaltenex.liveclass;

import android.util.Log;

/**
 * Log of the live class. A message with arguments is a format string; one without is written as
 * it is.
 */
public class CLog {

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The Android log keeps no buffer of its own, so there is nothing to write out.
     */
    public static void flush() {
    }
}
