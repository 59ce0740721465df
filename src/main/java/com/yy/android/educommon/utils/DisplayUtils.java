/*
 * Reads screen size and density from the context's display metrics to give sizes in pixels.
 */
package com.yy.android.educommon.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15px.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive sizes. For example, 10dp at density 1.33
        // gives 13.3 + 0.5 = 13.8, which is cast to 13.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
