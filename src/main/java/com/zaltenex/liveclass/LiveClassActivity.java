/*
 * Runs the live class screen. onCreate prepares the shared LiveClass singleton, sizes the layout
 * regions, builds each view/presenter pair in one fragment transaction, registers listener
 * wrappers with the services, and then logs in using the launch intent's extras. Service callbacks
 * come back through the static nested listener classes to activity methods that show dialogs,
 * toggle fragments or finish. releaseResources is guarded by a flag, so the finishing paths and
 * onDestroy can all call it while the teardown runs only once. Gestures and back presses decide
 * which chat, title and control panels are visible.
 */
package com.zaltenex.liveclass;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.balloon.BalloonPresenter;
import com.zaltenex.liveclass.balloon.BalloonView;
import com.zaltenex.liveclass.bar.ActionBarPresenter;
import com.zaltenex.liveclass.bar.ActionBarView;
import com.zaltenex.liveclass.chat.ChatHistoryFullPresenter;
import com.zaltenex.liveclass.chat.ChatHistoryFullView;
import com.zaltenex.liveclass.chat.ChatHistoryMinPresenter;
import com.zaltenex.liveclass.chat.ChatHistoryMinView;
import com.zaltenex.liveclass.chat.ChatInputPresenter;
import com.zaltenex.liveclass.chat.ChatInputView;
import com.zaltenex.liveclass.chat.QuickChatPresenter;
import com.zaltenex.liveclass.chat.QuickChatView;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.liveclass.common.WeakYYListener;
import com.zaltenex.liveclass.course.CoursePresenter;
import com.zaltenex.liveclass.course.CourseView;
import com.zaltenex.liveclass.desktopshare.DesktopSharePresenter;
import com.zaltenex.liveclass.desktopshare.DesktopShareView;
import com.zaltenex.liveclass.exercise.ExercisePresenter;
import com.zaltenex.liveclass.exercise.ExerciseView;
import com.zaltenex.liveclass.notice.NoticePresenter;
import com.zaltenex.liveclass.notice.NoticeView;
import com.zaltenex.liveclass.platform.StudentPresenter;
import com.zaltenex.liveclass.platform.StudentView;
import com.zaltenex.liveclass.platform.TeacherPresenter;
import com.zaltenex.liveclass.platform.TeacherView;
import com.zaltenex.liveclass.status.StatusPresenter;
import com.zaltenex.liveclass.status.StatusView;
import com.zaltenex.liveclass.title.TitlePresenter;
import com.zaltenex.liveclass.title.TitleView;
import com.zaltenex.liveclass.util.ScreenTool;
import com.zaltenex.liveclass.video.AppVideoPresenter;
import com.zaltenex.liveclass.video.AppVideoView;
import com.zaltenex.liveclass.web.AppWebPresenter;
import com.zaltenex.liveclass.web.AppWebView;
import com.zaltenex.liveclass.webshare.WebSharePresenter;
import com.zaltenex.liveclass.webshare.WebShareView;
import com.zaltenex.liveclass.whiteboard.WhiteboardPresenter;
import com.zaltenex.liveclass.whiteboard.WhiteboardThumbContract;
import com.zaltenex.liveclass.whiteboard.WhiteboardThumbPresenter;
import com.zaltenex.liveclass.whiteboard.WhiteboardThumbView;
import com.zaltenex.liveclass.whiteboard.WhiteboardView;
import com.zaltenex.liveclass.widget.CommonDialog;
import com.zaltenex.liveclass.widget.GuideWindow;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.UserChatInfo;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.zaltenex.whiteboard.WhiteboardService;

/**
 * Also registers as the thumb-visibility listener: it passes itself to
 * thumbPresenter.updateVisibility, which reports back through onThumbVisibleChanged.
 */
public class LiveClassActivity extends Activity
        implements WhiteboardThumbContract.ThumbVisibleChangeListener {
    /**
     * The shared LiveClass instance: init() is called in onCreate, uninit() in releaseResources,
     * and every service is obtained through it.
     */
    LiveClass liveClass = LiveClass.INSTANCE;
    /**
     * Each wrapper is bound to this activity when the field is initialised. It is registered with
     * its service at the end of initComponents and detached in releaseResources. The nested
     * subclasses receive the activity as the first callback argument instead of capturing it.
     */
    private WeakYYListener yyListener = new MyYYListener().setTarget(this);
    private WeakCourseListener courseListener = new MyCourseListener().setTarget(this);
    private WeakChatListener chatListener = new MyChatListener().setTarget(this);
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);
    private WeakEventHandler eventHandler = new EventHandler().setTarget(this);
    /**
     * Anchor view for the chat guide window shown by MyChatListener.
     */
    View rootView;

    /**
     * While true, onYYLoginResult ignores results entirely. onCreate resets it to false.
     */
    boolean ignoreLoginResult = false;
    /**
     * Set on the first releaseResources call; any later call does nothing.
     */
    private boolean resourcesReleased = false;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout topLayout;
    /**
     * Filled in by initViews; resizeLeftPanel uses both this and chatWidth to size the left panel.
     */
    private int screenWidth;
    private int chatWidth;
    private Toast exitToast;
    /**
     * Uptime in milliseconds before which a second back press exits. It starts at 0, so the first
     * press always shows the toast.
     */
    private long exitDeadline;

    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;

    private WhiteboardView whiteboardView;
    private WhiteboardPresenter whiteboardPresenter;
    private StatusView statusView;
    private StatusPresenter statusPresenter;
    private AppWebView appWebView;
    private AppWebPresenter appWebPresenter;
    private AppVideoView appVideoView;
    private AppVideoPresenter appVideoPresenter;
    private CourseView courseView;
    private CoursePresenter coursePresenter;
    private DesktopShareView desktopShareView;
    private DesktopSharePresenter desktopSharePresenter;
    private WebShareView webShareView;
    private WebSharePresenter webSharePresenter;
    private StudentView studentView;
    private StudentPresenter studentPresenter;
    private TeacherView teacherView;
    private TeacherPresenter teacherPresenter;
    private ChatHistoryMinView chatHistoryMinView;
    private ChatHistoryMinPresenter chatHistoryMinPresenter;
    private ChatHistoryFullView chatHistoryFullView;
    private ChatHistoryFullPresenter chatHistoryFullPresenter;
    private ActionBarView actionBarView;
    private ActionBarPresenter actionBarPresenter;
    private WhiteboardThumbView thumbView;
    private WhiteboardThumbPresenter thumbPresenter;
    private ChatInputView chatInputView;
    private ChatInputPresenter chatInputPresenter;
    private QuickChatView quickChatView;
    private QuickChatPresenter quickChatPresenter;
    private ExerciseView exerciseView;
    private ExercisePresenter exercisePresenter;
    private TitleView titleView;
    private TitlePresenter titlePresenter;
    private NoticeView noticeView;
    private NoticePresenter noticePresenter;
    private BalloonView balloonView;
    private BalloonPresenter balloonPresenter;

    /**
     * Touches reach this detector only through onTouchEvent, so only events that no child view
     * consumed are seen here. A fling counts as upward when the upward distance beats the
     * horizontal one: from y=800 to y=300 with a 100 px sideways drift, 500 > 100 triggers
     * handleFlingUp. A downward fling gives a negative vertical offset and is not consumed.
     */
    private void initGestureDetector() {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                float horizontalOffset = e1.getX() - e2.getX();
                float verticalOffset = e1.getY() - e2.getY();
                if (verticalOffset > Math.abs(horizontalOffset)) {
                    handleFlingUp();
                    result = true;
                }
                return result;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleSingleTap();
                return super.onSingleTapUp(e);
            }
        };
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    /**
     * Releases the services before finish(), so they are shut down at once rather than when
     * onDestroy eventually runs; the later call from onDestroy then does nothing.
     */
    final void finishActivity() {
        releaseResources();
        finish();
    }

    /**
     * Uses thumbView, which initComponents creates, so it assumes onCreate has completed. The
     * event handler and the four listeners are detached before liveClass.uninit() runs.
     */
    private void releaseResources() {
        if (!resourcesReleased) {
            resourcesReleased = true;
            thumbView.clearThumbs();
            eventHandler.detach();
            yyListener.detach();
            courseListener.detach();
            chatListener.detach();
            suiteListener.detach();
            liveClass.uninit();
        }
    }

    /**
     * A null or empty message finishes immediately without a dialog. With showOK (the retry flag
     * from onYYError) there are two buttons: the one labelled lc_common_cancel finishes, and the
     * one labelled lc_common_ok asks the YY service to retry the login and leaves the activity
     * open. Otherwise a single OK button finishes.
     */
    private void showErrorDialog(int code, String msg, boolean showOK) {
        if (TextUtils.isEmpty(msg)) {
            finishActivity();
        } else {
            if (showOK) {
                new CommonDialog.Builder(this).setMessage(msg)
                        .setPositiveButton(
                                R.string.lc_common_cancel,
                                new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int index) {
                                        finishActivity();
                                    }
                                })
                        .setNegativeButton(
                                R.string.lc_common_ok,
                                new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int index) {
                                        liveClass.getYYService().retryLogin();
                                    }
                                })
                        .show();
            } else {
                new CommonDialog.Builder(this).setMessage(msg)
                        .setPositiveButton(
                                R.string.lc_common_ok,
                                new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int index) {
                                        finishActivity();
                                    }
                                }
                        )
                        .show();
            }
        }
    }


    /**
     * Restarts the 5 s auto-hide. The old message is removed first, so repeated calls extend the
     * timer instead of queuing several hides: with taps at 0 s and 3 s the bar hides at 8 s.
     */
    public void showTitleBar() {
        showFragment(titleView);
        eventHandler.removeMessages(EventHandler.FINISH_TITLE_BAR);
        eventHandler.sendEmptyMessageDelayed(EventHandler.FINISH_TITLE_BAR, 5000);
    }

    /**
     * Cancels the pending timeout first, so a hide already done here is not followed by a
     * redundant one from the timer.
     */
    public void hideTitleBar() {
        eventHandler.removeMessages(EventHandler.FINISH_TITLE_BAR);
        hideFragment(titleView);
    }

    public void setStatus(int res) {
        statusPresenter.showImage(res);
    }

    /**
     * Forwards playback position and length, both in milliseconds, to the video presenter.
     */
    public void updateVideoProgress(long currentMs, long totalMs) {
        appVideoPresenter.updateProgress(currentMs, totalMs);
    }

    /**
     * The first toast stays on screen for a short toast's 2 s. A second back press in that window
     * cancels it and leaves the class.
     */
    public void showExitToast() {
        // Uses uptime rather than wall-clock time, so changing the device clock cannot stretch or
        // shrink the exit window.
        long now = SystemClock.uptimeMillis();
        if (now >= exitDeadline) {
            exitDeadline = now + 2000;
            exitToast.show();
        } else {
            exitToast.cancel();
            finishActivity();
        }
    }

    /**
     * Passes the activity as the callback target, so hiding the thumbs by this route also reaches
     * onThumbVisibleChanged.
     */
    public void setThumbVisible(boolean visible) {
        thumbPresenter.updateVisibility(false, visible, this);
    }

    /**
     * Hides both the action bar and the thumbs, while showControls restores only the action bar.
     */
    public void hideControls() {
        hideActionBar();
        setThumbVisible(false);
    }

    public void showControls() {
        showActionBar();
    }

    /**
     * Delayed UI timer. It hands the activity to handleEvent and reacts only to FINISH_TITLE_BAR;
     * any other message code is ignored.
     */
    private static class EventHandler extends WeakEventHandler<LiveClassActivity> {
        private static final int FINISH_TITLE_BAR = 0x66;

        @Override
        public void handleEvent(LiveClassActivity top, int what) {
            switch (what) {
                case FINISH_TITLE_BAR:
                    top.hideTitleBar();
                    break;
            }
        }
    }

    /**
     * Its extras select the account branch of loginYYService, because no "passport" extra is set.
     * Only the account is logged, not the password.
     */
    protected static void startWithAccount(Context context, String account,
            String password) {
        CLog.info("LC:LiveClassActivity", "startLiveAct account:%s",
                account);
        Intent intent = new Intent(context, LiveClassActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    /**
     * Setting the "passport" extra is what makes loginYYService take the passport-and-token login
     * path.
     */
    protected static void startWithPassport(Context context, String passport,
            String password, String token) {
        CLog.info("LC:LiveClassActivity", "startLiveAct passport:%s",
                passport);
        Intent intent = new Intent(context, LiveClassActivity.class);
        intent.putExtra("passport", passport);
        intent.putExtra("password", password);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    /**
     * Every suite event hides the thumbs, whatever the event code is.
     */
    private static class MySuiteListener extends WeakSuiteListener<LiveClassActivity> {
        @Override
        public void onSuiteEvent(LiveClassActivity act, int event) {
            act.setThumbVisible(false);
        }
    }

    /**
     * Keeps the guide state per listener and so per activity instance: the first message reads
     * Setting once, and after the guide is shown the value drops to 0, so it appears at most once
     * for this activity.
     */
    private static class MyChatListener extends WeakChatListener<LiveClassActivity> {
        // -1: 未知, 0: 已经显示过, 1: 没有显示过
        int guideShown = -1;

        @Override
        public void onChatMessage(LiveClassActivity act, UserChatInfo info) {
            if (guideShown < 0) {
                guideShown = Setting.shouldShowChatGuide(act) ? 1 : 0;
            }
            if (guideShown > 0) {
                guideShown = 0;
                GuideWindow.show(act, act.rootView, R.layout.lc_chat_guide);
            }
        }
    }

    /**
     * Resources are released as soon as the kick arrives, before the user confirms, so the old
     * class is already torn down while the dialog is open. The OK button then moves to the new
     * room through leaveForRoom.
     */
    private void showKickedDialog(final long newSid) {
        releaseResources();
        new CommonDialog.Builder(this).setMessage("您被管理员拉进其他课堂, 现将退出进入新课堂")
                .setPositiveButton(R.string.lc_common_ok,
                        new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int index) {
                                leaveForRoom(newSid);
                            }
                        })
                .show();
    }

    /**
     * Response codes 0 and 1 map to fixed messages (removed from the class, and blacklisted). Any
     * other code shows the code and msg verbatim. The welcome overlay is hidden first so the
     * dialog is not covered, and OK finishes the activity.
     */
    final void showJoinFailedDialog(int respCode, String msg) {
        coursePresenter.hideWelcome();
        String hint = null;
        switch (respCode) {
            case 0:
                hint = "您被管理员请出教室，暂时无法进入";
                break;
            case 1:
                hint = "您被管理员加入黑名单, 无法进入教室";
                break;
            default:
                hint = "加入课堂失败(respCode:" + respCode + ", msg:" + msg + ")";
                break;
        }
        new CommonDialog.Builder(this)
                .setMessage(hint)
                .setPositiveButton(R.string.lc_common_ok, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int index) {
                        finishActivity();
                    }
                })
                .show();
    }

    /**
     * Passes the course online flag straight to onCourseStateChanged.
     */
    private static class MyCourseListener extends WeakCourseListener<LiveClassActivity> {
        @Override
        public void onCourseChanged(LiveClassActivity act, boolean online) {
            act.onCourseStateChanged(online);
        }
    }

    /**
     * Going online restores only the compact history, and only if chat is enabled. Going offline
     * closes all four chat surfaces, and passes false so that closing the full history does not
     * bring the compact one back.
     */
    final void onCourseStateChanged(boolean online) {
        if (online) {
            showChatHistoryMin();
        } else {
            hideChatInput();
            hideQuickChat();
            hideChatHistoryMin();
            hideChatHistoryFull(false);
        }
    }

    /**
     * Must run after setContentView, because it looks up the layout containers. The right column
     * width is derived from screen height: with height 1080, toolbar 100 and margin 10,
     * (1080-100-10)/2 = 485, plus 2*10 gives 505 px.
     */
    private void initViews() {
        CLog.debug("LC:LiveClassActivity", "initActivity");
        exitToast = Toast.makeText(getApplicationContext(), "再按一次退出课堂", Toast.LENGTH_SHORT);
        rootView = findViewById(R.id.lc_liveclass_root);
        leftLayout = (RelativeLayout) findViewById(R.id.lc_liveclass_left);
        rightLayout = (RelativeLayout) findViewById(R.id.lc_liveclass_right);
        topLayout = (RelativeLayout) findViewById(R.id.lc_liveclass_top);
        ScreenTool.Screen screen = ScreenTool.getScreen(this);
        screenWidth = screen.width;
        int cytl = getResources().getDimensionPixelSize(
                R.dimen.lc_channel_chat_toolbar_height);
        int margin = getResources().getDimensionPixelSize(
                R.dimen.lc_channel_camera_view_margin);
        chatWidth = (screen.height - cytl - margin) / 2;
        chatWidth += 2 * margin;
        ViewGroup.LayoutParams lp = rightLayout.getLayoutParams();
        lp.width = chatWidth;
        rightLayout.setLayoutParams(lp);
    }

    /**
     * Every fragment add is batched into one transaction committed once at the end. The title and
     * full chat history are added already hidden, so they never flash on screen. The course,
     * desktop share, web share and chat input views are built with the activity instead of being
     * added as fragments. Within one container, add order is child order.
     */
    private void initComponents() {
        CLog.info("LC:LiveClassActivity", "initComponent begin");
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        liveClass.getYYService();
        CourseService courseService = liveClass.getCourseService();
        MediaService mediaService = liveClass.getMediaService();
        ChatService chatService = liveClass.getChatService();
        SuiteService suiteService = liveClass.getSuiteService();
        MicService micService = liveClass.getMicService();
        GrowthService gs = liveClass.getGrowthService();
        WhiteboardService wbService = liveClass.getWhiteboardService();
        whiteboardView = new WhiteboardView();
        ft.add(R.id.lc_liveclass_left, whiteboardView);
        whiteboardPresenter = new WhiteboardPresenter(whiteboardView, mediaService, suiteService, wbService);

        statusView = new StatusView();
        ft.add(R.id.lc_liveclass_left, statusView);
        statusPresenter = new StatusPresenter(statusView);

        appWebView = new AppWebView();
        ft.add(R.id.lc_liveclass_left, appWebView);
        appWebPresenter = new AppWebPresenter(appWebView, suiteService);

        appVideoView = new AppVideoView();
        ft.add(R.id.lc_liveclass_left, appVideoView);
        appVideoPresenter = new AppVideoPresenter(appVideoView, mediaService, suiteService);

        courseView = new CourseView(this);
        coursePresenter = new CoursePresenter(courseView, courseService, suiteService);

        desktopShareView = new DesktopShareView(this);
        desktopSharePresenter = new DesktopSharePresenter(desktopShareView, mediaService, suiteService);

        webShareView = new WebShareView(this);
        webSharePresenter = new WebSharePresenter(webShareView, suiteService);

        studentView = new StudentView();
        ft.add(R.id.lc_liveclass_top, studentView);
        studentPresenter = new StudentPresenter(studentView, courseService, mediaService, suiteService, micService, gs);

        teacherView = new TeacherView();
        ft.add(R.id.lc_liveclass_top, teacherView);
        teacherPresenter = new TeacherPresenter(teacherView, courseService, mediaService, suiteService, micService);

        chatHistoryMinView = new ChatHistoryMinView();
        ft.add(R.id.lc_liveclass_top, chatHistoryMinView);
        chatHistoryMinPresenter = new ChatHistoryMinPresenter(chatHistoryMinView, this, chatService);

        actionBarView = new ActionBarView();
        ft.add(R.id.lc_liveclass_top, actionBarView);
        actionBarPresenter = new ActionBarPresenter(actionBarView, this, mediaService, courseService, chatService, suiteService, micService, wbService);

        thumbView = new WhiteboardThumbView();
        ft.add(R.id.lc_liveclass_top, thumbView);
        thumbPresenter = new WhiteboardThumbPresenter(thumbView, wbService);

        chatInputView = new ChatInputView(this);
        chatInputPresenter = new ChatInputPresenter(chatInputView, this, chatService);

        quickChatView = new QuickChatView();
        ft.add(R.id.lc_liveclass_top, quickChatView);
        quickChatPresenter = new QuickChatPresenter(quickChatView, this, chatService);

        exerciseView = new ExerciseView();
        ft.add(R.id.lc_liveclass_top, exerciseView);
        exercisePresenter = new ExercisePresenter(exerciseView, gs, suiteService);

        titleView = new TitleView();
        ft.add(R.id.lc_liveclass_top, titleView);
        ft.hide(titleView);
        titlePresenter = new TitlePresenter(titleView, courseService, suiteService);

        noticeView = new NoticeView();
        ft.add(R.id.lc_liveclass_top, noticeView);
        noticePresenter = new NoticePresenter(noticeView, this, courseService, suiteService);

        balloonView = new BalloonView();
        ft.add(R.id.lc_liveclass_root, balloonView);
        balloonPresenter = new BalloonPresenter(balloonView, suiteService);

        chatHistoryFullView = new ChatHistoryFullView();
        ft.add(R.id.lc_liveclass_top, chatHistoryFullView);
        ft.hide(chatHistoryFullView);
        chatHistoryFullPresenter = new ChatHistoryFullPresenter(chatHistoryFullView, chatService);

        // The commit is asynchronous, so the fragments attach to their containers only when the
        // transaction later runs.
        ft.commit();

        // Listeners are registered only after every presenter exists, because their callbacks call
        // into coursePresenter, thumbPresenter and the chat presenters.
        liveClass.getYYService().addListener(yyListener);
        liveClass.getCourseService().addListener(courseListener);
        liveClass.getChatService().addListener(chatListener);
        liveClass.getSuiteService().addListener(suiteListener);
        CLog.info("LC:LiveClassActivity", "initComponent end");
    }

    /**
     * Takes the passport path only when that extra is present. Otherwise it always uses the
     * account path, even if "account" is missing, in which case getStringExtra yields null.
     */
    private void loginYYService() {
        CLog.info("LC:LiveClassActivity", "loginYYService");
        Intent intent = getIntent();
        if (intent.hasExtra("passport")) {
            String passport = intent.getStringExtra("passport");
            String password = intent.getStringExtra("password");
            String token = intent.getStringExtra("token");
            liveClass.getYYService().loginWithPassport(passport, password, token);
        } else {
            String account = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            liveClass.getYYService().loginWithAccount(account, password);
        }
    }

    private static class MyYYListener extends WeakYYListener<LiveClassActivity> {
        @Override
        public void onYYError(LiveClassActivity act, int errCode, String errMsg,
                boolean canRetry) {
            act.showErrorDialog(errCode, errMsg, canRetry);
        }

        @Override
        public void onKickedOut(LiveClassActivity act, long newSid) {
            act.showKickedDialog(newSid);
        }

        /**
         * Each result is reported, with respCode, udbRes and msg folded into a suffix that is also
         * shown in the failure toast. On failure the host listener is read before finishActivity
         * runs liveClass.uninit(), and it is told of the failure only when udbRes is 15.
         */
        @Override
        public void onYYLoginResult(LiveClassActivity act, boolean success, int respCode, int udbRes, String msg) {
            if (!act.ignoreLoginResult) {
                String suffix = "(respCode:" + respCode + ", udbRes: " + udbRes + ", msg: " + msg + ")";
                StateReporter.report("HQ_CLASS_LOGIN_YY", success, respCode, suffix);
                if (!success) {
                    Toast.makeText(act, act.getString(R.string.lc_live_join_failed) + suffix, Toast.LENGTH_LONG).show();
                    LiveClass.Listener listener = act.liveClass.getListener();
                    act.finishActivity();
                    if (listener != null && udbRes == 15) {
                        listener.onLoginFailed();
                    }
                }
            }
        }

        /**
         * Every join result is reported; only failures open the dialog, which finishes the
         * activity when dismissed.
         */
        @Override
        public void onJoinChannelResult(LiveClassActivity act, boolean success, int respCode, String msg) {
            StateReporter.report("HQ_CLASS_JOIN_CHANNEL", success, respCode, msg);
            if (!success) {
                act.showJoinFailedDialog(respCode, msg);
            }
        }
    }

    /**
     * The releaseResources call here does nothing after showKickedDialog has run. The new room is
     * started from this finishing activity's context, after finish().
     */
    private void leaveForRoom(long newSid) {
        releaseResources();
        finish();
        liveClass.startWithSubSid(this, newSid);
    }

    /**
     * commitAllowingStateLoss lets the timer and service callbacks toggle fragments after
     * onSaveInstanceState without an IllegalStateException.
     */
    private void hideFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    public void addChatMessage(String text) {
        chatHistoryMinPresenter.addMessage(text);
    }

    public void openWebPage(String url, boolean isHorizontal) {
        appWebPresenter.showWeb(url, isHorizontal);
    }

    /**
     * With isLeft the chat column is subtracted: on a 1920 px screen with a 505 px column the
     * panel becomes 1415 px, otherwise the full 1920. The whiteboard presenter gets the same width
     * so its content matches the panel.
     */
    public void resizeLeftPanel(boolean isLeft) {
        int panelWidth = screenWidth;
        if (isLeft) {
            panelWidth -= chatWidth;
        }
        ViewGroup.LayoutParams lp = leftLayout.getLayoutParams();
        lp.width = panelWidth;
        leftLayout.setLayoutParams(lp);

        whiteboardPresenter.setWidth(panelWidth);
    }

    public void loadWebPage(String url) {
        appWebPresenter.loadUrl(url);
    }

    /**
     * The report is sent before the chat-enabled check, so it is counted even when nothing is
     * shown. The compact history is hidden first so that only one history is visible.
     */
    public void showChatHistoryFull() {
        StateReporter.reportChatHistoryShown();
        if (liveClass.getCourseService().isChatEnabled()) {
            hideChatHistoryMin();
            showFragment(chatHistoryFullView);
        }
    }

    public void hideChatHistoryMin() {
        hideFragment(chatHistoryMinView);
    }

    /**
     * Every path that shows the compact history goes through this check, so it never appears while
     * chat is disabled.
     */
    public void showChatHistoryMin() {
        if (liveClass.getCourseService().isChatEnabled()) {
            showFragment(chatHistoryMinView);
        }
    }

    /**
     * Back press passes true to return to the compact view; going offline passes false.
     */
    public void hideChatHistoryFull(boolean showMin) {
        hideFragment(chatHistoryFullView);
        if (showMin) {
            showChatHistoryMin();
        }
    }

    public void hideActionBar() {
        actionBarPresenter.setVisible(false);
    }

    public void showActionBar() {
        actionBarPresenter.setVisible(true);
    }

    /**
     * Both chat-input methods check isShowing first, so repeated calls do not hide or show the
     * input twice.
     */
    public void hideChatInput() {
        if (chatInputPresenter.isShowing()) {
            chatInputPresenter.hide();
        }
    }

    public void showChatInput() {
        if (liveClass.getCourseService().isChatEnabled() && !chatInputPresenter.isShowing()) {
            chatInputPresenter.show();
        }
    }

    public void hideQuickChat() {
        quickChatPresenter.hide();
    }

    /**
     * The title bar is hidden first, which also cancels its timer, so it does not sit over the
     * quick chat panel.
     */
    public void showQuickChat() {
        if (liveClass.getCourseService().isChatEnabled()) {
            CLog.debug("LC:LiveClassActivity", "showQuickChatView");
            hideTitleBar();
            quickChatPresenter.show();
        }
    }

    /**
     * The action bar stays hidden while the thumbs are open and is restored by
     * onThumbVisibleChanged once they close.
     */
    public void showThumbsHideBar() {
        actionBarPresenter.setVisible(false);
        thumbPresenter.updateVisibility(true, true, this);
    }

    public void clearStatus() {
        statusPresenter.hideStatus();
    }

    public void showStatusAnimation(final AnimationDrawable animDrawable, final String text) {
        statusPresenter.showAnimation(animDrawable, text);
    }

    public void setStatusWithMessage(int imageRes, String content) {
        statusPresenter.showStatusText(imageRes, content);
    }

    public void clearWebPage() {
        appWebPresenter.releaseWeb();
    }

    public void stopVideo() {
        appVideoPresenter.stop();
    }

    @Override
    public void onThumbVisibleChanged(boolean visible) {
        // Show the action bar again once the thumb panel is dismissed
        if (!visible) {
            actionBarPresenter.setVisible(true);
        }
    }

    /**
     * Opens the full history only when it is not already visible.
     */
    public void handleFlingUp() {
        if (!chatHistoryFullView.isVisible()) {
            showChatHistoryFull();
        }
    }

    /**
     * Taps close the quick chat first; only when it is closed do they toggle the title bar.
     */
    public void handleSingleTap() {
        if (quickChatPresenter.isShowing()) {
            hideQuickChat();
        } else if (titleView.isVisible()) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
    }

    /**
     * Closes the topmost open panel in priority order: full history (which brings back the compact
     * one), chat input, then quick chat. Only with none open does it fall through to the two-press
     * exit. super is never called, so back never finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        CLog.debug("LC:LiveClassActivity", "onBackPressed");
        if (chatHistoryFullView.isVisible()) {
            hideChatHistoryFull(true);
        } else if (chatInputPresenter.isShowing()) {
            hideChatInput();
        } else if (quickChatPresenter.isShowing()) {
            hideQuickChat();
        } else {
            showExitToast();
        }
    }

    /**
     * Only logs; the existing fragments and layout sizes are kept, and nothing is recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.debug("LC:LiveClassActivity", "onConfigurationChanged");
    }

    /**
     * Order matters: setContentView comes before initViews' lookups, liveClass.init before
     * initComponents fetches services, and login comes last so its result reaches listeners that
     * are already registered. The screen is kept on for the whole class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drop the saved fragment state; the fragments are recreated in initComponents()
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        CLog.info("LC:LiveClassActivity", "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lc_activity_liveclass);

        ignoreLoginResult = false;
        liveClass.checkInfoAvailable(this);
        liveClass.init(this);
        initViews();
        initGestureDetector();
        initComponents();
        loginYYService();
    }

    /**
     * Undoes the registrations made in onPostCreate, then releases resources, which does nothing
     * if a finishing path already did so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.debug("LC:LiveClassActivity", "onDestroy");

        appWebPresenter.unregister();
        appVideoPresenter.unregister();
        coursePresenter.stop();
        desktopSharePresenter.unregister();
        webSharePresenter.unregister();

        releaseResources();
    }

    /**
     * Hides the title bar and cancels its auto-hide timer while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideTitleBar();
    }

    /**
     * Registration happens here rather than in onCreate, after the fragment transaction from
     * initComponents has been committed; onDestroy reverses it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        CLog.debug("LC:LiveClassActivity", "onPostCreate");

        appWebPresenter.register();
        appVideoPresenter.register();
        coursePresenter.start();
        desktopSharePresenter.register();
        webSharePresenter.register();
    }

    /**
     * Returns the detector's answer, so an upward fling is reported as consumed and a single tap
     * is not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }

}
