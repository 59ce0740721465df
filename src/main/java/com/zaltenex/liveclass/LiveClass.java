/*
 * Runs one process-wide live-class session that builds a set of sub-services and connects them
 * over a single YYService channel connection. The static start methods fill the course and
 * credential fields, save them as JSON in the default shared preferences, and then hand off to
 * LiveClassActivity. init later builds the services from those fields, in an order where each
 * service follows the ones it depends on. A successful login callback schedules the channel join,
 * and a successful join schedules every service login, each 500 ms later through the event
 * handler. Incoming channel data is routed to the suite, growth or whiteboard service by service
 * type, those services send back through yyService, and uninit tears them down in reverse order.
 */
package com.zaltenex.liveclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.edusdk.GrowthListener;
import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteListener;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.yy.android.educommon.utils.AppUtils;
import com.zaltenex.liveclass.util.SimpleDownloader;
import com.zaltenex.service.chat.ChatImportantMsgInfo;
import com.zaltenex.service.chat.ChatListener;
import com.zaltenex.service.chat.ChatMessage;
import com.zaltenex.service.chat.ChatNotice;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.zaltenex.service.yysdk.YYListener;
import com.zaltenex.service.yysdk.YYListenerImpl;
import com.zaltenex.service.yysdk.YYService;
import com.zaltenex.whiteboard.IDownloader;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single INSTANCE carries the whole session, so values set by the static start methods are
 * still there when init runs later in the same process.
 */
public enum LiveClass {
    INSTANCE;
    private static final String TAG = "LC:LiveClass";
    // 状态数据
    private boolean initialized = false;
    /**
     * Only one credential path is filled at a time: the account path blanks passport and token,
     * and the passport path blanks account. isInfoComplete and startWithSubSid pick the path by
     * checking which field is empty.
     */
    private String account;
    private String passport;
    private String password;
    private String token;
    /**
     * Created lazily by initWhiteboardService and not cleared by uninit, so a later init reuses
     * the same downloader and its directory.
     */
    private IDownloader downloader = null;
    /**
     * Empty until the first whiteboard init sets it to the cache-directory path; later inits keep
     * that value.
     */
    private String whiteboardPath="";
    // 服务监听
    private YYListener yyListener;
    private SuiteListener suiteListener;
    private GrowthListener growthListener;
    private WhiteboardListener whiteboardListener;
    // 子服务
    YYService yyService;
    CourseService courseService;
    private ChatService chatService;
    private MediaService mediaService;
    SuiteService suiteService;
    private MicService micService;
    GrowthService growthService;
    WhiteboardService whiteboardService;
    // 信息
    private String yySdkAppName;
    private String yySdkAppVersion;
    private String yySdkLogPath;
    private String appName;
    private String courseName;
    private String myName;
    private long sid;
    private long subSid;

    /**
     * 初始化所有服务
     */
    public synchronized void init(Context context) {
        Log.i(TAG, "liveClass version name: 1.0.92-145-SNAPSHOT, version code: 145");
        CLog.info(TAG, "liveClass version name: 1.0.92-145-SNAPSHOT, version code: 145");
        CLog.info(TAG, "init begin app name:%s, app ver:%s, log path:%s, course name:%s, my name:%s, sid:%d, sub sid:%d",
                this.yySdkAppName,this.yySdkAppVersion,this.yySdkLogPath,this.courseName, this.myName, this.sid, this.subSid);
        if (!initialized) {
            initialized = true;
            this.initYYService(context, this.yySdkAppName, this.yySdkAppVersion, this.yySdkLogPath);
            this.initCourseService(context, this.appName, this.courseName, this.myName, this.sid, this.subSid);
            this.initChatService(context);
            this.initMediaService();
            this.initSuiteService();
            this.initMicService();
            this.initGrowthService(context);
            this.initWhiteboardService(context);
            // Binding the handler to this instance lets the JOIN_CHANNEL and LOGIN_SERVICES
            // messages reach joinChannel and loginServices. This is done after every service
            // exists; uninit detaches the handler again.
            this.eventHandler.setTarget(this);
            // StateReporter receives the channel ids here, and it receives the uid later, when the
            // join succeeds.
            StateReporter.setSid(this.sid);
            StateReporter.setSubSid(this.subSid);
            CLog.flush();
            CLog.info(TAG, "init end");
        }
    }

    /**
     * Maps the two message codes to joinChannel and loginServices and ignores any other code. The
     * session object is passed in as outer instead of being captured by the handler.
     */
    static class MyEventHandler extends WeakEventHandler<LiveClass> {
        @Override
        public void handleEvent(LiveClass outer, int msgType) {
            switch (msgType) {
                case JOIN_CHANNEL:
                    outer.joinChannel();
                    break;
                case LOGIN_SERVICES:
                    outer.loginServices();
                    break;
            }
        }
    }
    MyEventHandler eventHandler = new MyEventHandler();


    /**
     * Message codes posted by the YY listener: a successful login schedules JOIN_CHANNEL, and a
     * successful join schedules LOGIN_SERVICES.
     */
    private final static int JOIN_CHANNEL = 101;
    private final static int LOGIN_SERVICES = 102;
    public CourseService getCourseService() {
        return courseService;
    }

    /**
     * UI callback target. Every forwarding callback in the chat and suite listeners checks it for
     * null, and uninit clears it.
     */
    private Listener listener;

    void joinChannel() {
        // Uses the sid and subSid that init passed into courseService from the info fields.
        yyService.joinChannel(courseService.getSid(), courseService.getSubSid());
    }

    /**
     * Runs only after a successful join has stored the uid in courseService, so the login calls
     * below read a real uid. Channel info is queried first, then chat, suite, mic, growth and
     * whiteboard log in. Chat receives growthService, so growth must still exist when this runs.
     */
    void loginServices() {
        queryChannelInfo();
        loginChatService();
        loginSuiteService();
        loginMicService();
        loginGrowthService();
        loginWhiteboardService();
    }

    private YYListener createYYListener() {
        yyListener = new YYListenerImpl() {
            @Override
            public void onJoinChannel(boolean success, int code, String msg) {
                CLog.debug(TAG, "onJoinChannel result:" + code);
                if (success) {
                    // On a successful join, the app ids are registered first, then the uid is
                    // copied into courseService and StateReporter, and only then are the service
                    // logins scheduled 500 ms later.
                    yyService.setAppIds(AppId.getAll());
                    courseService.setUid(yyService.getUid());
                    StateReporter.setUid(yyService.getUid());
                    eventHandler.sendEmptyMessageDelayed(LOGIN_SERVICES, 500);
                } else {
                    CLog.error(TAG, "join channel fail " + code);
                }
            }

            @Override
            public void onLogin(boolean success, int code, int code1, String msg) {
                if (success) {
                    // The join is deferred through the handler by 500 ms rather than called from
                    // inside this callback.
                    eventHandler.sendEmptyMessageDelayed(JOIN_CHANNEL, 500);
                } else {
                    CLog.error(TAG, "login fail " + code + ", " + code1 + ", " + msg);
                }

            }

            @Override
            public void onKick(int code, String msg, boolean startKick) {
                CLog.error(TAG, "on kick " + code);
            }

            @Override
            public void onData(int svcType, byte[] data) {
                // Routes by svcType. Growth receives svcType as well because it owns two ids,
                // GROWTH_PRIMARY and GROWTH_SECONDARY. Data for any other type is dropped, and so
                // is data for a service that is currently null.
                CLog.debug(TAG, "onData svcType:" + svcType);
                if (svcType == AppId.SUITE) {
                    if (null != suiteService) {
                        suiteService.onProtocolArrived(data);
                    }
                } else if (svcType == AppId.GROWTH_PRIMARY || svcType ==AppId.GROWTH_SECONDARY) {
                    if (null != growthService) {
                        growthService.onProtocolArrived(svcType, data);
                    }
                } else if (svcType == AppId.WHITEBOARD) {
                    if (null != whiteboardService) {
                        whiteboardService.onProtocolArrived(data);
                    }
                }
            }
        };
        return yyListener;
    }

    /**
     * The listener is attached right after init, so login and join results from yyService reach
     * createYYListener's callbacks.
     */
    private void initYYService(Context context, String appName, String appVer, String logPath) {
        CLog.info(TAG, "initYYService");
        yyService = new YYService();
        yyService.init(context,appName,appVer,logPath);
        yyService.setListener(createYYListener());

    }

    /**
     * Leaves the channel, then logs out, then uninitializes, and finally drops both the listener
     * and the service references.
     */
    private void uninitYYService() {
        if (null != yyService) {
            CLog.info(TAG, "uninitYYService");
            yyService.leaveChannel();
            yyService.logout();
            yyService.uninit();
            yyListener = null;
            yyService = null;
        }
    }

    /**
     * Requires yyService to exist already, because its app id is passed into the course service
     * along with the info fields.
     */
    private void initCourseService(Context context, String appName, String courseName, String myName, long sid, long subSid) {
        CLog.info(TAG, "initCourseService");
        courseService = new CourseService();
        courseService.init(context, sid, subSid, myName, courseName, appName, yyService.getAppId());
    }

    private void uninitCourseService() {
        if (null != courseService) {
            CLog.info(TAG, "uninitCourseService");
            courseService.uninit();
            courseService = null;
        }
    }

    /**
     * Forwards chat events to listener, translating names where needed, for example the
     * keyword-match list goes to onCouponArrived and the online count goes to onOnlineCountUpdate.
     */
    private ChatListener createChatListener() {
        return new ChatListener() {
            @Override
            public void onJoinSuccess(boolean isClassStarted) {
                if(null != listener) {
                    listener.onJoinSuccess(isClassStarted);
                }
            }

            @Override
            public void onJoinFailed(int code, String msg) {
                if(null != listener) {
                    listener.onJoinFailed(code, msg);
                }
            }

            @Override
            public void onClassStarted() {
                if(null != listener) {
                    listener.onClassStarted();
                }
            }

            @Override
            public void onClassEnded() {
                if(null != listener) {
                    listener.onClassEnded();
                }
            }

            @Override
            public void onChatNotice(ChatNotice chatNotice) {
            }

            @Override
            public void onUnreadMessageCountChanged(int count) {
                if(null != listener) {
                    listener.onUnreadMessagesCountChanged(count);
                }
            }

            @Override
            public void onNewMessage(ChatMessage message) {
                if(null != listener) {
                    // A single new message is wrapped in a one-element fixed-size list to match
                    // the Listener signature.
                    listener.onNewMessages(Arrays.asList(message));
                }
            }

            @Override
            public void onMessageUpdate(ChatMessage message) {
            }

            @Override
            public void onHistoryMessage(List<ChatMessage> msgList, long startMSgId) {
            }

            @Override
            public void onKeywordMatch(List<ChatImportantMsgInfo> list) {
                if(null != listener) {
                    listener.onCouponArrived(list);
                }
            }

            @Override
            public void onPraiseTeachResult(boolean onSuccess, long praiseNum) {
            }

            @Override
            public void onTeacherNamePraiseSupport(String name, long praiseNum) {
                // A praise for a named teacher triggers two calls: the new total goes to
                // onZanTotalNumUpdate, then the name goes to onZanCutted.
                if(null != listener) {
                   listener.onZanTotalNumUpdate(praiseNum);
                }
                if(null != listener) {
                    listener.onZanCutted(name);
                }
            }

            @Override
            public void onTeacherPraiseNumChange(long praiseNum) {
                if(null != listener) {
                    listener.onZanTotalNumUpdate(praiseNum);
                }
            }

            @Override
            public void onUserOnlineCountChange(int count) {
                if(null != listener) {
                    listener.onOnlineCountUpdate(count);
                }
            }
        };
    }

    /**
     * Fills every info field and blanks passport and token, so later checks take the account path.
     * It saves the info before launching the activity, so restoreInfo can rebuild the session if
     * the in-memory fields are lost. It does no native-library loading itself.
     */
    public static void startWithAccount(Context context, String yySdkAppName, String yySdkAppVersion,
            String yySdkLogPath, String appName, String courseName, String myName, long serviceId, long subServiceId, String account, String password) {
        CLog.info(TAG, "start live class with account");
        INSTANCE.yySdkAppName = yySdkAppName;
        INSTANCE.yySdkAppVersion = yySdkAppVersion;
        INSTANCE.yySdkLogPath = yySdkLogPath;
        INSTANCE.appName = appName;
        INSTANCE.courseName = courseName;
        INSTANCE.myName = myName;
        INSTANCE.sid = serviceId;
        INSTANCE.subSid = subServiceId;
        INSTANCE.account = account;
        INSTANCE.passport = "";
        INSTANCE.password = password;
        INSTANCE.token = "";
        INSTANCE.saveInfo(context);
        LiveClassActivity.startWithAccount(context, account, password);
    }

    /**
     * Initializes SoLoader and loads the edusdk and whiteboard native libraries before anything
     * else. It then fills the fields with account blanked, so the passport path is chosen later,
     * saves them, and launches the activity.
     */
    public static void startWithPassport(Context context, String yySdkAppName, String yySdkAppVersion,
            String yySdkLogPath, String appName, String courseName, String myName, long serviceId, long subServiceId, String passport, String password, String token)  {
        CLog.info(TAG, "start live class with passport");
        SoLoader.init(context, false);
        SoLoader.loadLibrary("edusdk");
        SoLoader.loadLibrary("whiteboard");
        INSTANCE.yySdkAppName = yySdkAppName;
        INSTANCE.yySdkAppVersion = yySdkAppVersion;
        INSTANCE.yySdkLogPath = yySdkLogPath;
        INSTANCE.appName = appName;
        INSTANCE.courseName = courseName;
        INSTANCE.myName = myName;
        INSTANCE.sid = serviceId;
        INSTANCE.subSid = subServiceId;
        INSTANCE.account = "";
        INSTANCE.passport = passport;
        INSTANCE.password = password;
        INSTANCE.token = token;
        INSTANCE.saveInfo(context);
        LiveClassActivity.startWithPassport(context, passport, password, token);
    }

    /**
     * Writes the twelve info fields into one JSON string under the preference key "liveclass" and
     * uses commit, which writes synchronously. The key for the version is "yySdkAppVer", not the
     * field name, and restoreInfo reads that same key back.
     */
    private void saveInfo(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("yySdkAppName", yySdkAppName);
            jsonObject.put("yySdkAppVer", yySdkAppVersion);
            jsonObject.put("yySdkLogPath", yySdkLogPath);
            jsonObject.put("appName", appName);
            jsonObject.put("courseName", courseName);
            jsonObject.put("myName", myName);
            jsonObject.put("sid", sid);
            jsonObject.put("subSid", subSid);
            jsonObject.put("account", account);
            jsonObject.put("passport", passport);
            jsonObject.put("password", password);
            jsonObject.put("token", token);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("liveclass", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses saveInfo. A missing or empty preference leaves the fields unchanged. Fields are
     * assigned one by one, so if getString or getLong throws on a missing key (for example
     * "token"), the fields read before it are already overwritten and the later ones keep their
     * old values.
     */
    private void restoreInfo(Context context) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String value = sp.getString("liveclass", "");
            if(!TextUtils.isEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);
                yySdkAppName = jsonObject.getString("yySdkAppName");
                yySdkAppVersion = jsonObject.getString("yySdkAppVer");
                yySdkLogPath = jsonObject.getString("yySdkLogPath");
                appName = jsonObject.getString("appName");
                courseName = jsonObject.getString("courseName");
                myName = jsonObject.getString("myName");
                sid = jsonObject.getLong("sid");
                subSid = jsonObject.getLong("subSid");
                account = jsonObject.getString("account");
                passport = jsonObject.getString("passport");
                password = jsonObject.getString("password");
                token = jsonObject.getString("token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on yyService for the app id and on courseService for both init and the course info,
     * so it must run after both are built.
     */
    private void initChatService(Context context) {
        CLog.info(TAG, "initChatService");
        chatService = new ChatService();
        // 初始化聊天系统
        chatService.init(context, yyService.getAppId(), courseService);
        chatService.setListener(createChatListener());
        chatService.setCourseInfo(courseService.getCourseInfo());
    }

    private void loginChatService() {
        CLog.info(TAG, "loginChatService");
        if(null != chatService) {
            // Reads the uid from courseService, which the join callback filled in, so this is
            // valid only after a successful join.
            chatService.login(courseService.getUid(), courseService.getSid(), courseService.getSubSid(), growthService);
        }
    }
    private void queryChannelInfo() {
        CLog.info(TAG, "queryChannelInfo");
        // Guarded by a null check because it can run from a delayed message; it does nothing once
        // yyService is gone.
        if(null != yyService) {
            yyService.queryChannelInfo();
        }
    }
    private void uninitChatService() {
        if(null != chatService) {
            CLog.info(TAG, "uninitChatService");
            chatService.uninit();
            chatService = null;
        }
    }

    public ChatService getChatService() {
        return chatService;
    }

    /**
     * Takes the media handle from yyService, so it must follow initYYService.
     */
    private void initMediaService() {
        CLog.info(TAG, "initMediaService");
        mediaService = new MediaService();
        mediaService.init(yyService.getMediaHandle());
    }

    private void uninitMediaService() {
        if(null != mediaService) {
            CLog.info(TAG, "uninitMediaService");
            mediaService.uninit();
            mediaService = null;
        }
    }

    public MediaService getMediaService() {
        return mediaService;
    }

    /**
     * Only the mic apply, open-request, switch and kick events reach listener; the other suite
     * callbacks have empty bodies.
     */
    private SuiteListener createSuiteListener() {
        return new SuiteListener() {
            @Override
            public void onPrivilegeChanged(long currentPrivilege) {

            }

            @Override
            public void onUserListChanged(long length) {

            }

            @Override
            public void onListenStatusChanged(boolean bIsListener) {

            }

            @Override
            public void onMicApply(boolean bAuto) {
                if(null != listener) {
                    listener.onMicApply(bAuto);
                }
            }

            @Override
            public void onCheckMic(boolean bMute, boolean bServerMute) {

            }

            @Override
            public void onMicOpenRequest() {
                if(null != listener) {
                    listener.onMicOpenRequest();
                }
            }

            @Override
            public void onMicCloseRequest() {

            }

            @Override
            public void onMicSwitch(boolean bNeedCheck) {
                if(null != listener) {
                    listener.onMicSwitch(bNeedCheck);
                }
            }

            @Override
            public void onMicKick() {
                if(null != listener) {
                    listener.onMicKick();
                }
            }
        };
    }


    /**
     * The protocol sender sends suite bytes over yyService on AppId.SUITE. The null check drops a
     * send when yyService is absent, for example once uninitYYService has run. Replies arrive
     * through onData in the YY listener.
     */
    private void initSuiteService() {
        CLog.info(TAG, "initSuiteService");
        suiteService = new SuiteService();
        suiteService.init();
        suiteService.setProtocolSender(new SuiteService.ProtocolSender() {
            @Override
            public void send(byte[] buffer) {
                if (null != yyService) {
                    yyService.sendData(AppId.SUITE, buffer);
                }
            }
        });
        suiteListener = createSuiteListener();
        suiteService.addListener(suiteListener);
    }

    private void loginSuiteService() {
        CLog.info(TAG, "loginSuiteService");
        if (null != suiteService) {
            suiteService.login(courseService.getUid(),courseService.getSid(),courseService.getSubSid());
        }
    }

    private void uninitSuiteService() {
        if (null != suiteService) {
            CLog.info(TAG, "uninitSuiteService");
            suiteService.uninit();
            suiteService = null;
            suiteListener = null;
        }
    }

    public SuiteService getSuiteService() {
        return suiteService;
    }

    /**
     * Receives the already built suiteService, so the suite must be initialized first.
     */
    private void initMicService() {
        CLog.info(TAG, "initMicService");
        micService = new MicService();
        micService.init(yyService.getAppId(), suiteService);
    }

    private void loginMicService() {
        CLog.info(TAG, "loginMicService");
        if(null != micService) {
            micService.login(courseService.getUid(),courseService.getSid(),courseService.getSubSid());
        }
    }

    private void uninitMicService() {
        if(null != micService) {
            CLog.info(TAG, "uninitMicService");
            micService.uninit();
            micService = null;
        }
    }

    public MicService getMicService() {
        return micService;
    }
    // Growth Service
    private void initGrowthService(Context context) {
        CLog.info(TAG, "initGrowthService");
        growthService = new GrowthService();
        growthService.init(AppUtils.getVersionName(context), AppId.GROWTH_PRIMARY, AppId.GROWTH_SECONDARY);
        growthService.setProtocolSender(new GrowthService.ProtocolSender() {
            @Override
            public void sendP2P(int serviceId, long tinyId, byte[] data) {
                if (null != yyService) {
                    yyService.sendP2PData(serviceId, tinyId, data);
                }
            }

            @Override
            public void sendMulticast(int serviceId, byte[] data) {
                if (null != yyService) {
                    yyService.sendData(serviceId, data);
                }
            }
        });
        // An empty anonymous GrowthListener is registered, so growth events produce no action in
        // this class.
        growthListener = new GrowthListener() {
        };
        growthService.addListener(growthListener);
    }
    private void loginGrowthService() {
        CLog.info(TAG, "loginGrowthService");
        if (null != growthService) {
            growthService.login(courseService.getUid(),courseService.getSid(),courseService.getSubSid());
        }
    }
    private void uninitGrowthService() {
        if (null != growthService) {
            CLog.info(TAG ,"uninitGrowthService");
            growthService.uninit();
            growthService = null;
        }
    }
    public GrowthService getGrowthService() {
        return growthService;
    }

    // Whiteboard Service
    private void initWhiteboardService(Context context) {
        CLog.info(TAG, "initWhiteboardService");

        if (TextUtils.isEmpty(whiteboardPath)) {
            whiteboardPath = context.getCacheDir().getAbsolutePath() + File.separator + "whiteboard";
        }
        File fp = new File(whiteboardPath);
        if (!fp.isDirectory()) {
            fp.mkdirs();
        }

        if (downloader == null) {
            downloader = new SimpleDownloader(whiteboardPath);
        }

        whiteboardService = new WhiteboardService();
        whiteboardService.init(downloader, whiteboardPath);
        whiteboardService.setProtocolSender(new WhiteboardService.ProtocolSender() {
            @Override
            public void send(int serviceId, byte[] data) {
                if (null != yyService) {
                    yyService.sendData(serviceId, data);
                }
            }
        });
        // The background value is a 32-bit ARGB color with alpha 0xff, so it is fully opaque.
        whiteboardService.setBackgroundColor(0xff303031);
        whiteboardService.setTouchMode(3);
        whiteboardListener = new WhiteboardListenerImpl();
        whiteboardService.addListener(whiteboardListener);
    }
    void loginWhiteboardService() {
        CLog.info(TAG, "loginWhiteboardService");
        if(null != whiteboardService) {
            // Unlike the other logins, this one passes only uid and subSid, not sid.
            whiteboardService.login(courseService.getUid(), courseService.getSubSid());
        }
    }
    /**
     * Removes the listener before logout and uninit, so no listener callbacks reach it during
     * teardown. whiteboardPath and downloader are kept for the next init.
     */
    private void uninitWhiteboardService() {
        if(null != whiteboardService) {
            CLog.info(TAG, "uninitWhiteboardService");
            whiteboardService.removeListener(whiteboardListener);
            whiteboardService.logout();
            whiteboardService.uninit();
            whiteboardService = null;
        }
    }
    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * First rejects any empty name or path field and any sid or subSid of 0 or less. Then it
     * checks the credentials by path: with an empty passport, account and password are required;
     * otherwise password and token are required. For example, passport "p", password "x" and token
     * "" returns false.
     */
    private boolean isInfoComplete() {
        if(TextUtils.isEmpty(yySdkAppName)
                || TextUtils.isEmpty(yySdkAppVersion)
                || TextUtils.isEmpty(yySdkLogPath)
                || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(courseName)
                || TextUtils.isEmpty(myName)
                || sid <= 0
                || subSid <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(passport)) {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(token)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Checks the in-memory fields first. Only if they are incomplete does it reload them from
     * preferences and check again, and that reload overwrites whatever was in memory.
     */
    public boolean checkInfoAvailable(Context context) {
        boolean available = isInfoComplete();
        CLog.info(TAG, "checkInfoAvailable return " + available);
        if(!available) {
            restoreInfo(context);
            CLog.info(TAG, "restoreInfo");
            available = isInfoComplete();
            CLog.info(TAG, "checkInfoAvailable return " + available);
        }
        return available;
    }

    /**
     * Restarts with the stored info but a new subSid. A non-empty account selects the account
     * path, and anything else goes through the passport path. Either path saves the info again and
     * relaunches the activity.
     */
    public void startWithSubSid(Context context, long subSid) {
        if(!TextUtils.isEmpty(account)) {
            startWithAccount(context, yySdkAppName, yySdkAppVersion, yySdkLogPath, appName, courseName, myName, sid, subSid, account, password);
        } else {
            startWithPassport(context, yySdkAppName, yySdkAppVersion, yySdkLogPath, appName, courseName, myName, sid, subSid, passport, password, token);
        }
    }

    public YYService getYYService() {
        return yyService;
    }

    /**
     * Callbacks the session sends to the UI. The chat listener drives the messaging, class-state,
     * coupon and praise methods, and the suite listener drives the mic methods.
     */
    public interface Listener {
        void onOnlineCountUpdate(int onlineCount);
        void onUnreadMessagesCountChanged(int unreadCount);
        void onNewMessages(List<ChatMessage> newMessages);

        void onJoinSuccess(boolean classBegin);
        void onJoinFailed(int code, String message);
        void onClassStarted();
        void onClassEnded();

        void onCouponArrived(List<ChatImportantMsgInfo> infos);
        void onZanTotalNumUpdate(long praiseNum);
        void onZanCutted(String teacherNickname);

        void onProgress(int progress);
        void onScale( double scale );


        void onMicApply(boolean auto);
        void onMicOpenRequest();
        void onMicSwitch(boolean isOn);
        void onMicKick();
        void onLoginFailed();
    }

    /**
     * Detaches the event handler first, so this instance is no longer its target while services
     * are being set to null. Services are torn down in the reverse of init order, with yyService
     * last because the suite, growth and whiteboard senders send through it. StateReporter is
     * reset to a default reporter, and listener is cleared.
     */
    public synchronized void uninit() {
        CLog.info(TAG, "uninit begin");
        if(initialized) {
            initialized = false;
            eventHandler.detach();
            uninitWhiteboardService();
            uninitGrowthService();
            uninitMicService();
            uninitSuiteService();
            uninitMediaService();
            uninitChatService();
            uninitCourseService();
            uninitYYService();
            StateReporter.setReporter(new StateReporter.DefaultStateReporter());
            if(null != listener) {
                listener = null;
            }
            CLog.info(TAG, "uninit end");
        }
    }
}
