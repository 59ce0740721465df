package com.zaltenex.liveclass.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTool {

    public static class Screen {
        public int width;
        public int height;
    }

    /**
     * The display's size in pixels, as the device is held now.
     */
    public static Screen getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Screen screen = new Screen();
        screen.width = metrics.widthPixels;
        screen.height = metrics.heightPixels;
        return screen;
    }
}
