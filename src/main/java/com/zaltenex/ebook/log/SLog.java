/*
 * A switchable wrapper over android.util.Log: init turns output on, uninit turns it off, and each
 * level method tests the flag.
 */
package com.zaltenex.ebook.log;

import android.content.Context;
import android.util.Log;

/**
 * The e-book SDK's log: goes to logcat between init and uninit.
 */
public class SLog {

    /**
     * Starts as true, so messages are logged even before init. init ignores its context.
     */
    private static boolean enabled = true;

    public static void init(Context ctx) {
        enabled = true;
    }

    public static void uninit() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
