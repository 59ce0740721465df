/*
 * Forwards log messages and errors, tagged "HttpDns", to one ILog sink set through setLogger;
 * until a sink is set, or after it is set to null, every call is dropped.
 */
package com.zaltenex.android.hqdns;

public class DnsLog {
    public static interface ILog {
        public void logMessage(String tag, String msg);

        public void logError(String tag, Throwable e);
    }

    private static ILog logger;

    public static void setLogger(ILog logger) {
        DnsLog.logger = logger;
    }

    public static void logMessage(String message) {
        if (logger != null) {
            logger.logMessage("HttpDns", message);
        }
    }

    public static void logError(Throwable tr) {
        if (logger != null) {
            logger.logError("HttpDns", tr);
        }
    }
}
