/*
 * Thin wrapper over android.util.Log: each method derives a tag from the object passed and formats
 * the message before logging. Aliases such as infoFormat, log, exception and logException route to
 * info or error. It also builds the name of a day's log file.
 */
package com.yy.android.educommon.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：tag 取调用者的类名，message 可带 String.format 参数。
 */
public class YLog {

    /**
     * A non-empty String is used as the tag itself. Null or an empty string give "YLog", and any
     * other object gives the simple name of its runtime class.
     */
    private static String tag(Object obj) {
        if (obj == null) {
            return "YLog";
        }
        if (obj instanceof String) {
            return ((String) obj).length() == 0 ? "YLog" : (String) obj;
        }
        return obj.getClass().getSimpleName();
    }

    /**
     * When the pattern and the arguments do not match, String.format throws, and the raw message
     * is logged instead of the line being lost. Locale.US keeps number formatting the same on
     * every device.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void verbose(Object obj, String msg, Object... args) {
        Log.v(tag(obj), format(msg, args));
    }

    public static void debug(Object obj, String msg, Object... args) {
        Log.d(tag(obj), format(msg, args));
    }

    public static void info(Object obj, String msg, Object... args) {
        Log.i(tag(obj), format(msg, args));
    }

    public static void infoFormat(Object obj, String msg, Object... args) {
        info(obj, msg, args);
    }

    public static void log(Object obj, String msg) {
        info(obj, msg);
    }

    public static void warn(Object obj, String msg, Object... args) {
        Log.w(tag(obj), format(msg, args));
    }

    /**
     * Messages are not formatted when a Throwable is passed. Java prefers this fixed-arity
     * overload, so warn(obj, "x", e) lands here rather than in the varargs form.
     */
    public static void warn(Object obj, String msg, Throwable throwable) {
        Log.w(tag(obj), msg, throwable);
    }

    public static void error(Object obj, String msg, Object... args) {
        Log.e(tag(obj), format(msg, args));
    }

    public static void error(Object obj, String msg, Throwable throwable) {
        Log.e(tag(obj), msg, throwable);
    }

    /**
     * The throwable's toString becomes the message, or the text "null" when the throwable is null.
     */
    public static void error(Object obj, Throwable throwable) {
        Log.e(tag(obj), String.valueOf(throwable), throwable);
    }

    public static void exception(Object obj, Throwable throwable) {
        error(obj, throwable);
    }

    public static void logException(Object obj, Throwable throwable) {
        error(obj, throwable);
    }

    /**
     * 某天的日志文件名，意见反馈时按日期附上日志。
     */
    public static String getLogFileName(Date date) {
        return "logs-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".txt";
    }
}
