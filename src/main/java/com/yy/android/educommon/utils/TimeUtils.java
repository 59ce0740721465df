package com.yy.android.educommon.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Formats a time given as a string of epoch milliseconds. A null pattern means
     * "yyyy-MM-dd HH:mm". A string that is no number gives "".
     */
    public static String formatStandardTime(String millis, String pattern) {
        try {
            long time = Long.parseLong(millis);
            return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm" : pattern, Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Hour and minute, e.g. "08:05".
     */
    public static String getCurrFormat(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Whether the epoch milliseconds fall on today's date in the default time zone.
     */
    public static boolean isToday(long millis) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return today.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
