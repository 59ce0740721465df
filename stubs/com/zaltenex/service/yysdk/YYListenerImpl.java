// Stand-in for the live platform SDK (com.zaltenex.service.yysdk), which can't be had here: a
// YYListener that ignores every callback, for listeners that want only some.
package com.zaltenex.service.yysdk;

public class YYListenerImpl implements YYListener {

    @Override
    public void onLogin(boolean success, int code, int udbRes, String msg) {
    }

    @Override
    public void onJoinChannel(boolean success, int code, String msg) {
    }

    @Override
    public void onKick(int code, String msg, boolean startKick) {
    }

    @Override
    public void onData(int svcType, byte[] data) {
    }

    @Override
    public void onError(int code, String msg, boolean canRetry) {
    }

    @Override
    public void onKickedOut(long newSid) {
    }
}
