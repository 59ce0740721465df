/*
 * A playback control overlay that slides a top bar and a bottom bar in and out and drives the seek
 * bar, the brightness and volume popup, the center tips, a video list, a lecture panel and the
 * definition and speed pickers. The constructor runs initView, and onFinishInflate looks up the
 * child views and wires them through setListener. Small listener classes take the clicks and call
 * back into this controller and into the host's OnClickListener. SignalDelayedHandler handles most
 * of the timing: show and sendFadeOutMsg schedule FADE_OUT 4 s later, startRefreshSeekBar starts a
 * self-reposting progress tick, and popup and tip hides are posted as delayed messages. Player
 * callbacks update the tips and the seek bar, and onDestory sets destroyed and clears the queued
 * messages.
 */
package io.vov.vitamio.caidao;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.IVideoPlayer;

import com.yy.android.educommon.utils.TipUtils;

import io.vov.vitamio.R;
import io.vov.vitamio.utils.AnimationUtils;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.BatteryView;
import io.vov.vitamio.widget.SeekBarWindow;
import io.vov.vitamio.widget.VideoView;

import java.util.Calendar;

/**
 * 复写过的 Media Controller 以支持各项定制
 *
 */
public class MediaController extends BaseMediaController implements IVideoPlayer.OnBufferStateChangeListener,
        IVideoPlayer.OnBufferingUpdateListener,
        IVideoPlayer.OnPreparedListener {

    /**
     * These are the codes the host's onDownloadClick returns, and setCenterDownload turns each one
     * into a center tip. DOWNLOAD_ERROR and any unknown code fall to the default case and show no
     * tip.
     */
    public static final int DOWNLOAD_ADD_NEW_DOWNLOAD = 0;
    public static final int DOWNLOAD_IS_DOWNLOADING = 1;
    public static final int DOWNLOAD_DOWNLOADED = 2;
    public static final int DOWNLOAD_TRYLEARN = 3;
    public static final int DOWNLOAD_PERMISSION_INSUFFICIENT = 4;
    public static final int DOWNLOAD_ERROR = -1;
    /**
     * These are the codes onAskQuestionClick returns. ASK_QUESTION_TRYLEARN makes
     * ViewClickListener stop before it pauses playback or notifies the homework listener.
     */
    public static final int ASKQUESTION_NORMAL = 0;
    public static final int ASK_QUESTION_TRYLEARN = -1;

    /**
     * 自动隐藏控制栏的message
     */
    public static final int FADE_OUT = 1;

    /**
     * SignalDelayedHandler matches these message codes by the literal values 2, 0 and 3, so any
     * change to a value here must be made there as well.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int Dismiss_SeekBar_Window = 0;
    private static final int HIDE_CENTER_TIPS = 3;
    /**
     * These are the speeds on the six speed buttons, in order, and each label is built by float
     * concatenation, so index 1 gives "1.0X". play_speed_2 holds that 1.0 entry and is the default
     * selection in onFinishInflate and in reset.
     */
    public static float[] rateSelect = {0.8f, 1.0f, 1.2f, 1.3f, 1.5f, 2.0f};

    /**
     * This is the auto-hide delay in milliseconds that sendFadeOutMsg uses.
     */
    private static final int DEFAULT_TIMEOUT = 4000;
    private final String TAG = MediaController.class.getSimpleName();
    /**
     * This is the bar slide time in ms. The lecture panel slides use twice this value, which is
     * 1000 ms.
     */
    private final long DEFAULT_ANIM_DURATION = 500L;
    Button currentRateButton;
    FrameLayout video_tips_view;
    DefinitionView mDefView;
    TranslateAnimation mTopIn, mTopOut;
    private TranslateAnimation mBottomIn, mBottomOut;
    ObjectAnimator mRightIn, mRightOut, mLeftIn, mLeftOut;
    OnClickListener mMCOnClickListener;
    VideoView mPlayer;
    AudioManager mAudioManager;
    private Context mContext;
    RelativeLayout mRlytTop, mRlytBottom;
    ImageView mIvBack, mIvDownload, mIvNext;
    TextView mTvWatchDocu, mAskQuestionBtn, mTvDef;
    private TextView mTvTime, mTvCurrentTime, mTvTotalTime;
    CheckedTextView mChkVideoList;
    ControllerTipsView mRlytCenter;
    private boolean mIsUserOperat = true;
    /**
     * This is the position in ms to show while playback is paused, in place of the player's own
     * position. A value of -1 means none, and reset sets it back to -1.
     */
    private long forceShowPosition = -1;
    /**
     * The listener classes and SignalDelayedHandler read these flags. mIsShowing tracks whether
     * the bars are shown, mIsSbarDragging stops progress updates, and destroyed ends the refresh
     * tick.
     */
    boolean mToWatchDocu, mIsDoingAnimation, mIsRightDoingAnimation,
            mIsLeftDoingAnimation, mInstantSeeking, mIsSbarDragging,
            mIsShowing, destroyed;
    ListView mLvVideoList;
    private View mKeyPointsTv;
    private TextView feedback_btn;
    private BatteryView mBatteryView;
    private ImageView mChkPlay;
    private View.OnClickListener mOnClickListener = new ViewClickListener(this);
    private boolean isShowingLectureView = false;
    LectureView mLectureView;
    private View.OnClickListener mCheckedChangeListener = new PlayClickListener(this);
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBarChangeListener(this);
    private Animation.AnimationListener mAnimationListener = new ControllerAnimationListener(this);
    private Animator.AnimatorListener mAnimatorListener = new AnimatorStateListener(this);
    private SeekBarWindow seekBarWindow;
    private TextView mTvTittle;
    private LinearLayout mLlytModeClass;
    /**
     * This holds the duration in ms from the last setTotalTime call with a player set.
     */
    long mVideoDuration;
    private SeekBar mSbar;
    private LectureCallback lectureCallback = null;
    private View toolbarDivider1;
    private View toolbarDivider2;
    private View toolbarDivider3;
    private View toolbarDivider4;
    private DefinitionView.OnDefinitionClickListener definitionClickListener =
            new DefinitionClickListener(this);
    private Button play_speed_1;
    private Button play_speed_2;
    private Button play_speed_3;
    private Button play_speed_4;
    Button revise_play_speed;
    private View space_line;
    private View play_speed_view;
    private Button play_speed_5;
    private Button play_speed_6;

    private View.OnClickListener playSpeedSelectListener = new PlaySpeedClickListener(this);

    private View.OnClickListener selectPlayPeedClick = new RevisePlaySpeedClickListener(this);

    OnPlaySpeedChangeListener onPlaySpeedChangeListener = null;
    ParagraphHomeworkListener paragraphHomeworkListener;
    SignalDelayedHandler signalDelayedHandler;


    /**
     * Every constructor runs initView, so the animations, mContext and the handler exist before
     * onFinishInflate uses them.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public MediaController(Context context) {
        super(context);
        initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The popup is dismissed only while this view is attached to a window.
     */
    final void dismissSeekBarWindow() {
        if (getWindowToken() != null) {
            seekBarWindow.dismiss();
        }
    }


    /**
     * Writes the wall-clock time as hour:minute, with the minute padded to two digits and the hour
     * left unpadded. For example, 9 h 5 min gives "9:05" and 14 h 30 min gives "14:30".
     */
    private void getTime() {
        Calendar calendar = Calendar.getInstance();
        String time;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        time = hour + ":" + (minute < 10 ? ("0" + minute) : minute);
        mTvTime.setText(time);
    }

    /**
     * This also closes the speed panel, so the panel cannot stay open after its button is gone.
     */
    private void hideRevisePlaySpeedButton() {
        revise_play_speed.setVisibility(View.GONE);
        hideSelectPlaySpeedView();
    }

    /**
     * Closes the speed panel and makes the seek bar visible again, which undoes
     * showSelectPlaySpeedView.
     */
    final void hideSelectPlaySpeedView() {
        revise_play_speed.setSelected(false);
        play_speed_view.setVisibility(View.GONE);
        space_line.setVisibility(View.GONE);
        mSbar.setVisibility(View.VISIBLE);
    }

    private void refreshProgress() {

    }

    /**
     * Any pending FADE_OUT is removed first, so each call restarts the 4000 ms countdown instead
     * of queuing a second hide. As a result, every interaction that calls this keeps the bars up
     * longer.
     */
    final void sendFadeOutMsg() {
        if (signalDelayedHandler.hasMessages(FADE_OUT)) {
            signalDelayedHandler.removeMessages(FADE_OUT);
        }
        signalDelayedHandler.sendMessageDelayed(signalDelayedHandler.obtainMessage(FADE_OUT), DEFAULT_TIMEOUT);
    }

    /**
     * Shows the center download tip for the host's result code. The first line of the tip is fixed
     * text and the second comes from string resources.
     */
    final void setCenterDownload(int downloadState) {
        switch (downloadState) {
            case DOWNLOAD_ADD_NEW_DOWNLOAD:
                mRlytCenter.setDownloadTips("成功加入下载队列\n", getResources().
                        getString(R.string.downlaod_tips2));
                break;
            case DOWNLOAD_IS_DOWNLOADING:
                mRlytCenter.setDownloadTips("视频正在下载中\n", getResources().
                        getString(R.string.downlaod_tips1));
                break;
            case DOWNLOAD_DOWNLOADED:
                mRlytCenter.setDownloadTips("视频已下载完毕\n", getResources().
                        getString(R.string.downlaod_tips2));
                break;
            case DOWNLOAD_TRYLEARN:
                mRlytCenter.setDownloadTips("无法进行下载\n", getResources().
                        getString(R.string.trying_player_lesson_download_notice));
                break;
            case DOWNLOAD_PERMISSION_INSUFFICIENT:
                mRlytCenter.setDownloadTips("无法进行下载\n", getResources().getString(R.string.lesson_permission_insufficient_download_notice));
                break;
            default:
                break;
        }
    }

    /**
     * Relabels the definition button: 1 is ultra clear, 2 is high and 3 is standard. Any other
     * value leaves the label unchanged.
     */
    final void setDefBtnText(int definition) {
        switch (definition) {
            case 1:
                mTvDef.setText(getContext().getString(R.string.definition_ultra_clear));
                break;
            case 2:
                mTvDef.setText(getContext().getString(R.string.definition_high));
                break;
            case 3:
                mTvDef.setText(getContext().getString(R.string.definition_standard));
                break;
        }
    }

    /**
     * Runs at the end of onFinishInflate, after every view it touches has been found. The plain
     * toolbar views share one ViewClickListener, which dispatches by view id.
     */
    private void setListener() {
        mKeyPointsTv.setOnClickListener(mOnClickListener);
        mIvBack.setOnClickListener(mOnClickListener);
        mIvDownload.setOnClickListener(mOnClickListener);
        feedback_btn.setOnClickListener(mOnClickListener);
        mChkPlay.setOnClickListener(mCheckedChangeListener);
        mIvNext.setOnClickListener(mOnClickListener);
        mAskQuestionBtn.setOnClickListener(mOnClickListener);
        mTvWatchDocu.setOnClickListener(mOnClickListener);
        mChkVideoList.setOnClickListener(mOnClickListener);
        mTvDef.setOnClickListener(mOnClickListener);
        mSbar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mLectureView.setLactureOnClickListener(new LectureClickListener(this));
        play_speed_1.setOnClickListener(playSpeedSelectListener);
        play_speed_2.setOnClickListener(playSpeedSelectListener);
        play_speed_3.setOnClickListener(playSpeedSelectListener);
        play_speed_4.setOnClickListener(playSpeedSelectListener);
        play_speed_5.setOnClickListener(playSpeedSelectListener);
        play_speed_6.setOnClickListener(playSpeedSelectListener);
        revise_play_speed.setOnClickListener(selectPlayPeedClick);
        mDefView.setOnDefinitionClickListener(definitionClickListener);
    }

    /**
     * setTotalTime sets the seek bar max in seconds, so the milliseconds are divided by 1000; for
     * example, 65,400 ms gives 65. The bar is not updated while the bars are hidden.
     */
    private void setSeekBarProgress(long media_current) {
        if (mIsShowing)
            mSbar.setProgress((int) media_current / 1000);
    }

    private void setTittle(String tittle) {
        mTvTittle.setText(tittle);
    }

    /**
     * Shows the speed button unselected and leaves its panel closed.
     */
    private void showRevisePlaySpeedButton() {
        revise_play_speed.setVisibility(View.VISIBLE);
        revise_play_speed.setSelected(false);
    }


    /**
     * Shows the brightness or volume popup in the center and posts the Dismiss_SeekBar_Window
     * message 1000 ms later.
     */
    private void showSeekBarWindow() {
        seekBarWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        signalDelayedHandler.sendSignalMessageDelayed(signalDelayedHandler.obtainMessage(Dismiss_SeekBar_Window), 1000);
    }

    /**
     * Opens the speed panel. The seek bar becomes INVISIBLE rather than GONE, so the bottom bar
     * keeps its layout.
     */
    final void showSelectPlaySpeedView() {
        revise_play_speed.setSelected(true);
        play_speed_view.setVisibility(View.VISIBLE);
        space_line.setVisibility(View.VISIBLE);
        mSbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the SHOW_PROGRESS tick, which SignalDelayedHandler reposts every 800 to 1000 ms until
     * destroyed is set.
     */
    final void startRefreshSeekBar() {
        signalDelayedHandler.sendSignalMessage(signalDelayedHandler.obtainMessage(SHOW_PROGRESS));
    }

    /**
     * Moves the seek bar to its maximum. It does nothing before the bar has been found.
     */
    public void adjustProgress() {
        if (mSbar != null)
            mSbar.setProgress(mSbar.getMax());
    }

    /**
     * Shows the bars at once, without the slide-in. It cancels a running slide-out and sets the
     * same state as show, including a new progress tick and a fresh auto-hide timer.
     */
    public void cancelHideController() {
        mTopOut.cancel();
        mBottomOut.cancel();
        mRlytTop.setVisibility(VISIBLE);
        mRlytBottom.setVisibility(VISIBLE);
        mSbar.setEnabled(true);
        getTime();
        mIsShowing = true;
        startRefreshSeekBar();
        sendFadeOutMsg();
    }

    @Override
    protected long getCurrentProgress() {
        // Returns 0 until setMediaPlayer has been called.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }


    public ListView getLv() {
        return mLvVideoList;
    }

    public ControllerTipsView getTipsView() {
        return this.mRlytCenter;
    }

    public FrameLayout getVideoTipsView() {
        return this.video_tips_view;
    }


    /**
     * Skipped while already hidden or while mIsDoingAnimation is set. The listener is on the top
     * bar only, because both bars slide for the same duration. An open video list and the
     * definition panel are closed as well.
     */
    public void hide() {
        if (mIsShowing && !mIsDoingAnimation) {
            // From API S, initView gave the top bar the listener that also hides the system bars.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                mTopOut.setAnimationListener(mAnimationListener);
            }
            mRlytTop.startAnimation(mTopOut);
            mRlytBottom.startAnimation(mBottomOut);
            if (mChkVideoList.isChecked()) {
                mChkVideoList.setChecked(false);
                mRightOut.start();
            }
            mIsShowing = false;
            // The panel is toggled only when it is visible, because showOrHideDependence switches
            // it the same way the definition button click does.
            if (mDefView.getVisibility() == VISIBLE) {
                mDefView.showOrHideDependence(mTvDef);
            }
            // Closing the speed panel here also brings the seek bar back for the next show.
            hideSelectPlaySpeedView();
        }
    }

    public void hideDownloadIcon() {
        mIvDownload.setVisibility(GONE);
    }

    /**
     * Hides the button together with the toolbar divider beside it. The other show and hide pairs
     * below do the same with their own dividers.
     */
    public void hideKeyPointsBtn() {
        mKeyPointsTv.setVisibility(GONE);
        toolbarDivider3.setVisibility(GONE);
    }

    /**
     * 隐藏讲义
     */
    public void hideLectureView() {
        // The runnable runs twice DEFAULT_ANIM_DURATION (1000 ms) after the slide-out starts. The
        // auto-hide timer is restarted because the controller should fade again once the lecture
        // closes.
        if (mLectureView.getVisibility() == VISIBLE) {
            isShowingLectureView = false;
            mTvWatchDocu.setText("看讲义");
            mLeftOut.start();
            sendFadeOutMsg();
            mLectureView.postDelayed(new LectureHideRunnable(this), DEFAULT_ANIM_DURATION * 2);
        }
    }

    public void hideLlyModeView() {
        mLlytModeClass.setVisibility(GONE);
    }

    public void hideNextBtn() {
        mIvNext.setVisibility(GONE);
    }

    public void hidePlayListBtn() {
        toolbarDivider2.setVisibility(GONE);
        mChkVideoList.setVisibility(GONE);
    }

    public void hideQuestionBtn() {
        toolbarDivider1.setVisibility(GONE);
        mAskQuestionBtn.setVisibility(GONE);
    }

    /**
     * Runs from every constructor. From API S the window is made translucent, and the decor view
     * and the top slide-out get listeners. Below API S the window is set fullscreen.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_media_controller, this, true);
        mTopIn = AnimationUtils.getTopInAnimation(DEFAULT_ANIM_DURATION);
        mTopOut = AnimationUtils.getTopOutAnimation(DEFAULT_ANIM_DURATION);
        mBottomIn = AnimationUtils.getBottomInAnimation(DEFAULT_ANIM_DURATION);
        mBottomOut = AnimationUtils.getBottomOutAnimation(DEFAULT_ANIM_DURATION);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mContext = context;
        // The window flags need the hosting Activity, so the controller must be created with an
        // Activity context. Any other context makes this cast throw ClassCastException.
        Activity activity = ((Activity) getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Window window = activity.getWindow();

            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityChangeListener(this));
            mTopOut.setAnimationListener(new TopOutAnimationListener(this, activity));
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        seekBarWindow = new SeekBarWindow(context);
        // The handler is created once per instance and is shared by every delayed action in the
        // controller and its listeners.
        signalDelayedHandler = new SignalDelayedHandler(this, this);
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public boolean isShowingLectureView() {
        return this.isShowingLectureView;
    }

    @Override
    protected void onBrightnessChanged(float percent) {
        // The change is skipped until onFinishInflate has found the tips view.
        if (mRlytCenter == null) return;
        // Turns the 0–255 brightness value into a percentage. For example, 128 gives 128 / 255 ×
        // 100 ≈ 50.2, which rounds to 50.
        final int int_percent = Math.round(Math.round(percent / 255f * 100));
        seekBarWindow.setIcon(R.drawable.icon_bright);
        seekBarWindow.setTitle("亮度");
        seekBarWindow.setProgress(int_percent);
        showSeekBarWindow();
    }

    @Override
    public void onBufferEnd() {
        // Hides the loading view and restarts the progress tick when buffering ends.
        if (mRlytCenter != null) {
            mRlytCenter.hideLoadingView();
            startRefreshSeekBar();
        }
    }

    @Override
    public void onBufferStart() {
        setTipsLoading();
    }

    @Override
    public void onBufferingUpdate(IVideoPlayer mp, int percent) {
        if (mRlytCenter != null) {
            mRlytCenter.setLoading(percent);
        }
    }

    @Override
    protected void onChangeCompleted() {
        // The pending hide is removed first, so a run of quick changes keeps the tips up until 500
        // ms after the last change.
        signalDelayedHandler.removeMessages(HIDE_CENTER_TIPS);
        signalDelayedHandler.sendEmptyMessageDelayed(HIDE_CENTER_TIPS, 500);
    }


    @Override
    public void onDestory() {
        super.onDestory();
        // With destroyed set, a later SHOW_PROGRESS tick stops reposting. The removal that follows
        // drops any queued FADE_OUT, popup or tip message.
        destroyed = true;
        dismissSeekBarWindow();
        signalDelayedHandler.removeCallbacksAndMessages(null);
        // destory当前webview
        if (mLectureView != null) {
            mLectureView.destroyWebView();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up every child view, and setListener at the end relies on each of them being
        // found.
        mRlytTop = (RelativeLayout) findViewById(R.id.rlyt_controller_top);
        mIvBack = (ImageView) findViewById(R.id.iv_controller_back);
        mIvDownload = (ImageView) findViewById(R.id.iv_controller_download);
        feedback_btn = findViewById(R.id.feedback_btn);
        mTvTittle = (TextView) findViewById(R.id.tv_controller_tittle);
        mBatteryView = (BatteryView) findViewById(R.id.iv_battery_view);
        mTvTime = (TextView) findViewById(R.id.tv_controller_time);

        // From API S the battery and clock views are hidden; INVISIBLE keeps the space they take
        // in the top bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mBatteryView.setVisibility(INVISIBLE);
            mTvTime.setVisibility(INVISIBLE);
        }

        video_tips_view = (FrameLayout) findViewById(R.id.video_tips_view);
        mRlytBottom = (RelativeLayout) findViewById(R.id.rlyt_controller_bottom);
        mSbar = (SeekBar) findViewById(R.id.sbar_controller);
        // Removes the seek bar's default padding.
        mSbar.setPadding(0, 0, 0, 0);
        mChkPlay = (ImageView) findViewById(R.id.chk_controller_start);
        mIvNext = (ImageView) findViewById(R.id.iv_controller_next);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_controller_current_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_controller_total_time);
        mLlytModeClass = (LinearLayout) findViewById(R.id.llyt_mode_goods);
        mTvWatchDocu = (TextView) findViewById(R.id.tv_controller_watchTxt);
        mAskQuestionBtn = (TextView) findViewById(R.id.tv_controller_ask_question);
        mChkVideoList = (CheckedTextView) findViewById(R.id.chk_controller_videos);
        toolbarDivider1 = findViewById(R.id.toolbar_divider1);
        toolbarDivider2 = findViewById(R.id.toolbar_divider2);
        toolbarDivider3 = findViewById(R.id.toolbar_divider3);
        toolbarDivider4 = findViewById(R.id.toolbar_divider4);
        mKeyPointsTv = findViewById(R.id.tv_key_points);
        mLvVideoList = (ListView) findViewById(R.id.lv_controller_videos);
        mRlytCenter = (ControllerTipsView) findViewById(R.id.rlyt_tips_view);
        mLectureView = (LectureView) findViewById(R.id.rlyt_lacture_view);
        // Builds the slides: the video list slides from the right and the lecture panel from the
        // left. All four slides share mAnimatorListener.
        mRightIn = AnimationUtils.getRightInAnimation(mContext,
                mLvVideoList, DEFAULT_ANIM_DURATION);
        mRightOut = AnimationUtils.getRightOutAnimation(mContext,
                mLvVideoList, DEFAULT_ANIM_DURATION);
        mRightIn.addListener(mAnimatorListener);
        mRightOut.addListener(mAnimatorListener);
        mLeftIn = AnimationUtils.getLeftInAnimation(mContext,
                mLectureView, DEFAULT_ANIM_DURATION * 2);
        mLeftOut = AnimationUtils.getLeftOutAnimation(mContext,
                mLectureView, DEFAULT_ANIM_DURATION * 2);
        mLeftIn.addListener(mAnimatorListener);
        mLeftOut.addListener(mAnimatorListener);
        mSbar.setProgress(0);
        revise_play_speed = findViewById(R.id.revise_play_speed);
        space_line = findViewById(R.id.space_line);
        play_speed_view = findViewById(R.id.play_speed_view);
        play_speed_1 = (Button) findViewById(R.id.play_speed_1);
        play_speed_2 = (Button) findViewById(R.id.play_speed_2);
        play_speed_3 = (Button) findViewById(R.id.play_speed_3);
        play_speed_4 = (Button) findViewById(R.id.play_speed_4);
        play_speed_5 = (Button) findViewById(R.id.play_speed_5);
        play_speed_6 = (Button) findViewById(R.id.play_speed_6);
        // Labels the speed buttons from rateSelect, so the array order must match the button
        // order.
        play_speed_1.setText(rateSelect[0] + "X");
        play_speed_2.setText(rateSelect[1] + "X");
        play_speed_3.setText(rateSelect[2] + "X");
        play_speed_4.setText(rateSelect[3] + "X");
        play_speed_5.setText(rateSelect[4] + "X");
        play_speed_6.setText(rateSelect[5] + "X");
        // Selects the 1.0X button by default and makes it the current rate button, which reset
        // returns to.
        play_speed_2.setSelected(true);
        currentRateButton = play_speed_2;
        revise_play_speed.setText("1.0X");
        revise_play_speed.setSelected(false);
        // These two views must be found before setListener, which registers listeners on both.
        mDefView = (DefinitionView) findViewById(R.id.llyt_definition);
        mTvDef = (TextView) findViewById(R.id.tv_controller_definition);
        setListener();
    }

    @Override
    public void onPrepared(IVideoPlayer mp) {
        // Sets the duration and the seek bar max before resetting the progress. The tick starts
        // only if the video is playing and the bars are showing.
        setTotalTime();
        mSbar.setProgress(0);
        updatePausePlay(mp.isPlaying());
        if (mp.isPlaying() && mIsShowing) {
            startRefreshSeekBar();
        }
        if (revise_play_speed != null) {
            revise_play_speed.setText("1.0X");
        }
    }

    @Override
    protected void onProgressChanged(long media_current) {
        if (mPlayer == null) {
            return;
        }
        // Clamps the requested position to the range from 0 to the duration. For example, with a
        // 60,000 ms video, 65,000 becomes 60,000 and -300 becomes 0.
        media_current = media_current > mPlayer.getDuration() ? mPlayer.getDuration() : media_current;
        media_current = media_current < 0 ? 0 : media_current;
        setSeekBarProgress(media_current);
        // The seek happens only when the tips view exists. Each change shows the adjust view and
        // schedules its hide 500 ms later.
        if (mRlytCenter != null) {
            mRlytCenter.showAdjustView();
            mRlytCenter.adjustProgress(media_current, mPlayer.getDuration());
            seekTo(media_current);
            onChangeCompleted();
        }
    }

    @Override
    protected void onVolumeChanged(float percent) {
        if (mRlytCenter == null) return;
        // Turns the volume level into a percentage of VolumeManager's maximum. For example, 7 of
        // 15 gives 46.7, which rounds to 47, and exactly 0 switches the icon to silence.
        int intPercent = Math.round(percent
                / VolumeManager.getInstance(mContext).getMaxVolume() * 100);
        if (intPercent == 0) {
            seekBarWindow.setIcon(R.drawable.icon_silence);
        } else {
            seekBarWindow.setIcon(R.drawable.icon_voice);
        }
        seekBarWindow.setTitle("音量");
        seekBarWindow.setProgress(intPercent);
        showSeekBarWindow();
    }


    @Override
    public boolean performClick() {
        if (mIsShowing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    @Override
    protected void performDoubleClick() {
        // mPlayer is used here without a null check, so setMediaPlayer must already have been
        // called.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        super.performDoubleClick();
    }

    /**
     * Puts the controller back into a fresh-video state: bars hidden, play icon, progress at 0, no
     * forced position, an empty lecture and the 1.0X speed button.
     */
    public void reset() {
        hide();
        mIsUserOperat = false;
        updatePausePlay(false);
        mSbar.setProgress(0);
        forceShowPosition = -1;
        setLecture("");
        // The old speed button is deselected before play_speed_2 becomes current, so only one
        // button stays selected.
        currentRateButton.setSelected(false);
        revise_play_speed.setSelected(false);
        revise_play_speed.setText("1.0X");
        currentRateButton = play_speed_2;
        currentRateButton.setSelected(true);
    }

    @Override
    protected void seekTo(long media_current) {
        if (mPlayer != null) {
            mPlayer.seekTo(media_current);
        }
    }

    public void sendUpdataProgressMsg() {
        startRefreshSeekBar();
    }

    /**
     * Does nothing before the speed button has been found.
     */
    public void setChangePlaySpeedAvailable(boolean isAvailable) {
        if (revise_play_speed != null) {
            if (isAvailable) {
                showRevisePlaySpeedButton();
            } else {
                hideRevisePlaySpeedButton();
            }
        }
    }

    public void setDefinitionData(String normalDef, String clearDef, String ultraClearDef, int definition) {
        // If all three definition values are null or empty, the definition button and its divider
        // are hidden and disabled. Otherwise the panel receives the values and the button shows
        // the chosen level.
        if (TextUtils.isEmpty(normalDef) && TextUtils.isEmpty(clearDef) && TextUtils.isEmpty(ultraClearDef)) {
            mTvDef.setEnabled(false);
            mTvDef.setVisibility(GONE);
            toolbarDivider4.setVisibility(GONE);
        } else {
            mTvDef.setVisibility(VISIBLE);
            toolbarDivider4.setVisibility(VISIBLE);
            mTvDef.setEnabled(true);
            mDefView.setData(normalDef, clearDef, ultraClearDef, definition);
            setDefBtnText(definition);
        }
    }

    /**
     * Sets the position in ms to show while paused. Passing -1 goes back to the player's own
     * position.
     */
    public void setForceShowPosition(long pos) {
        this.forceShowPosition = pos;
    }

    public void setInstantSeeking(boolean seeking) {
        mInstantSeeking = seeking;
    }

    /**
     * Both setLecture overloads do nothing before the lecture view has been found.
     */
    public void setLecture(String url) {
        if (mLectureView != null) {
            mLectureView.setContentHtml(url);
        }
    }

    public void setLecture(String url, String cookie) {
        if (mLectureView != null) {
            mLectureView.setContentHtml(url, cookie);
        }
    }

    public void setLectureCallback(LectureCallback callback) {
        this.lectureCallback = callback;
    }

    public void
    setMCOnClickListener(OnClickListener mcOnClickListener) {
        mMCOnClickListener = mcOnClickListener;
    }

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public void setName(String name) {
        mTvTittle.setText(name);
    }

    public void setOnPlaySpeedChangeListener(OnPlaySpeedChangeListener listener) {
        this.onPlaySpeedChangeListener = listener;
    }

    public void setParagraphHomeworkListener(ParagraphHomeworkListener paragraphHomeworkListener) {
        this.paragraphHomeworkListener = paragraphHomeworkListener;
    }

    public void setPower(int power) {
        mBatteryView.setPower(power);
    }

    /**
     * Clears the other center tips and any pending HIDE_CENTER_TIPS, so a delayed hide cannot
     * remove the loading view, which starts at 0%.
     */
    public void setTipsLoading() {
        if (mRlytCenter != null) {
            mRlytCenter.hideAdjustView();
            mRlytCenter.hideDownloadTips();
            mRlytCenter.hideNoNetView();
            signalDelayedHandler.removeMessages(HIDE_CENTER_TIPS);
            mRlytCenter.showLoadingView();
            mRlytCenter.setLoading(0);
        }
    }

    public void setTipsNoNet() {
        mRlytCenter.showNoNetView();
    }

    public void setTipsNoNetListener(ControllerTipsView.OnNoNetClickListener listener) {
        mRlytCenter.setOnNetDisconnectListener(listener);
    }

    /**
     * Turns the duration in ms into a whole-second max; for example, 125,700 ms gives 125. Without
     * a player, the previous mVideoDuration is still passed to the base class.
     */
    protected void setTotalTime() {
        if (mPlayer != null) {
            mVideoDuration = mPlayer.getDuration();
            mTvTotalTime.setText(StringUtils.generateTime(mVideoDuration));
            float max = (float) mVideoDuration / 1000;
            mSbar.setMax((int) max);
        }
        super.setTotalTime(mVideoDuration);
    }

    /**
     * HIDE_CENTER_TIPS is sent with no delay, which clears the initializing view once the player
     * is ready.
     */
    public void setVideoPlayerInitialized() {
        if (mRlytCenter != null) {
            signalDelayedHandler.sendEmptyMessage(HIDE_CENTER_TIPS);
        }

    }

    /**
     * The pending hide is removed so that an earlier delayed hide cannot clear the initializing
     * view.
     */
    public void setVideoPlayerInitializing() {
        if (mRlytCenter != null) {
            signalDelayedHandler.removeMessages(HIDE_CENTER_TIPS);
            mRlytCenter.showLoadingView();
            mRlytCenter.setInitializing();
        }
    }

    /**
     * Ignored while the bars are shown or animating. The bars are made visible before their
     * slide-in starts, and the listener goes on the top slide only. After that comes the same tick
     * and auto-hide setup as cancelHideController.
     */
    public void show() {
        if (!mIsShowing && !mIsDoingAnimation) {
            mRlytTop.setVisibility(View.VISIBLE);
            mRlytBottom.setVisibility(View.VISIBLE);
            mTopIn.setAnimationListener(mAnimationListener);
            mRlytTop.startAnimation(mTopIn);
            mRlytBottom.startAnimation(mBottomIn);

            mSbar.setEnabled(true);
            getTime();
            mIsShowing = true;
            startRefreshSeekBar();
            sendFadeOutMsg();
        }
    }

    /**
     * Only true shows the icon; false leaves the visibility unchanged, and hideDownloadIcon does
     * the hiding.
     */
    public void showDownloadIcon(boolean isDownloaded) {
        if (isDownloaded) {
            mIvDownload.setVisibility(VISIBLE);
        }
    }

    public void showKeyPointsBtn() {
        mKeyPointsTv.setVisibility(VISIBLE);
        toolbarDivider3.setVisibility(VISIBLE);
    }

    /**
     * Nothing happens without a LectureCallback. Null content from a non-VLC player shows the
     * loading tip. Null content from a VLC player, or empty content, shows the no-lecture tip,
     * because TextUtils.isEmpty treats null as empty. Opening the panel loads the lecture, changes
     * the button text and pauses playback.
     */
    public void showLectureView() {
        if (lectureCallback != null) {
            if (lectureCallback.getLectureContent() == null
                    && !mPlayer.isVLCPlayer()) {
                TipUtils.showTip(getContext(), "亲，讲义正在加载中，请稍候");
            } else if (TextUtils.isEmpty(lectureCallback.getLectureContent())) {
                TipUtils.showTip(getContext(), "亲，本视频暂无讲义哦");
            } else if (mLectureView.getVisibility() != View.VISIBLE) {
                isShowingLectureView = true;
                lectureCallback.onLoadLecture();
                mTvWatchDocu.setText("看视频");
                mLeftIn.start();
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    updatePausePlay(false);
                }
            }
        }
    }

    public void showNextBtn() {
        mIvNext.setVisibility(VISIBLE);
    }

    public void showPlayListBtn() {
        toolbarDivider2.setVisibility(VISIBLE);
        mChkVideoList.setVisibility(VISIBLE);
    }

    public void showQuestionBtn() {
        toolbarDivider1.setVisibility(VISIBLE);
        mAskQuestionBtn.setVisibility(VISIBLE);
    }

    /**
     * true means the video is playing, so the button shows the pause icon; false shows the play
     * icon.
     */
    public void updatePausePlay(boolean check) {
        if (mChkPlay != null) {
            if (check) {
                mChkPlay.setImageResource(R.drawable.selector_controller_pause);
            } else {
                mChkPlay.setImageResource(R.drawable.selector_controller_play);
            }
            mIsUserOperat = false;
        }
    }

    /**
     * Returns the position in ms drawn on the bar, or 0 when there is no player or the user is
     * dragging. While playing, the player's position is used; while paused, forceShowPosition is
     * used unless it is -1. The total time is also refreshed on every tick.
     */
    public long updateSeekBarProgress() {
        long position = 0;
        if (mPlayer != null && !mIsSbarDragging) {
            if (mPlayer.isPlaying()) {
                position = mPlayer.getCurrentPosition();
            } else {
                if (forceShowPosition != -1) {
                    position = forceShowPosition;
                } else {
                    position = mPlayer.getCurrentPosition();
                }
            }
            if (mSbar != null) {
                setSeekBarProgress(position);
            }
            mTvCurrentTime.setText(StringUtils.generateTime(position));
            setTotalTime();
        }
        return position;
    }

    /**
     * These are the host callbacks. onDownloadClick must return one of the DOWNLOAD_ codes and
     * onAskQuestionClick one of the ASK_ codes, because the click handler acts on those values.
     */
    public interface OnClickListener {
        void onBackClick(View view);

        void onBuyClick(View view);

        void onClickFeedback();

        /**
         * DefinitionClickListener passes 1, 2 or 3 here, the same values setDefBtnText labels.
         */
        void onDefinitionChanged(int definition);

        int onDownloadClick(View view);

        void onKeyPointsBtnClick(View view);

        void onNextClick(View view);

        int onAskQuestionClick(View view);

        /**
         * checked is true when the lecture is about to open and false when playback view returns.
         */
        void onVideoOrTextClick(View view, boolean checked);
    }

    /**
     * Asked on every progress tick whether a paragraph's homework is due, and told when the
     * homework (ask) button is clicked.
     */
    public interface ParagraphHomeworkListener {
        void judeShowParagraphHomework();

        void onClickAskQuestion();
    }


}
