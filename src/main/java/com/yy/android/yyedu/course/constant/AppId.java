package com.yy.android.yyedu.course.constant;

/**
 * Which online customer service the course screens talk to; SysConfigHelper switches it from the
 * server's system config.
 */
public class AppId {
    public static boolean newOnlineService;

    public static void useNewOnlineService() {
        newOnlineService = true;
    }

    public static void useOldOnlineService() {
        newOnlineService = false;
    }
}
