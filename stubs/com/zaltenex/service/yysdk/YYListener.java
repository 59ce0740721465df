// Stand-in for the live platform SDK (com.zaltenex.service.yysdk), which can't be had here: the
// callbacks of the platform login and channel session.
package com.zaltenex.service.yysdk;

public interface YYListener {

    void onLogin(boolean success, int code, int udbRes, String msg);

    void onJoinChannel(boolean success, int code, String msg);

    void onKick(int code, String msg, boolean startKick);

    void onData(int svcType, byte[] data);

    /**
     * The session failed; canRetry tells whether a retryLogin() may mend it.
     */
    void onError(int code, String msg, boolean canRetry);

    /**
     * The channel's manager moved this user to another sub channel.
     */
    void onKickedOut(long newSid);
}
