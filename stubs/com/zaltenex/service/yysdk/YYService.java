// Stand-in for the live platform SDK's login and channel session (com.zaltenex.service.yysdk), which
// fronts the platform's servers and can't be had here. A login with a passport (or an account) and
// a password answers success, with a uid of its own for that passport; one without fails. Joining
// answers success for the channel the caller named, and hands the channel on to the media front
// end (MediaVideoImp). No other member is in the channel here, so data sent to it reaches no one.
// Results reach the listeners on the main thread, as the SDK's do.
package com.zaltenex.service.yysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.YYApp;
import com.norletix.video.MediaVideoImp;
import com.yyproto.login.LoginData;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YYService {
    private static final String TAG = "YYService";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YYListener> listeners = new CopyOnWriteArrayList<>();
    private YYListener listener;
    private MediaVideoImp media;
    private String user;
    private String password;

    public void init(Context context, String appName, String appVer, String logPath) {
        YYApp.gContext = context.getApplicationContext();
        media = new MediaVideoImp(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Log.i(TAG, "media message " + msg.what);
                return true;
            }
        }));
        Log.i(TAG, "init " + appName + " " + appVer + ", log path " + logPath);
    }

    public void setListener(YYListener listener) {
        listeners.remove(this.listener);
        this.listener = listener;
        listeners.add(listener);
    }

    public void addListener(YYListener listener) {
        listeners.add(listener);
    }

    public void loginWithAccount(String account, String password) {
        login(account, password);
    }

    public void loginWithPassport(String passport, String password, String token) {
        login(passport, password);
    }

    public void retryLogin() {
        login(user, password);
    }

    private void login(String user, String password) {
        this.user = user;
        this.password = password;
        final boolean success = !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password);
        LoginData.getInstance().setUid(success ? user.hashCode() & 0x7fffffff : 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (YYListener l : listeners) {
                    l.onLogin(success, success ? 0 : 1, success ? 0 : 1, success ? "" : "empty account or password");
                }
            }
        });
    }

    public void joinChannel(long sid, long subSid) {
        media.join((int) sid, (int) subSid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (YYListener l : listeners) {
                    l.onJoinChannel(true, 0, "");
                }
            }
        });
    }

    /**
     * The channel here holds nothing beyond the ids the caller gave, so there is nothing to answer.
     */
    public void queryChannelInfo() {
    }

    public void setAppIds(int[] appIds) {
        Log.i(TAG, "app ids " + Arrays.toString(appIds));
    }

    public int getUid() {
        return LoginData.getInstance().getUid();
    }

    /**
     * The platform app key; this stand-in is registered to none.
     */
    public int getAppId() {
        return 0;
    }

    public MediaVideoImp getMediaHandle() {
        return media;
    }

    public void sendData(int svcType, byte[] data) {
        Log.d(TAG, "sendData " + svcType + ", " + data.length + " bytes, to no other member");
    }

    public void sendP2PData(int svcType, long uid, byte[] data) {
        Log.d(TAG, "sendP2PData " + svcType + " to " + uid + ", " + data.length + " bytes, not in the channel");
    }

    public void leaveChannel() {
        media.leave();
    }

    public void logout() {
        LoginData.getInstance().setUid(0);
    }

    public void uninit() {
        media.release();
        listeners.clear();
        listener = null;
    }
}
