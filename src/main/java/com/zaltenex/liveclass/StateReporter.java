/*
 * Keeps sid, subSid and uid in static fields shared by all callers, and adds them to the front of
 * each report before passing it to the current Reporter. The set methods must run before a report
 * for it to carry these ids; until then each reads 0. Every fixed report helper sends success with
 * code 0 and an empty message.
 */
package com.zaltenex.liveclass;

/**
 * Reports the class's states (login, channel, exit, chat switch) with the room and user they
 * happened in, to the reporter set here; the default one logs them.
 */
public class StateReporter {

    public interface Reporter {
        void report(String event, boolean success, int code, String msg);
    }

    public static class DefaultStateReporter implements Reporter {
        @Override
        public void report(String event, boolean success, int code, String msg) {
            CLog.info("LC:StateReporter", "%s success:%b code:%d %s", event, success, code, msg);
        }
    }

    /**
     * Replaced by setReporter; setting null makes every later report throw NullPointerException.
     */
    private static Reporter reporter = new DefaultStateReporter();
    private static long sid;
    private static long subSid;
    private static int uid;

    public static void setReporter(Reporter reporter) {
        StateReporter.reporter = reporter;
    }

    public static void setSid(long sid) {
        StateReporter.sid = sid;
    }

    public static void setSubSid(long subSid) {
        StateReporter.subSid = subSid;
    }

    public static void setUid(int uid) {
        StateReporter.uid = uid;
    }

    public static void report(String event, boolean success, int code, String msg) {
        // For example, sid 10, subSid 20, uid 7 and msg "ok" give "(sid:10, subSid:20, uid:7) ok".
        reporter.report(event, success, code, "(sid:" + sid + ", subSid:" + subSid + ", uid:" + uid + ") " + msg);
    }

    public static void reportChatHistoryShown() {
        report("HQ_CLASS_CHAT_HISTORY", true, 0, "");
    }

    public static void reportExit() {
        report("HQ_CLASS_EXIT", true, 0, "");
    }

    public static void reportChatEnabled() {
        report("HQ_CLASS_CHAT_ON", true, 0, "");
    }

    public static void reportChatDisabled() {
        report("HQ_CLASS_CHAT_OFF", true, 0, "");
    }
}
