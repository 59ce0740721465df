/*
 * Stand-in for the Vitamio player library's io.vov.vitamio.Vitamio (not served by Maven Central).
 * The stand-in plays through Android's own MediaPlayer, which needs no native set-up.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
