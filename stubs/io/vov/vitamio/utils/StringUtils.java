/*
 * Stand-in for the Vitamio player library's io.vov.vitamio.utils.StringUtils (not served by Maven
 * Central): the play-time text the app shows.
 */
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /** A time in ms as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String generateTime(long time) {
        long totalSeconds = Math.max(time, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
