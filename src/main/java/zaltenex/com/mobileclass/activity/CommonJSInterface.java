/*
 * Methods that page JavaScript calls through the android bridge registered by BrowseActivity. They
 * return results to the page as JSON strings (appInfo, getAdInfo). They also write fields on the
 * activity (pop, callbackUrl) that reloadWithToken later reads, and post EventBus messages before
 * closing the page (onFinish). Calls that need a user open LoginActivity when nobody is signed in.
 */
package zaltenex.com.mobileclass.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.User;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.cpssdk.AdInfo;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.kaota.R;
import com.google.gson.Gson;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.educommon.utils.IntentUtils;
import com.yy.android.educommon.widget.CommonDialog;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.download.DatabaseUtils;
import zaltenex.com.mobileclass.download.FileUtils;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.ChannelHelper;
import zaltenex.com.mobileclass.utils.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonJSInterface {

  final BrowseActivity activity;

  public CommonJSInterface(BrowseActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns AppInfo's public fields as a JSON object, with appversion set to the installed version
   * name and the fixed appid, appname and os values.
   */
  @JavascriptInterface public String appInfo() {
    AppInfo appInfo = new AppInfo();
    appInfo.appversion = AppUtils.getVersionName(activity.getApplicationContext());

    return new Gson().toJson(appInfo);
  }

  /**
   * 进入频道
   */
  @JavascriptInterface public void enterChannel(long sid, long ssid, String session, int chatroomId,
      int isArrive) {
    // pop is stored before any check, so even a rejected call changes the value that
    // reloadWithToken appends.
    activity.pop = isArrive;

    String token = UserHelper.getToken();
    // Both ids must be positive; otherwise only a warning is logged and nothing opens.
    if (sid > 0 && ssid > 0) {

      // When the user is not signed in, a dialog offers login through LoginDialogClickListener,
      // and the channel is not entered.
      boolean isLogin = UserHelper.getUser().isLogin;
      if (!isLogin) {
        // The bridge calls in on its own thread: the dialog is shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(R.string.tips).setMessage(R.string.msg_live_login).setNegativeButton
                (R.string.cancel,
                null).setPositiveButton(R.string.login,
                new LoginDialogClickListener(CommonJSInterface.this)).show();
          }
        });
      } else {
        // The session arrives URL-encoded and is decoded first, so a%20b becomes a b; a null or
        // empty session becomes an empty string. UTF-8 is always available, so the catch only
        // satisfies the checked exception.
        try {
          ChannelHelper helper = new ChannelHelper(sid, ssid,
              TextUtils.isEmpty(session) ? "" :
                  URLDecoder
                      .decode(session, "UTF-8"), token, activity);
          activity.runOnUiThread(new ChannelRunnable(this, helper));
        } catch (UnsupportedEncodingException e) {
          YLog.logException(this, e);
        }
      }
    } else {
      YLog.warn(this, "sid or ssid is error!");
    }
  }

  /**
   * Chooses how to start the player for lesson vid, based on the current user's local download
   * record.
   */
  @JavascriptInterface public void enterVideoPlayerActivity(int vid, int cid, String session) {
    DBLesson dbLesson = DatabaseUtils.queryLesson(vid, UserHelper.getUserId());
    // With no record, the player starts by session and with no course details.
    if (dbLesson == null) {
      ActUtils.startVideoPlayerFromContext(activity, null, session, vid, 0, 0);
    } else {
      // 根据当前cid拿到对应的课程名称
      Course baseCourse =
          DbStore.getInstance().getCourseStorage().getCourse(cid);
      // A missing course gives an empty name and category rather than null.
      String courseName = baseCourse == null ? "" : baseCourse.name;
      String courseCategory = baseCourse == null ? "" : baseCourse.category_name;
      // In state 5 with the file gone, the player starts without a local path. With the file
      // present, a valid code under 20 plays the local file directly, while 20 or more first asks
      // through PlayLocalFileListener.
      if (dbLesson.getSafeState() == 5) {
        if (!FileUtils.isExistingFile(dbLesson.getFileSavePath())) {
          ActUtils.startVideoPlayerWithDownloadFlag(
                  activity, false,
                  null,
                  dbLesson.getFileName(),
                  vid,
                  cid,
                  0,
                  courseName, courseCategory,
                  true
          );
        } else {
          if (dbLesson.getValidCode() < 20) {
            ActUtils.startVideoPlayerWithDownloadFlag(
                    activity, false,
                    dbLesson.getFileSavePath(),
                    dbLesson.getFileName(),
                    vid,
                    cid,
                    0,
                    courseName, courseCategory,
                    true
            );
          } else {
            // The bridge calls in on its own thread: dialogs and toasts are shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
              @Override public void run() {
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                builder
                    .setTitle(R.string.tips)
                    .setMessage(R.string.download_file_verify)
                    .setPositiveButton(R.string.go_on_play, new PlayLocalFileListener(CommonJSInterface.this, dbLesson, vid, cid, courseName, courseCategory))
                    .setNegativeButton(R.string.i_know, null)
                    .show();
              }
            });
          }
        }
      } else {
        // Any other state needs the network. With no connection a toast is shown, on Wi-Fi the
        // player starts without a local path, and on other connections the Wi-Fi setup dialog is
        // shown, whose listener plays the same way.
        if (!NetUtils.isNetworkAvailable(activity)) {
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                UIUtils.showToast("当前无网络连接，请连接网络或下载后进行观看");
            }
          });
        } else if (NetUtils.isWifi(activity)) {
          ActUtils.startVideoPlayerWithDownloadFlag(
                  activity, false,
                  null,
                  dbLesson.getFileName(),
                  vid,
                  cid,
                  0,
                  courseName, courseCategory,
                  true
          );
        } else {
          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              DialogUtil.
                  showWifiSetupDialog(activity,
                      new PlayByNameListener(CommonJSInterface.this, dbLesson, vid, cid, courseName, courseCategory));
            }
          });
        }
      }
    }
  }

  /**
   * Serializes whatever CPSSDK returns for the event type; Gson writes null as the text null.
   */
  @JavascriptInterface public String getAdInfo(String type) {
    AdInfo adInfo = CPSSDK.getInstance().setEventType(type);
    return new Gson().toJson(adInfo);
  }

  /**
   * Null or empty URLs are ignored.
   */
  @JavascriptInterface public void jumpBrowser(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    IntentUtils.openBrowser(activity, url);
  }

  /**
   * Opens the login screen; on ON_LOGIN, BrowseActivity reloads the current page with the token.
   */
  @JavascriptInterface public void login(int isCallBack) {
    YLog.debug(this, "js call login");
    activity.startActivity(LoginActivity.createIntent(activity, false));
  }

  /** 带回调地址的登录，登录成功后加载该地址 */
  @JavascriptInterface public void loginWithCallbackUrl(String callbackUrl) {
    // After the next ON_LOGIN, reloadWithToken loads this address once and then clears it.
    YLog.debug(this, "callback url: %s ", callbackUrl);
    activity.callbackUrl = callbackUrl;
    activity.startActivity(LoginActivity.createIntent(activity, false));
  }

  /**
   * Types 1 to 3 post a LogicMessage before the activity closes; any other type just closes it.
   */
  @JavascriptInterface public void onFinish(int type) {
    switch (type) {
      case 1:
        // H5通知原生客户端免费课领取成功
        EventBus.getDefault().post(new LogicMessage(LogicType.ON_GET_FREE_COURSE));
        StatAgent.onEvent(activity, "Store_FreeCourse_Success");
        break;
      case 2:
        // H5通知原生重新获取引导页课程
        EventBus.getDefault().post(new LogicMessage(LogicType.ON_GET_GUIDANCE_COURSE));
        break;
      case 3:
        // H5通知原生引导页选择完成
        EventBus.getDefault().post(new LogicMessage(LogicType.ON_GUIDANCE_FINISH));
        break;
    }
    activity.finish();
  }

  // 供H5调用的统计埋点
  @JavascriptInterface public void stat(String eventId) {
    StatAgent.onEvent(activity, eventId);
  }

  // 供H5调用的统计埋点，附加参数为json字符串
  @JavascriptInterface
  public void stat(String eventId, String jsonString) {
    // The JSON must be a flat object with string values, so {"from":"home"} becomes a map from
    // from to home; MapTypeToken gives Gson the generic type.
    Gson gson = new Gson();
    Map<String, String> attributes =
        gson.fromJson(jsonString, new MapTypeToken(this).getType());
    StatAgent.onEventWithParams(activity, eventId, attributes);
  }

  /**
   * When signed in, the token is refreshed on the io scheduler and the response goes to
   * TokenUpdateSubscriber on the main thread; otherwise the login screen opens.
   */
  @JavascriptInterface public void updateToken() {
    YLog.info(this, "updateToken");
    if (UserHelper.hasLoginInfo()) {
      User user = UserHelper.getUser();
      DataApiFactory.getInstance()
          .getUserApi().refreshToken(user.uInfo, user
          .sec).subscribeOn(
          Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenUpdateSubscriber(
          this, user));
    } else {
      activity.startActivity(LoginActivity.createIntent(activity, false));
    }
  }

}
