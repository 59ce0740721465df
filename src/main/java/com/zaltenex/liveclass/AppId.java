package com.zaltenex.liveclass;

/**
 * Ids of the class's apps. The first four are also the channel services whose data the login
 * routes to them; the whiteboard, video and desktop share are the apps the suite makes active.
 */
public class AppId {
    public static final int SUITE = 1;
    public static final int GROWTH_PRIMARY = 2;
    public static final int GROWTH_SECONDARY = 3;
    public static final int WHITEBOARD = 4;
    public static final int VIDEO = 5;
    public static final int DESKTOP = 6;

    public static int[] getAll() {
        return new int[] {SUITE, GROWTH_PRIMARY, GROWTH_SECONDARY, WHITEBOARD};
    }
}
