/*
 * enterChannel asks the server for a UDB token on an IO thread. RetryWithLogin logs in again and
 * retries if the token request fails with an expired session. The answer comes back on the main
 * thread: a usable token opens the classroom through startLiveClass, and anything else shows a
 * failure toast. startLiveClass is static and can be called directly by code that already holds a
 * token.
 */
package zaltenex.com.mobileclass.utils;

import android.app.Activity;
import android.content.Context;

import com.lorsato.utils.ToastUtil;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.UdbToken;
import com.velrono.data.server.response.UdbTokenRes;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;
import com.zaltenex.android.kaota.R;
import com.zaltenex.liveclass.LiveClass;

import zaltenex.com.mobileclass.UserHelper;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Enters a live channel that a web page names: fetches the user's live-platform (UDB) login, then
 * opens the live classroom of channel sid / ssid.
 */
public class ChannelHelper {

    /**
     * sid and ssid reach startLiveClass as its topid and sid: the top channel and its sub-channel.
     */
    private final long sid;
    private final long ssid;
    private final String session;
    private final String token;
    private final Activity activity;

    /**
     * session is the name the page gives the channel.
     */
    public ChannelHelper(long sid, long ssid, String session, String token, Activity activity) {
        this.sid = sid;
        this.ssid = ssid;
        this.session = session;
        this.token = token;
        this.activity = activity;
    }

    public void enterChannel() {
        YLog.info(this, "enter channel %d/%d", sid, ssid);
        // retryWhen sits before subscribeOn, so resubscriptions after a re-login also run on the
        // IO thread.
        DataApiFactory.getInstance().getServerApi().getUdbToken()
                .retryWhen(new RetryWithLogin())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UdbTokenRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached by any error RetryWithLogin passes on and by a failed re-login;
                        // the user sees the same toast as for an empty answer.
                        YLog.error(this, e);
                        ToastUtil.show(activity, R.string.get_udb_token_fail);
                    }

                    @Override
                    public void onNext(UdbTokenRes res) {
                        // A response can arrive yet be unsuccessful or carry no token; both cases
                        // end in the failure toast.
                        if (res.isSuccessful() && res.data != null) {
                            startLiveClass(activity, sid, ssid, session, UserHelper.getUser().Name, res.data);
                        } else {
                            ToastUtil.show(activity, R.string.get_udb_token_fail);
                        }
                    }
                });
    }

    /**
     * Opens the live classroom of channel topid / sid, logged in with the user's UDB login.
     */
    public static void startLiveClass(Context context, long topid, long sid, String courseName, String userName,
                                      UdbToken udbToken) {
        // Logs go to a yylog directory under internal storage. The package name, version and app
        // name identify the app to the live classroom.
        LiveClass.startWithPassport(context, context.getPackageName(), AppUtils.getVersionName(context),
                new File(context.getFilesDir(), "yylog").getPath(), context.getString(R.string.app_name),
                courseName, userName, topid, sid, udbToken.username, udbToken.accountinfo, udbToken.account_token);
    }
}
