package zaltenex.com.mobileclass.video;

import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import base.IVideoPlayer;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.db.entity.DBLiveClass;
import com.velrono.data.db.entity.DBLiveClassDao;
import com.velrono.data.models.LessonDetailModel;
import com.velrono.data.models.LessonListModel;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.KnowledgeDetail;
import com.velrono.data.server.entity.Paragraph;
import com.velrono.data.server.entity.VideoLog;
import com.velrono.data.server.entity.VideoRecord;
import com.velrono.data.server.response.VideoTagRes;
import com.velrono.data.util.HtmlParserUtils;
import com.lorsato.phone.Network;
import com.lorsato.utils.CollectionUtils;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.StringUtils;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.CommonDialog;
import com.yy.android.yyedu.course.utils.AnimationEffectUtil;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.CommitAnswerActivity;
import zaltenex.com.mobileclass.activity.FeedBackActivity;
import zaltenex.com.mobileclass.adapter.VideoPlayerAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.common.ui.VitamioLayout;
import zaltenex.com.mobileclass.download.DatabaseUtils;
import zaltenex.com.mobileclass.download.DownloadInfo;
import zaltenex.com.mobileclass.download.DownloadManager;
import zaltenex.com.mobileclass.download.DownloadService;
import zaltenex.com.mobileclass.download.DownloadServiceController;
import zaltenex.com.mobileclass.homework.activity.QuestionAnswerActivity;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.EventBusProxy;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.service.UploadService;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.AppPathUtil;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.NetObserver;
import zaltenex.com.mobileclass.utils.PositiveButtonDialogInterface;
import zaltenex.com.mobileclass.utils.RetryWithDelay;
import zaltenex.com.mobileclass.utils.RetryWithLogin;
import zaltenex.com.mobileclass.video.bean.PointConvert;

import io.vov.vitamio.PhoneAndHeadsetListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.caidao.ControllerTipsView;
import io.vov.vitamio.caidao.MediaController;
import io.vov.vitamio.caidao.TimeKeeper;
import io.vov.vitamio.caidao.TimeKeeperBean;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class VideoPlayerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        IVideoPlayer.OnCompletionListener, IVideoPlayer.OnErrorListener, VitamioLayout.OnSizeChangeListener,
        MediaController.OnClickListener, Observer {

    /**
     * Created in onCreate, where it requests audio focus and registers for call and headset
     * changes. onDestroy unregisters both and abandons focus, so it must be set before the
     * activity can be destroyed.
     */
    private PhoneAndHeadsetListener mPhoneListener;
    /**
     * Last network type seen. onResume refreshes it, and update() compares against it so a toast
     * appears only when the type actually changes.
     */
    private Network.Type mNetworkType;

    private String mVideoUrl;
    /**
     * Cache directory taken from the intent and passed to the player on every setVideoSource call.
     */
    private String mCacheFileDir;
    // 播放模式，取自 intent 的 "mode"
    private int mMode;
    /**
     * Id of the lesson being played. It starts from the intent's "lid" extra and is replaced in
     * playLessonAt. It keys saved positions, the time keeper bean, download lookups and completion
     * events, so it must change only after the outgoing lesson's records are written.
     */
    private int lessonId;
    //课程id
    int mCourseId;
    /**
     * Task id from the intent's "taskId" extra, 0 when absent. It is sent with the lesson and
     * knowledge detail requests and, in mode 4, decides whether a task-completion message is
     * posted.
     */
    private int mTaskId;
    private int mKnowledgeId;
    private int mCategoryId;
    /**
     * Taken from the loaded lesson or knowledge detail and forwarded to the question-answer
     * screens.
     */
    private int mGroupId;

    /**
     * Quality choice: 1, 2 or 3 selects the hd, md or sd URL in chooseVideoUrl. It starts from the
     * saved preference and is written back in onDefinitionChanged and onDestroy.
     */
    private int mDefinition;

    /**
     * Looked up from local storage only when the intent gives a non-zero course id. A resource
     * value of 2 blocks next-lesson for lessons not open to pre-study, blocks asking questions in
     * mode 1 and makes onDownloadClick return 3.
     */
    private Course mCourse;
    private String mLessonName;
    private String mClassName;
    private String mCategoryName;
    /**
     * Created in prepareLesson for local files and, for network URLs, only outside modes 2, 3, 4
     * and 5. It can stay null, so every use checks it first.
     */
    private TimeKeeper mTimeKeeper;
    /**
     * The bean the time keeper writes into. saveKeeperBean stores it with the current position,
     * and refreshKeeperBean swaps in the bean of the lesson that now plays.
     */
    private TimeKeeperBean mTimeKeeperBean;

    /**
     * Defaults to true. It is read only in applyMode, for mode 1 when isVLCPlayer() is false.
     */
    private boolean mSupportDownload;


    VideoView videoView;
    MediaController mediaController;
    VideoInfo videoInfo;
    private VitamioLayout rootLayout;
    private ListView listView;
    private VideoPlayerAdapter adapter;
    /**
     * Start or resume position in milliseconds handed to the player. It is filled from the intent,
     * from saved records, from the live position before a reload, and in onPause.
     */
    private long position;
    /**
     * URL actually played. getUrlType treats any non-empty value that does not start with "http"
     * as a local file. An empty value means one still has to be fetched, which onLessonLoaded
     * relies on to pick a new URL.
     */
    String videoUrl;
    /**
     * Playlist shown in the controller's list view, holding only lessons of the current lesson's
     * type. currentIndex and onItemClick positions index into it.
     */
    private List<DBLesson> lessons = new ArrayList<>();
    /**
     * Fetched by requestLessonDetail while it is still null. hasQuestions reads the first model's
     * lessons to find homework ids.
     */
    List<LessonListModel> lessonListModels; //目录列表返回

    /**
     * Position of the playing lesson in lessons, or -1 until setLessonList finds it. From -1 the
     * next-lesson paths ask playLessonAt for index 0.
     */
    private int currentIndex = -1;
    /**
     * The playlist entry whose select flag is set. playLessonAt clears the flag on the old entry
     * before setting it on the new one, so the adapter highlights a single row.
     */
    private DBLesson selectedLesson = null;
    /**
     * Every fetched lesson by id, including those filtered out of lessons. onLessonLoaded uses it
     * to keep the playlist's title on a lesson returned by the server.
     */
    private Map<Integer, DBLesson> lessonMap = new HashMap<>();
    private DownloadManager downloadManager;
    /**
     * Last lesson detail from the server, with order, status and state copied from its playlist
     * entry. onDefinitionChanged and onDownloadClick do nothing useful until it is set.
     */
    private DBLesson currentLesson;
    /**
     * Base video folder. A download's save path is this string with the lesson id appended
     * directly.
     */
    private String downloadDir;

    /**
     * Created on the first tip. Its dismiss listener restarts playback only when showTipHtml had
     * paused it.
     */
    TipContentWindow tipContentWindow;
    private TipListWindow tipListWindow;

    /**
     * Registered in onCreate for battery-changed broadcasts and unregistered in onDestroy. It
     * forwards the charge level to the controller's indicator.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // A missing level extra is read as 0.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            mediaController.setPower(level);
        }
    };

    /**
     * Homework question ids for the current lesson, filled by onKnowledgeLoaded or hasQuestions
     * and passed to the question screens. The list object stays the same, so only its contents
     * change.
     */
    private final ArrayList<Long> questionIds = new ArrayList<>();
    /**
     * Set when the user leaves for homework after a lesson completes. onResume then moves to the
     * next lesson instead of restoring the old position.
     */
    boolean playNextOnResume = false;

    /**
     * Controller callbacks. The first runs the paragraph and tip check in checkPlaybackPoints; the
     * second opens the question form for the current course.
     */
    private MediaController.ParagraphHomeworkListener paragraphHomeworkListener = new MediaController.ParagraphHomeworkListener() {
        @Override
        public void judeShowParagraphHomework() {
            checkPlaybackPoints();
        }

        @Override
        public void onClickAskQuestion() {
            CommitAnswerActivity.start(VideoPlayerActivity.this, mCourseId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a statistics event each time the player is created.
        StatAgent.onEvent(this, "Course_Lubo");

        setContentView(R.layout.act_video_player);
        // Normal audio mode plus the music stream, so the hardware volume keys change playback
        // volume.
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        rootLayout = (VitamioLayout) findViewById(R.id.rlyt_root);
        videoView = (VideoView) findViewById(R.id.surface_videoView);
        mediaController = (MediaController) findViewById(R.id.rlyt_media_controller);

        // Network-type changes arrive in update() until onDestroy removes this observer.
        NetObserver.getInstance().addObserver(this);

        // Must run before initPlayer and applyMode, which read the mMode, mLessonName and videoUrl
        // it sets. It also touches videoView, so the views must already be found.
        initFromIntent();
        Vitamio.isInitialized(this.getApplicationContext());

        initPlayer();
        applyMode(mMode);

        // prepareLesson chooses local or network playback from videoUrl and starts loading.
        // recordWeekday then updates the weekly marker that onResume reads.
        prepareLesson();
        recordWeekday();

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        EventBusProxy.getInstance().register(this);

        // The guide, the phone listener and audio focus are set up last, once the controller
        // exists.
        showGuideIfNeeded();
        mPhoneListener = new PhoneAndHeadsetListener(this);
        mPhoneListener.setPhoneAndHeadsetStateListener(mPhoneStateListener);
        mPhoneListener.requestAudioFocus();
        mPhoneListener.registerPhoneListener();
        mPhoneListener.registerAlermHeadsetReceiver();
    }

    /**
     * Keeps a stored weekday that acts as a weekly reset flag, using a fixed UTC+8 calendar.
     * Example: stored Sunday (1) with today Monday (2) stores -1, and onResume then clears
     * week_time and stores Saturday. While -1 is stored nothing changes here; in every other case
     * today's weekday is stored.
     */
    private void recordWeekday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int oldWeekDay = PrefStore.getInstance().getWeekDay();
        int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (oldWeekDay == Calendar.SUNDAY && currentWeekDay == Calendar.MONDAY) {
            PrefStore.getInstance().setWeekDay(-1);
        }  else if (oldWeekDay == -1) {
            // do nothing
        } else {
            PrefStore.getInstance().setWeekDay(currentWeekDay);
        }
    }

    // 当前播放视频的段落与要点信息
    static class VideoInfo {
        /**
         * Set from the lesson detail response. It stays null until the response arrives, which
         * disables paragraph prompts.
         */
        public LessonDetailModel lessonDetail;
        /**
         * Tip markers for the video, fetched only in mode 4.
         */
        public VideoTagRes.VideoTag videoTag;
        /**
         * Throttle for paragraph prompts: the last prompted paragraph id and the playback time of
         * that prompt in milliseconds.
         */
        public int lastParagraphId;
        public long lastPromptTime;
    }

    /**
     * Reached through the controller's paragraph listener. It does nothing in mode 2 or while
     * paused. It compares the current second with each paragraph point and, when a paragraph has
     * questions, offers them and pauses. In mode 4 it then adds tip markers whose time window
     * covers the current second and removes markers outside their window.
     */
    final void checkPlaybackPoints() {
        if (mMode == 2) return;
        if (videoView.isPlaying()) {
            final LessonDetailModel lessonDetailModel = videoInfo.lessonDetail;
            if (lessonDetailModel != null && lessonDetailModel.lesson.paragraphs != null) {
                final long curPosition = videoView.getCurrentPosition();
                // Integer division truncates before rounding, so 12 999 ms counts as second 12.
                int curSecond = Math.round(curPosition / 1000);
                List<Paragraph> paragraphs = lessonDetailModel.lesson.paragraphs;
                for (final Paragraph pp : paragraphs) {
                    // A paragraph fires only on its exact second, only if it was not the last one
                    // prompted, and only 3000 ms or more after the last prompt. Example: point 12
                    // fires once anywhere in 12 000–12 999 ms.
                    if (Math.abs(pp.point - curSecond) == 0 && videoInfo.lastParagraphId != pp.id && Math.abs(curPosition - videoInfo.lastPromptTime) >= 3000) {
                        videoInfo.lastParagraphId = pp.id;
                        videoInfo.lastPromptTime = curPosition;
                        // Question ids are keyed by the paragraph id written as a string.
                        String key = "" + pp.id;
                        final List<Long> questionIds = lessonDetailModel.paragraphQuestionIds.get(key);
                        if (questionIds != null && questionIds.size() > 0) {
                            CommonDialog dialog = new CommonDialog.Builder(VideoPlayerActivity.this)
                                    .setTitle("提示")
                                    .setMessage("该段落有题目练习，是否马上答题？")
                                    .setLeftButton("继续看视频", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(CommonDialog dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setRightButton("做题", new CommonDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(CommonDialog dialog, int which) {
                                            dialog.dismiss();
                                            // Copied into an ArrayList because openQuestionAnswer
                                            // takes that type.
                                            ArrayList<Long> list = new ArrayList<>();
                                            for (Long id : questionIds) {
                                                list.add(id);
                                            }
                                            openQuestionAnswer(lessonDetailModel.lesson.getCourse_id(),
                                                    lessonDetailModel.lesson.getLesson_id(), list, pp.id, 0);
                                        }
                                    }).create();
                            dialog.show();
                            // Whichever button closes the dialog, dismissal seeks back to the
                            // prompt position, resumes, and resets the time keeper's temporary
                            // duration to its total.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    videoView.seekTo(curPosition);
                                    videoView.start();
                                    if (mTimeKeeper != null) {
                                        mTimeKeeper.resetTempDuration(mTimeKeeper.getDuration());
                                    }
                                }
                            });
                            // Pauses after showing the dialog so the video holds at the paragraph
                            // until the dialog closes.
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            // At most one paragraph dialog per call.
                            break;
                        }
                    }
                }

                // Tip markers exist only in mode 4.
                if (mMode != 4) return;

                // 检查视频要点提示
                VideoTagRes.VideoTag videoTag = videoInfo.videoTag;
                if (videoTag != null) {
                    List<VideoTagRes.TipInfo> tips = videoTag.tips;
                    if (tips != null && tips.size() > 0) {
                        for (int i = 0; i < tips.size(); ++i) {
                            VideoTagRes.TipInfo tipInfo = tips.get(i);
                            if (tipInfo.isShow == 1) {
                                // Adding uses start inclusive and end exclusive. shownTipIds
                                // prevents a second marker for a tip already on screen.
                                if (curSecond >= tipInfo.ts && curSecond < tipInfo.te && !shownTipIds.contains(tipInfo.id)) {
                                    addTipView(videoTag.video, tipInfo);
                                }
                            }
                        }
                    }
                    // Iterates over a copy because bindClickListeners removes entries from
                    // tipViews.
                    ArrayList<View> list = new ArrayList<>();
                    list.addAll(tipViews);
                    for (View tipView : list) {
                        VideoTagRes.TipInfo tipInfo = (VideoTagRes.TipInfo) tipView.getTag();
                        // Keeping uses an inclusive end. With ts 10 and te 20, a marker is added
                        // during seconds 10–19, kept through 20, and removed at 21 or after a seek
                        // back before 10.
                        if (curSecond >= tipInfo.ts && curSecond <= tipInfo.te) {

                        } else {
                            bindClickListeners(tipView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses with the resume-needed flag, then opens the question screen. Mode 1 starts it by
     * point. Modes 4 and 3 pass the task, group, category and knowledge ids and differ only in the
     * last argument, 2 or 3. In other modes the video is only paused.
     */
    final void openQuestionAnswer(int courseId, int lessonId, ArrayList<Long> ids, long point, int autoPop) {
        videoView.pauseAndNeedResumePlay();
        if (mMode == 1) {
            QuestionAnswerActivity.startWithPoint(this, courseId, lessonId, ids, point, autoPop, 4);
        } else if (mMode == 4) {
            QuestionAnswerActivity.startWithTask(this, courseId, lessonId, ids, point, mTaskId, mGroupId, mCategoryId, mKnowledgeId, autoPop, 4, 2);
        } else if (mMode == 3) {
            QuestionAnswerActivity.startWithTask(this, courseId, lessonId, ids, point, mTaskId, mGroupId, mCategoryId, mKnowledgeId, autoPop, 4, 3);
        }
    }

    /**
     * Adds watched seconds to a per-user "seconds,type" string for the lesson, and keeps a
     * comma-joined list of lesson ids that have such entries. Example: stored "120,1" plus 30
     * seconds with type 2 becomes "150,2", so the type is replaced while the seconds add up.
     */
    private void saveLessonProgress(int lessonId, long seconds, int type) {
        String originSecondsStr = PrefStore.getInstance().getStringByIdAndUser(lessonId);
        if (originSecondsStr != null) {
            String[] split = originSecondsStr.split(",");
            long originalSeconds = Long.parseLong(split[0]);
            seconds += originalSeconds;
        }

        String value = seconds + "," + type;


        // The id is appended only when the lesson has no entry yet. This check must come before
        // the entry is written below, or ids would never be added.
        if (PrefStore.getInstance().getLocalLessonLogicCount() == null) {
            PrefStore.getInstance().setLocalLessonLogicCount("" + lessonId);
        } else if (PrefStore.getInstance().getStringByIdAndUser(lessonId) == null) {
            PrefStore.getInstance().setLocalLessonLogicCount(PrefStore.getInstance().getLocalLessonLogicCount() + "," + lessonId);
        }

        PrefStore.getInstance().setStringByIdAndUser(lessonId, value);
    }

    /**
     * Detaches a tip marker: reads its TipInfo, clears the tag, removes the view from the
     * controller overlay and tipViews, and drops the id from shownTipIds. Dropping the id lets the
     * marker be added again when playback re-enters its window.
     */
    private void bindClickListeners(View tipView) {
        VideoTagRes.TipInfo tipInfo = (VideoTagRes.TipInfo) tipView.getTag();
        tipView.setTag(null);
        mediaController.getVideoTipsView().removeView(tipView);
        tipViews.remove(tipView);
        shownTipIds.remove(tipInfo.id);
    }

    /**
     * Handles a lesson detail response. It copies playlist-only fields onto the lesson, stores it
     * as currentLesson, and picks and loads a URL unless one is already set and isVLCPlayer() is
     * true. It then sets the lecture HTML. Whether or not the lesson is null, it ends by
     * requesting the lesson list models while they are still missing.
     */
    private void onLessonLoaded(DBLesson lesson) {
        if (lesson != null) {
            // Keeps the playlist's title rather than the server's.
            if (lessonMap.get(lesson.getLesson_id()) != null) {
                lesson.setTitle(lessonMap.get(lesson.getLesson_id()).getTitle());
            }
            YLog.info("VideoPlay", " request lesson back : " + lesson.toString());

            // Order, status and state exist only on the playlist entry, so they are copied over.
            // Download and local-play decisions later depend on state.
            if (lessons != null) {
                for (DBLesson dbLesson : lessons) {
                    if (dbLesson.getLesson_id().intValue() == lesson.getLesson_id().intValue()) {
                        lesson.setOrder(dbLesson.getOrder());
                        lesson.setStatus(dbLesson.getStatus());
                        lesson.setState(dbLesson.getState());
                        break;
                    }
                }
            }
            currentLesson = lesson;
            mGroupId = lesson.groupId;

            // With a URL already set and isVLCPlayer() true, only metadata is applied. Otherwise
            // the URL is chosen by quality and the source reloaded.
            if (TextUtils.isEmpty(videoUrl) || !videoView.isVLCPlayer()) {
                chooseVideoUrl(lesson);
                YLog.info(this, "Lesson detail url: %s ", videoUrl);
                reloadVideo();
            }
            // A null draft becomes an empty lecture.
            videoView.setLectureHtml(lesson.getDraft() == null ? "" : lesson.getDraft());
            // The server title is used only when no lesson name was set from the intent or by
            // playLessonAt.
            if (StringUtils.isEmpty(mLessonName)) {
                mediaController.setName(lesson.getTitle());
            }
        } else {
            YLog.error("VideoPlay", "FeedBack onSuccessCallBack lesson is null");
        }
        if (lessonListModels == null) {
            requestLessonDetail(mCourseId);
        }
    }

    /**
     * Mode 3 counterpart of onLessonLoaded. The knowledge detail carries a single URL, so the
     * quality menu gets no alternatives and quality 1, and no lecture is shown. Its question ids
     * replace the shared list used for homework.
     */
    private void onKnowledgeLoaded(KnowledgeDetail knowledgeDetail) {
        if (knowledgeDetail != null) {
            if (TextUtils.isEmpty(videoUrl) || !videoView.isVLCPlayer()) {
                videoUrl = knowledgeDetail.url;
                mediaController.setDefinitionData(null, null, null, 1);
                reloadVideo();
            }
            if (StringUtils.isEmpty(mLessonName)) {
                mediaController.setName(knowledgeDetail.title);
            }
            videoView.setLectureHtml("");
            mGroupId = knowledgeDetail.groupId;
            questionIds.clear();
            questionIds.addAll(knowledgeDetail.questionIds);
        } else {
            YLog.error("VideoPlay", "FeedBack onSuccessCallBack lesson is null");
        }
    }

    /**
     * Does nothing when the tip has no data. Otherwise it pauses and sets pausedByTip only if the
     * video was playing, converts the tip HTML off the main thread and shows the text. A
     * conversion error is dropped, so no window appears.
     */
    private void showTipHtml(VideoTagRes.TipInfo tipInfo) {
        if (!TextUtils.isEmpty(tipInfo.data)) {
            if (videoView != null && videoView.isPlaying()) {
                pausedByTip = true;
                videoView.pause();
            }
            compositeSubscription.add(HtmlParserUtils.loadHtml(getApplicationContext(), tipInfo.data).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(CharSequence content) {
                    showTipContent(content.toString());
                }
            }));
        }
    }

    /**
     * Ids of tips that currently have a marker on screen. It prevents duplicate markers for the
     * same tip.
     */
    private Set<Integer> shownTipIds = new HashSet<>();
    /**
     * Marker views now in the controller overlay, each tagged with its TipInfo.
     */
    private ArrayList<View> tipViews = new ArrayList<>();


    /**
     * Inflates a marker of fixed size and adds it to the overlay. PointConvert maps the tip's
     * coordinates from the tag's reference video size to the view size, and the marker is then
     * centred on that point and clamped inside the video view. Example: size 40 and mapped point
     * (10, 350) in a 640×360 view give x = -10, clamped to 0, and y = 330, clamped to 320 (360 −
     * 40).
     */
    private void addTipView(VideoTagRes.VideoSize videoSize, VideoTagRes.TipInfo tipInfo) {
        PointConvert convert = new PointConvert(videoView.getVideoWidth(), videoView.getVideoHeight(), videoSize.w, videoSize.h);
        View tipView = LayoutInflater.from(this).inflate(R.layout.layout_video_tips_item, null);
        final ImageView animationView = (ImageView) tipView.findViewById(R.id.animation_view);
        final ImageView circleView = (ImageView) tipView.findViewById(R.id.oray_circle_view);
        animationView.setBackgroundResource(R.drawable.shape_circle_orag_bg);
        final AnimatorSet videoTipsViewAnimation = AnimationEffectUtil.getVideoTipsViewAnimation(animationView);
        int size = getResources().getDimensionPixelSize(R.dimen.video_tip_view_size);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        tipView.setLayoutParams(params);
        // Measured and laid out at exactly size × size before it is added, so setX and setY below
        // work on a view that already has dimensions.
        tipView.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        tipView.layout(0, 0, tipView.getMeasuredWidth(), tipView.getMeasuredHeight());
        tipView.requestLayout();
        mediaController.getVideoTipsView().addView(tipView, params);
        tipViews.add(tipView);
        shownTipIds.add(tipInfo.id);
        PointF pf = convert.convert(tipInfo.x, tipInfo.y, videoView.getWidth(), videoView.getHeight());
        float x = pf.x - size / 2;
        float y = pf.y - size / 2;

        if (x < 0) {
            x = 0;
        } else if (x + size > videoView.getWidth()) {
            x = videoView.getWidth() - size;
        }

        if (y < 0) {
            y = 0;
        } else if (y + size > videoView.getHeight()) {
            y = videoView.getHeight() - size;
        }

        tipView.setX(x);
        tipView.setY(y);
        tipView.setTag(tipInfo);
        // A click cancels the animator made for this marker, hides its ring, and opens the tip
        // stored in the view's tag at click time.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoTipsViewAnimation.cancel();
                circleView.setVisibility(View.INVISIBLE);
                showTipHtml((VideoTagRes.TipInfo) v.getTag());
            }
        });
        // While the stored guide flag is false, the tip guide is shown over the controller and the
        // flag is persisted, so this happens for the first marker only.
        if (!PrefStore.getInstance().isShowVideoTipGuide()) {
            VideoTipGuideWindow windonw = new VideoTipGuideWindow(this);
            windonw.showOnView(mediaController);
            PrefStore.getInstance().markVideoTipGuideShown();
        }
    }

    /**
     * Reuses one content window. pausedByTip lets its dismiss listener restart only a pause that
     * showTipHtml caused.
     */
    private void showTipContent(String content) {
        if (tipContentWindow == null) {
            tipContentWindow = new TipContentWindow(this);
            tipContentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (pausedByTip) {
                        pausedByTip = false;
                        if (videoView != null && !videoView.isPlaying()) {
                            videoView.start();
                        }
                    }
                }
            });
        }
        tipContentWindow.loadContent(content);
        tipContentWindow.show(mediaController);
    }

    /**
     * Always logs. A dialog offering exit or feedback appears only when there is no URL to play at
     * all, so a failed refresh while an intent URL exists is only logged. No dialog is built while
     * the activity is finishing.
     */
    private void onVideoUrlError(Throwable throwable) {
        if (throwable != null) {
            YLog.error(this, "get VideoUrl fail " + videoUrl);
        } else {
            YLog.error(this, "get VideoUrl fail courseId : " + mCourseId + " / mLessonId : " + lessonId + " / mVideoUrl : " + videoUrl);
        }

        if (TextUtils.isEmpty(videoUrl)) {
            if (isFinishing()) {
                return;
            }

            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.VideoView_error_custom_title);
            dialog.setMessage("视频获取失败，请重试");
            dialog.setLeftButtonText("退出播放");
            dialog.setLeftButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(CommonDialog dialog, int which) {
                    finish();
                }
            });
            dialog.setRightButtonText("反馈");
            dialog.setRightButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(CommonDialog dialog, int which) {
                    openFeedback();
                }
            });
            dialog.show();
        }
    }

    /**
     * True only while a tip window holds a pause set by showTipHtml. Dismissing a tip therefore
     * never starts a video the user had paused.
     */
    boolean pausedByTip = false;
    boolean tipPending = false;

    /**
     * Creates the tip list window on first use. Picking a tip seeks to its start (seconds × 1000,
     * e.g. 45 becomes 45 000 ms) and shows its content.
     */
    private void showTipList(ArrayList<VideoTagRes.TipInfo> tips) {
        if (tipListWindow == null) {
            tipListWindow = new TipListWindow(this);
            tipListWindow.setOnItemClickListener(new TipListWindow$OnItemClickListener() {
                @Override
                public void onItemClick(VideoTagRes.TipInfo tipInfo) {
                    tipListWindow.dismiss();
                    if (videoView != null) {
                        videoView.seekTo(tipInfo.ts*1000);
                    }
                    tipPending = false;
                    showTipHtml(tipInfo);
                }
            });
        }
        tipListWindow.showTips(tips);
        tipListWindow.show(mediaController);
    }

    /**
     * Rebuilds the playlist from a course's lessons. All lessons go into lessonMap. The one
     * matching lessonId is marked selected and sets the lesson type, and only lessons of that type
     * are kept. An empty input leaves the previous list as it was. If lessonId is absent, type 1
     * is used and currentIndex is not updated.
     */
    private void setLessonList(List<DBLesson> dbLessons) {
        if (!CollectionUtils.isEmpty(dbLessons)) {
            lessons.clear();
            lessonMap.clear();
            List<DBLesson> dbLessonList = new ArrayList<>();
            // 当前课程的类型
            int type = 1;
            for (int i = 0; i < dbLessons.size(); i++) {
                lessonMap.put(dbLessons.get(i).getLesson_id(), dbLessons.get(i));
                DBLesson lesson = dbLessons.get(i);

                if (lesson.getLesson_id() == lessonId) {
                    lesson.select = true;
                    selectedLesson = lesson;
                    type = lesson.getLessonType();
                } else {
                    lesson.select = false;
                }

                dbLessonList.add(lesson);
            }

            // 只显示与当前课程同类型的课程
            for (int i = 0; i < dbLessonList.size(); i++) {
                DBLesson lesson = dbLessonList.get(i);

                if (lesson.getLessonType() == type) {
                    // The index is taken before the add, so it equals the lesson's position in
                    // lessons. Example: types [1, 2, 1] with the third lesson selected give two
                    // entries and currentIndex 1.
                    if (lesson == selectedLesson) currentIndex = lessons.size();
                    lessons.add(lesson);
                }
            }

            // A new adapter is made on each rebuild, and the list scrolls to the playing lesson.
            adapter = new VideoPlayerAdapter(this, lessons);
            listView.setAdapter(adapter);
            listView.setSelection(currentIndex);
        }
    }

    /**
     * Switches to another playlist entry, in mode 1 only. It rejects indices out of range and, in
     * trial courses, lessons not open to pre-study. It saves the outgoing lesson's position, then
     * either skips a lesson still being prepared through a dialog or resets its state and loads
     * the new lesson from a downloaded file or from the server.
     */
    private void playLessonAt(final int index) {
        if (mMode != 1) {
            return;
        }

        if (index < 0 || CollectionUtils.isEmpty(lessons)) {
            YLog.error("VideoPlay", "没下一讲啊，currentIndex == -1 or mVideos is empty");
            return;
        }
        if (index > lessons.size() - 1) {
            Log.e("VideoPlayerActivity", "已经是最后一讲了哦^o^!");
            return;
        }
        final DBLesson mediaLesson = lessons.get(index);
        if (mediaLesson == null) {
            return;
        }
        //试学段播放器
        if (mCourse != null && mCourse.resource == 2 && mediaLesson.getSafeIsPreStudy() == 0) {
            ToastUtil.show(this, getResources().getString(R.string.trying_player_lesson_next_notice));
            return;
        }
        //记录播放参数
        long pos = videoView.getCurrentPosition();
        long endpos = videoView.getDuration();
        // Within 2000 ms of the end the saved position is 0. Example: 598 500 of 600 000 ms saves
        // 0, so the lesson restarts from the beginning next time.
        if (pos - endpos >= -2000) {
            DbStore.getInstance().getVideoRecordStore().saveRecord(lessonId, 0, endpos);
        } else {
            DbStore.getInstance().getVideoRecordStore().saveRecord(lessonId, pos, endpos);
        }
        // 课件尚未准备好
        if (mediaLesson.getStatus() == 0) {
            new AlertDialog.Builder(VideoPlayerActivity.this)
                    .setTitle("提示").setMessage("课件准备中，暂不支持播放")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            playLessonAt(index + 1);
                        }
                    }).create().show();
        } else {
            // A fresh VideoInfo drops the previous lesson's detail, tags and prompt throttle.
            videoInfo = new VideoInfo();
            videoView.setLectureHtml(null);
            lessonId = mediaLesson.getLesson_id();
            //设置播放器参数
            mLessonName = mediaLesson.getTitle();
            if (selectedLesson != null) {
                selectedLesson.select = false;
            }
            mediaLesson.select = true;
            mediaController.setName(mediaLesson.getTitle());

            adapter.notifyDataSetChanged();
            listView.setSelection(index);
            //设置当前选中的视频
            currentIndex = index;
            selectedLesson = lessons.get(index);
            //设置学习时间
            position = pos;
            saveKeeperBean();
            loadRecordPosition();
            refreshKeeperBean();
            // Stops the old stream and clears the controller before the new source is set.
            videoView.suspend();
            mediaController.reset();

            // State 5 is treated as downloaded: the saved file plays when it exists.
            if (mediaLesson.getState() == 5) {//播放本地
                String s = mediaLesson.getFileSavePath();
                videoUrl = "file://" + s;
                File file = new File(s);
                YLog.info(this, "play next lesson path: %s ", videoUrl);
                // A missing file falls back to the server URL. On Wi-Fi, or while finishing, it is
                // fetched at once; otherwise it is fetched after the Wi-Fi dialog is confirmed.
                if (!file.exists()) {
                    if (!Network.isConnected(this)) {
                        mediaController.setTipsNoNet();
                    }
                    if (NetUtils.isWifi(this) || isFinishing()) {
                        videoUrl = null;
                        videoView.setVideoPath(null);
                        requestVideoUrl(mediaLesson.getLesson_id());
                        return;
                    } else {
                        DialogUtil.showWifiSetupDialog(this, new PositiveButtonDialogInterface() {
                            @Override
                            public void onOkButtonCallBack() {
                                videoUrl = null;
                                videoView.setVideoPath(null);
                                requestVideoUrl(mediaLesson.getLesson_id());
                            }
                        });
                        return;
                    }
                } else {
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareLesson();
                        }
                    }, 100);

                }
            } else {
                // Streaming lessons need confirmation off Wi-Fi. Clearing videoUrl and the player
                // path first makes onLessonLoaded choose and load the new lesson's URL.
                if (!NetUtils.isWifi(this) && !isFinishing()) {
                    DialogUtil.showWifiSetupDialog(this, new PositiveButtonDialogInterface() {
                        @Override
                        public void onOkButtonCallBack() {
                            videoUrl = null;
                            videoView.setVideoPath(null);
                            requestVideoUrl(mediaLesson.getLesson_id());
                        }
                    });
                } else {
                    videoUrl = null;
                    videoView.setVideoPath(null);
                    requestVideoUrl(mediaLesson.getLesson_id());
                }
            }
            mediaController.hideLectureView();
        }
    }

    // 清晰度: 1 高清, 2 标清, 3 流畅
    private void chooseVideoUrl(DBLesson currentLesson) {
        String hd = currentLesson.getHd_url();
        String md = currentLesson.getMd_url();
        String sd = currentLesson.getSd_url();

        switch (mDefinition) {
            case 1:
                videoUrl = hd;
                break;
            case 2:
                videoUrl = md;
                break;
            case 3:
                videoUrl = sd;
                break;
        }

        if (StringUtils.isEmpty(videoUrl)) {
            int definition = 2;
            if (StringUtils.isNotEmpty(hd)) {
                videoUrl = hd;
                definition = 1;
            } else if (StringUtils.isNotEmpty(md)) {
                videoUrl = md;
            } else if (StringUtils.isNotEmpty(sd)) {
                videoUrl = sd;
                definition = 3;
            } else {
                videoUrl = currentLesson.getUrl();
            }

            mDefinition = definition;
        }

        // Passes all three URLs and the quality in use to the controller's quality menu.
        mediaController.setDefinitionData(hd, md, sd, mDefinition);
    }

    /**
     * Fetches what to play. Modes 1, 2 and 4 request lesson detail, handled by onLessonLoaded.
     * Mode 3 requests knowledge detail, handled by onKnowledgeLoaded. Mode 4 also fetches the
     * video tags. Both detail requests retry through RetryWithLogin, send failures to
     * onVideoUrlError and deliver results on the main thread. Mode 5 requests nothing here.
     */
    final void requestVideoUrl(int lessonId) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        if (mMode == 1 || mMode == 4 || mMode == 2) {
            compositeSubscription.add(serverApi.getLessonDetail((long)lessonId, (long)UserHelper.getUserId(), mTaskId)
                    .retryWhen(new RetryWithLogin())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LessonDetailModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            onVideoUrlError(throwable);
                        }

                        @Override
                        public void onNext(LessonDetailModel lessonDetailModel) {
                            if (lessonDetailModel == null) {
                                onVideoUrlError(null);
                                return;
                            }
                            // Stored before onLessonLoaded so paragraph prompts can find the
                            // detail.
                            videoInfo.lessonDetail = lessonDetailModel;
                            onLessonLoaded(lessonDetailModel.lesson);
                        }
                    }));
        } else if (mMode == 3) {
            compositeSubscription.add(serverApi.getKnowledgeDetail(mTaskId, mKnowledgeId, this.lessonId)
                    .retryWhen(new RetryWithLogin())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KnowledgeDetail>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            onVideoUrlError(throwable);
                        }

                        @Override
                        public void onNext(KnowledgeDetail knowledgeDetail) {
                            onKnowledgeLoaded(knowledgeDetail);
                        }
                    }));
        }

        if (mMode == 4) {
            // The tag request uses RetryWithDelay(3, 2000) and ignores errors. videoTag then stays
            // null and no markers or tip list appear.
            compositeSubscription.add(serverApi.getVideoTags(lessonId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay(3, 2000))
                    .subscribe(new Subscriber<VideoTagRes>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(VideoTagRes videoTagRes) {
                            if (videoTagRes != null) {
                                videoInfo.videoTag = videoTagRes.data;
                            }
                        }
                    }));
        }
    }

    /**
     * Applies only to network URLs. Three player codes count as retryable, all of them also listed
     * in isNetworkError. onError reloads once on its own for these.
     */
    private boolean isRetryableError(int err) {
        return getUrlType() == 2
                && (err == -110
                || err == -808465656
                || err == -1482175992);
    }

    // 视为网络异常的错误码
    private boolean isNetworkError(int err) {
        // A local file never counts as a network error, because getUrlType returns 1 for it.
        return getUrlType() == 2
                && (err == -110
                || err == -808465656
                || err == -1482175736
                || err == -825242872
                || err == -875574520
                || err == -1482175992
                || err == -858797304);
    }

    /**
     * While the stored flag says the guide has not been shown, shows it over the controller 1000
     * ms after creation. This method never sets the flag itself.
     */
    private void showGuideIfNeeded() {
        if (!SPProxy.getInstance().isVideoGuideShown()) {
            mediaController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new VideoGuideWindow(VideoPlayerActivity.this).showOnView(mediaController);
                }
            }, 1000);
        }
    }

    /**
     * Fetches the course's lesson list models, which hasQuestions needs. It is skipped for course
     * id 0 or an empty token. A failure is only logged, leaving lessonListModels null so the next
     * onLessonLoaded asks again.
     */
    private void requestLessonDetail(int couseId) {
        if (couseId == 0 || TextUtils.isEmpty(UserHelper.getToken())) {
            return;
        }

        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        compositeSubscription.add(serverApi.getLessonListModels(couseId, UserHelper.getToken(), UserHelper.getUserId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LessonListModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        YLog.error(VideoPlayerActivity.this, "get lesson list fail");
                    }

                    @Override
                    public void onNext(List<LessonListModel> models) {
                        lessonListModels = models;
                    }
                }));
    }

    @Override
    public void onBackClick(View view) {
        handleBack();
    }

    @Override
    public void onSizeChange() {

    }

    @Override
    public void onBuyClick(View view) {
        if (mMode == 2) {
        }
    }

    /**
     * On the last lesson it shows a toast and still calls playLessonAt, which then rejects the
     * out-of-range index.
     */
    @Override
    public void onNextClick(View view) {
        if (CollectionUtils.isEmpty(lessons)) {
            Log.e("VideoPlayerActivity", "mVideo list is null");
            return;
        }
        if (currentIndex == lessons.size() - 1) {
            Toast.makeText(this, "已经是最后一讲了", Toast.LENGTH_SHORT).show();
        }
        playLessonAt(currentIndex + 1);
    }

    @Override
    public int onAskQuestionClick(View questionButton) {
        // Returns -1 after a toast for mode-1 trial courses (resource 2); otherwise returns 0.
        if (mMode == 1
                && mCourse != null
                && mCourse.resource == 2) {
            ToastUtil.show(this, getResources().getString(R.string.trying_lesson_list_homework_notice));
            return -1;
        }
        return 0;
    }

    // 返回值: 0 已加入下载, 1 下载中, 2 已下载, 3 试学课程, 4 禁止下载, -1 其他
    @Override
    public int onDownloadClick(View downloadButton) {
        // Checks run in this order: mode, a loaded lesson, trial course, a selected entry,
        // download permission, whether it is already downloaded, an existing download task, and
        // last the creation of a new task. Each check returns its own code as listed above.
        if (mMode != 1) {
            return -1;
        }
        if (lessonId <= 0 || currentLesson == null || currentLesson.getLesson_id() <= 0) {
            return -1;
        }
        if (mCourse != null && mCourse.resource == 2) {
            return 3;
        }

        if (selectedLesson == null) {
            return -1;
        }

        if (selectedLesson.getSafeCanDownload() <= 0) {
            // 禁止下载
            return 4;
        }
        // This local aliases selectedLesson and hides the field. Every this.currentLesson below is
        // the loaded detail, and every plain currentLesson is the playlist entry.
        final DBLesson currentLesson = selectedLesson;

        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(this);
        }
        if (this.currentLesson.getState() == 5) {
            return 2;
        }


        // 判断是否正在下载
        DownloadInfo downloadInfo = null;
        // Looks for a task for this lesson that has a download URL.
        for (DownloadInfo info : downloadManager.getDownloadInfoList()) {
            if (info.getLessonId() == lessonId && !TextUtils.isEmpty(info.getDownloadUrl())) {
                downloadInfo = info;
                break;
            }
        }
        if (downloadInfo != null && downloadInfo.isAddedToDownload() == 1) {
            int state = downloadInfo.getState();
            // Task state 5 returns 2 (downloaded). State 4 resumes the task and returns 1. Every
            // other state returns 1.
            switch (state) {
                case 5:
                    return 2;
                case 4:
                    DownloadServiceController.startResumeDownload(this, downloadInfo);
                    return 1;
                default:
                    return 1;
            }
        } else {
            // 创建下载任务
            DBLesson lesson = DatabaseUtils.queryLesson(lessonId, UserHelper.getUserId());
            if (lesson != null) {
                if (lesson.getIsAddedToDownload() == 0) {
                    String savePath = downloadDir + lessonId;
                    UserHelper.getUserId();
                    this.currentLesson.setIsAddedToDownload(1);
                    this.currentLesson.setState(1);
                    this.currentLesson.setCourse_id(mCourseId);
                    lesson.setClassName(mClassName);
                    lesson.setCategoryName(mCategoryName);
                    lesson.setAutoRename(0);
                    lesson.setAutoResume(1);
                    lesson.setDownload_url(this.currentLesson.getDownload_url());
                    lesson.setFileSavePath(savePath);
                    lesson.setIsAddedToDownload(1);
                    // Saves the row with its path and flags, starts the download, marks the
                    // playlist entry as state 1 so the list refreshes, and announces the new
                    // download on the event bus.
                    DaoFactory.getInstance().getLessonDao().insertOrReplace(lesson);
                    DownloadServiceController.startDownloadCourse(this, lesson);
                    currentLesson.setState(1);
                    adapter.notifyDataSetChanged();

                    LogicMessage message = new LogicMessage(LogicType.VIDEO_ACTIVITY_ADD_NEW_DOWNLOAD);
                    message.put("lessonId", lessonId);
                    EventBusProxy.getInstance().post(message);

                    return 0;
                } else {
                    // Already added: the stored state is adopted. The checks below turn 5 into 2
                    // and 1 or 3 into 1; any other state gives -1.
                    this.currentLesson.setState(lesson.getState());
                }
            }
        }
        if (this.currentLesson.getState() == 5) {
            return 2;
        } else if (this.currentLesson.getState() == 1) {
            return 1;
        } else if (this.currentLesson.getState() == 3) {
            return 1;
        }
        return -1;
    }

    /**
     * Opens the homework screen with the current questionIds for modes 1, 4 and 3, then closes the
     * player. Other modes do nothing.
     */
    public void openHomework() {
        if (mMode == 1) {
            QuestionAnswerActivity.startHomework(this, mCourseId, lessonId, questionIds, 0);
            finish();
        } else if (mMode == 4) {
            QuestionAnswerActivity.startTaskHomework(this, mCourseId, lessonId, questionIds, 0L, mTaskId, mGroupId,
                    mCategoryId, mKnowledgeId, 0, 2);
            finish();
        } else if (mMode == 3) {
            QuestionAnswerActivity.startTaskHomework(this, mCourseId, lessonId, questionIds, 0L, mTaskId, mGroupId, mCategoryId, mKnowledgeId, 0, 3);
            finish();
        }
    }

    @Override
    public void onDefinitionChanged(int definition) {
        // The preference is saved only when a lesson is loaded. The source reloads only when one
        // is set and the chosen URL exists and differs, keeping the current position.
        if (currentLesson == null) return;

        String anotherUrl = null;
        mDefinition = definition;
        PrefStore.getInstance().setVideoDefinition(mDefinition);
        switch (definition) {
            case 1:
                anotherUrl = currentLesson.getHd_url();
                break;
            case 2:
                anotherUrl = currentLesson.getMd_url();
                break;
            case 3:
                anotherUrl = currentLesson.getSd_url();
                break;
        }
        if (!StringUtils.isEmpty(anotherUrl) && !StringUtils.isEmpty(videoUrl) && !videoUrl.equals(anotherUrl)) {
            videoUrl = anotherUrl;
            // position is captured before reloadVideo, so setVideoSource restarts the new quality
            // at the same time.
            position = videoView.getCurrentPosition();
            reloadVideo();
        }
    }

    @Override
    public void onVideoOrTextClick(View videoText, boolean videoTextOn) {
        if (mMode == 1) {
        }
    }

    @Override
    public void onKeyPointsBtnClick(View btnView) {
        // Current second, truncated; 40 700 ms gives 40.
        final int curTime = (int) Math.round(videoView.getCurrentPosition() / 1000);

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        ArrayList<VideoTagRes.TipInfo> tips = new ArrayList<>();

        VideoTagRes.VideoTag videoTag = videoInfo.videoTag;
        if (videoTag != null) {
            List<VideoTagRes.TipInfo> tipInfos = videoTag.tips;
            if (tipInfos != null && tipInfos.size() > 0) {
                // Walks the tips backwards, so the list shows started tips in reverse of their
                // stored order. Example: starts at 5, 30 and 90 seconds at second 40 list 30, then
                // 5. No window opens when no tags were loaded.
                for (int i = tipInfos.size() - 1; i >= 0; --i) {
                    VideoTagRes.TipInfo tipInfo = tipInfos.get(i);
                    if (curTime >= tipInfo.ts) {
                        tips.add(tipInfo);
                    }
                }
            }
            showTipList(tips);
        }
    }

    @Override
    public void onClickFeedback() {
        openFeedback();
    }

    @Override
    protected void onStart() {
        videoView.onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        YLog.debug("VideoView", "Activity onPause()");
        // The player is told first. Then the position records and, when a time keeper exists, the
        // watched time are saved.
        videoView.onPause();
        super.onPause();

        saveProgress();

        if (videoView != null) {
            saveStudyTime();
        }
    }

    /**
     * Adds the time keeper's duration divided by 1000 (e.g. 95 400 gives 95) to the current second
     * category's total and weekly time, and to this lesson's stored progress. Nothing is saved
     * without a current category, an existing log and a time keeper.
     */
    private void saveStudyTime() {
        Course course = PrefStore.getInstance().getCurrentSecondCategory();
        if (course != null) {
            int secondCategory = course.second_category;
            VideoLog vlog = DbStore.getInstance().getVideoLogStorage().getVideoLog(secondCategory);
            if (vlog != null && mTimeKeeper != null) {
                vlog.all_time = vlog.all_time + mTimeKeeper.getDuration() / 1000;
                vlog.week_time = vlog.week_time + mTimeKeeper.getDuration() / 1000;
                DbStore.getInstance().getVideoLogStorage().saveVideoLog(vlog, secondCategory);
                saveLessonProgress(lessonId, mTimeKeeper.getDuration() / 1000, mTimeKeeper.getType());
            }
        }
    }

    private void saveProgress() {
        // position is captured in every mode so onResume can restore it. The records below are
        // written in mode 1 only.
        position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if (mMode == 1) {
            saveKeeperBean();
            // The category comes from the stored course or, failing that, from the first matching
            // live class. In the live-class case the record's last flag is 1 instead of 0.
            Course course = DbStore.getInstance().getCourseStorage().getCourse(mCourseId);
            if (course != null) {
                int secondCategory = course.second_category;
                DbStore.getInstance().getPlayRecordStorage()
                        .saveRecord(lessonId, mCourseId, secondCategory, String.valueOf(UserHelper.getUserId()), position,
                                mLessonName, mCategoryName, mClassName, System.currentTimeMillis(), 0);
                DbStore.getInstance().getVideoRecordStore().saveRecord(lessonId, position, duration);
            } else {
                List<DBLiveClass> liveClasses = DaoFactory.getInstance().getLiveClassDao()
                        .queryBuilder()
                        .where(DBLiveClassDao.Properties.Video.eq(mCourseId),
                                DBLiveClassDao.Properties.UserId.eq(UserHelper.getUserId()))
                        .list();
                if (liveClasses != null && !liveClasses.isEmpty()) {
                    DBLiveClass liveClass = liveClasses.get(0);
                    if (liveClass.getSecond_category() != null) {
                        int secondCategory = liveClass.getSecond_category();
                        DbStore.getInstance().getPlayRecordStorage()
                                .saveRecord(lessonId, mCourseId, secondCategory, String.valueOf(UserHelper.getUserId()), position,
                                        mLessonName, mCategoryName, mClassName, System.currentTimeMillis(), 1);
                        DbStore.getInstance().getVideoRecordStore().saveRecord(lessonId, position, duration);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        YLog.debug("VideoView", "Activity onResume()");
        mNetworkType = Network.getActiveType(this);
        if (videoView != null) {
            // After homework the next lesson plays. Otherwise the saved position is handed back to
            // the player before it resumes.
            if (playNextOnResume) {
                playNextOnResume = false;
                playNextLesson();
            } else {
                videoView.setPosition(position);
            }
            videoView.onResume();
        }

        super.onResume();
        if (mTimeKeeper != null) {
            mTimeKeeper.resetTempDuration(mTimeKeeper.getDuration());
        }

        // The -1 marker set by recordWeekday clears this category's week_time and stores Saturday,
        // so no further reset happens until another Sunday-to-Monday change.
        if (PrefStore.getInstance().getWeekDay() == -1) {
            Course course = PrefStore.getInstance().getCurrentSecondCategory();
            if (course != null) {
                int secondCategory = course.second_category;
                VideoLog vlog = DbStore.getInstance().getVideoLogStorage().getVideoLog(secondCategory);
                if (vlog != null) {
                    vlog.week_time = 0;
                }
                DbStore.getInstance().getVideoLogStorage().saveVideoLog(vlog, secondCategory);
                PrefStore.getInstance().setWeekDay(Calendar.SATURDAY);
            }
        }
    }

    @Override
    protected void onStop() {
        YLog.debug("VideoView", "Activity onStop()");
        videoView.onStop();
        super.onStop();
    }

    @Override
    public void onCompletion(IVideoPlayer player) {
        // Marks the lesson finished in local progress and posts a completion event with its id.
        DataApiFactory.getInstance().getDbApi().updateStudyProgress(lessonId, UserHelper.getUserId(), 1);
        LogicMessage message = LogicMessage.obtain(LogicType.ON_LESSON_COMPLETION);
        message.put("lessonId", lessonId);
        EventBusProxy.getInstance().post(message);
        // In mode 4 with a task, task completion is posted only while the task is not already
        // flagged as finished.
        if (mMode == 4 && mTaskId != 0) {
            boolean b = PrefStore.getInstance().isPrivateSchoolVideoFinished(mTaskId);
            if (!b) {
                LogicMessage message1 = LogicMessage.obtain(LogicType.ON_PRIVATE_SCHOOL_LESSON_COMPLETION);
                message1.put("taskId", mTaskId);
                EventBusProxy.getInstance().post(message1);
            }
        }
        // With homework, declining plays the next lesson. Accepting sets playNextOnResume and
        // opens the questions, so returning to the player moves on.
        if (hasQuestions()) {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("亲，本讲有课后作业哦。是否马上去练练手？")
                    .setLeftButton("取消", new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            playNextLesson();
                        }
                    })
                    .setRightButton("做作业", new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            playNextOnResume = true;
                            openQuestionAnswer(mCourseId, lessonId, questionIds, 0, 1);
                        }
                    }).create().show();

        } else {
            playNextLesson();
        }
    }

    /**
     * Outside mode 1 lessons is never filled, so completion or the next button there closes the
     * player. On the last entry it only shows a toast. Otherwise playLessonAt applies its own
     * checks.
     */
    final void playNextLesson() {
        if (CollectionUtils.isEmpty(lessons)) {
            Log.e("VideoPlayerActivity", "mVideo list is null");
            finish();
            return;
        }
        if (currentIndex == lessons.size() - 1) {
            Toast.makeText(this, "已经是最后一讲了", Toast.LENGTH_SHORT).show();
            return;
        }
        playLessonAt(currentIndex + 1);
    }

    @Override
    public boolean onError(IVideoPlayer player, int what, int extra) {
        // Errors are ignored once the view has no window token.
        if (videoView.getWindowToken() != null) {
            // The first retryable error on a source reloads silently. setVideoSource resets
            // retryCount, so each new source gets one automatic retry. After that, a dialog
            // appears.
            if (retryCount == 0 && isRetryableError(extra)) {
                reloadOnNetwork();
                retryCount++;
            } else {
                int resId = R.string.VideoView_error_custom_text_unknown;
                if (what == 200) {
                    resId = R.string.VideoView_error_text_invalid_progressive_playback;
                }


                boolean isNetBroken = isNetworkError(extra);
                String errMsg = getResources().getString(resId);
                if (isNetBroken) {
                    errMsg = "网络请求异常";
                    // One network code gets its own message instead of the general network
                    // message.
                    if (extra == -875574520) {
                        errMsg = "视频资源不存在";
                    }
                }
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle(R.string.VideoView_error_custom_title);
                dialog.setMessage(errMsg);
                dialog.setLeftButtonText("下一讲");
                dialog.setLeftButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        playNextLesson();
                    }
                });

                // Retryable codes offer a manual reload; other errors offer feedback. The left
                // button always plays the next lesson.
                if (isRetryableError(extra)) {
                    dialog.setRightButtonText("重试");
                    dialog.setRightButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            reloadOnNetwork();
                        }
                    });
                } else {
                    dialog.setRightButtonText("反馈");
                    dialog.setRightButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            openFeedback();
                        }
                    });
                }
                dialog.show();
            }
        }
        // Always reports the error as handled.
        return true;
    }

    /**
     * Automatic reloads for the current source, 0 or 1.
     */
    private int retryCount = 0;

    @Override
    protected void onDestroy() {
        YLog.info(this, "VideoPlayerActivity onDestroy called");
        // Releases the phone and headset receivers and audio focus, stops playback and the
        // controller, and ends the time keeper. It then detaches from the network observer, the
        // battery receiver and the event bus, saving the quality preference on the way.
        mPhoneListener.unregisterAlermHeadsetReceiver();
        mPhoneListener.unregisterPhoneListener();
        mPhoneListener.abandonAudioFocus();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (mediaController != null) {
            mediaController.onDestory();
        }
        if (mTimeKeeper != null) {
            mTimeKeeper.onDestroy();

            // The lesson log upload is requested only when a time keeper existed and the device is
            // online.
            if (Network.isConnected(this)) {
                Intent intent = new Intent(VideoPlayerActivity.this, UploadService.class);
                intent.setAction("command_upload_lesson_log");
                intent.putExtra("extra_lesson_id", lessonId);
                startService(intent);
            }
        }
        // Only mode 1 posts the player-destroyed event.
        if (mMode == 1) {
            LogicMessage logicMessage = LogicMessage.obtain(LogicType.VIDEO_ACTIVITY_DESTORY);
            EventBusProxy.getInstance().post(logicMessage);
        }
        NetObserver.getInstance().deleteObserver(this);

        PrefStore.getInstance().setVideoDefinition(mDefinition);

        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        EventBusProxy.getInstance().unregister(this);
        // Restarts downloads that startDownloadCheck stopped, if any.
        uploadPlaybackLog();
    }

    /**
     * Set when startDownloadCheck stopped running downloads. It tells uploadPlaybackLog to restart
     * waiting downloads when the player closes.
     */
    private boolean logUploadPending = false;

    /**
     * Called from setVideoSource when isVLCPlayer() is false and the preference asks to stop
     * downloads. If any task is running, all downloads stop on a background thread.
     */
    private void startDownloadCheck() {
        DownloadManager manager = DownloadService.getDownloadManager(this);
        if (!manager.hasNoRunningTask()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadManager manager = DownloadService.getDownloadManager(VideoPlayerActivity.this);
                    manager.stopAllDownload(true);
                }
            }).start();
            logUploadPending = true;
        }
    }

    /**
     * On Wi-Fi, starts the next waiting download on a background thread. Off Wi-Fi the downloads
     * stay stopped. The flag is cleared either way.
     */
    private void uploadPlaybackLog() {
        if (logUploadPending) {
            if (NetUtils.isWifi(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager manager = DownloadService.getDownloadManager(VideoPlayerActivity.this);
                        manager.startNextWaiting();
                    }
                }).start();
            }
            logUploadPending = false;
        }
    }

    /**
     * A call pauses playback; the signal to continue starts it whenever it is not playing.
     * Unplugging the headset pauses; plugging it in does not resume.
     */
    private PhoneAndHeadsetListener.PhoneAndHeadsetStateListener mPhoneStateListener = new PhoneAndHeadsetListener.PhoneAndHeadsetStateListener() {
        @Override
        public void onPhoneStateChange(boolean pause) {
            if (mediaController != null) {
                if (pause) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                } else {
                    if (videoView != null && !videoView.isPlaying()) {
                        videoView.start();
                    }
                }
            }
        }

        @Override
        public void onHeadsetChange(boolean plug) {
            if (!plug) {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
            }

        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }



    /**
     * Offline shows the no-network tip. Online shows loading, fetches a URL when none is known,
     * and reloads the current one. With an empty URL reloadVideo does nothing, and playback starts
     * later from onLessonLoaded.
     */
    final void reloadOnNetwork() {
        if (!Network.isConnected(this)) {
            mediaController.setTipsNoNet();

        } else {
            mediaController.setTipsLoading();
            if (TextUtils.isEmpty(videoUrl)) {
                retryLoadLesson();
            }
            reloadVideo();
        }
    }

    final void openFeedback() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /**
     * In mode 1 it refreshes questionIds from the matching lesson in the first list model, keeping
     * the previous ids when the models or the lesson are missing. Other modes use ids set by
     * onKnowledgeLoaded.
     */
    private boolean hasQuestions() {
        if (mMode == 1) {
            if (lessonListModels != null && lessonListModels.size() > 0) {
                for (DBLesson lesson : lessonListModels.get(0).getLessons()) {
                    if (lesson.getLesson_id().equals(lessonId)) {
                        questionIds.clear();
                        if (lesson.questionIds != null && lesson.questionIds.size() > 0) {
                            questionIds.addAll(lesson.questionIds);
                        }
                        break;
                    }
                }
            }

            if (questionIds != null && questionIds.size() > 0) {
                return true;
            }
        } else {
            if (questionIds != null && questionIds.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Network.Type) {
            Network.Type result = (Network.Type) data;
            // Repeats of the same network type are ignored. Only a change of type is announced.
            if (mNetworkType == null || !mNetworkType.equals(result)) {
                mNetworkType = result;
                switch (result) {
                    case WIFI:
                        Toast.makeText(this, "现在是wifi", Toast.LENGTH_LONG).show();
                        break;
                    case G3:
                    case G2:
                        Toast.makeText(this, "现在是移动网络", Toast.LENGTH_LONG).show();
                        break;
                    case NO_NET:
                        // Losing the network while streaming saves the position when it is not
                        // negative, suspends the player and shows the no-network tip. Local files
                        // keep playing.
                        if (getUrlType() != 1) {
                            long currentPosition = videoView.getCurrentPosition();
                            if (currentPosition >= 0) {
                                position = currentPosition;
                            }
                            if (videoView != null) {
                                videoView.suspend();
                            }
                            mediaController.setTipsNoNet();
                            Toast.makeText(this, "网断了...检查网络连接", Toast.LENGTH_LONG).show();
                            mNetworkType = Network.Type.NO_NET;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fetches the URL only when connected; otherwise shows the no-network tip.
     */
    private void retryLoadLesson() {
        if (!Network.isConnected(this)) {
            mediaController.setTipsNoNet();
        } else {
            requestVideoUrl(lessonId);
        }
    }

    /**
     * Resets the controller and sets the source only for a non-empty URL.
     */
    private void reloadVideo() {
        if (StringUtils.isNotEmpty(videoUrl)) {
            mediaController.reset();
            setVideoSource();
        }
    }

    /**
     * Uses lessons stored for this course and user. Only if there are none, and the device is
     * online, are they fetched from the server. Fetch errors are dropped, leaving the playlist
     * empty.
     */
    private void loadLessonList() {
        if (mCourseId == 0) {
            return;
        }
        List<DBLesson> dbLessonList = queryLessonsFromDb();
        if (CollectionUtils.isEmpty(dbLessonList)) {
            if (Network.isConnected(this)) {
                IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
                compositeSubscription.add(serverApi.getCourseLessons(mCourseId, UserHelper.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<DBLesson>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onNext(List<DBLesson> lessonList) {
                                setLessonList(lessonList);
                            }
                        }));
            }
        } else {
            setLessonList(dbLessonList);
        }
    }

    private List<DBLesson> queryLessonsFromDb() {
        return DaoFactory.getInstance().getLessonDao()
                .queryBuilder()
                .where(DBLessonDao.Properties.Course_id.eq(mCourseId),
                        DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()))
                .list();
    }

    /**
     * Returns the stored bean for the lesson and user, or a new one with zero times and positions.
     * A new bean is not saved here; saveKeeperBean stores it later.
     */
    private TimeKeeperBean getOrCreateKeeperBean() {
        TimeKeeperBean bean = DbStore.getInstance().getTimeKeeperStore().getTimeKeeper(lessonId, UserHelper.getUserId() + "");
        if (bean == null) {
            bean = new TimeKeeperBean();
            bean.setCompleted(0);
            bean.setCurrentTime(0);
            bean.setCurrentPosition(0);
            bean.setTotalPlayTime(0);
            bean.setLessonId(lessonId);
            bean.setCourseId(mCourseId);
            bean.setUserId(UserHelper.getUserId() + "");
        }
        return bean;
    }

    /**
     * Single point where videoUrl reaches the player. It resets the retry counter, stops current
     * playback, sets the start position, cache directory and path, and may stop downloads through
     * startDownloadCheck.
     */
    final void setVideoSource() {
        YLog.info("VideoPlay", " setVideoPath " + videoUrl);

        retryCount = 0;
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        videoView.stopPlayback();
        // 起播位置
        if (position > 0) {
            videoView.setPosition(position);
        } else {
            videoView.setPosition(0);
        }
        videoView.setVLCCacheFileDir(mCacheFileDir);
        videoView.setVideoPath(videoUrl);
        if (!videoView.isVLCPlayer() && PrefStore.getInstance().isPlayVideoStopDownload()) {
            startDownloadCheck();
        }
    }

    /**
     * Makes the controller the view's listener for prepared, buffering and buffer-state events,
     * and this activity the listener for completion and errors, with a buffer of 1024 × 1024. The
     * no-network tip's button retries through reloadOnNetwork. The quality menu starts empty at
     * quality 1 until a lesson URL is chosen.
     */
    private void initPlayer() {
        listView = mediaController.getLv();
        listView.setOnItemClickListener(this);
        mediaController.setMCOnClickListener(this);
        mediaController.setName(mLessonName);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(mediaController);
        videoView.setOnBufferingUpdateListener(mediaController);
        videoView.setOnBufferStateChangeListener(mediaController);
        videoView.setOnSeekCompleteListener(new IVideoPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IVideoPlayer player) {
            }
        });
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setBufferSize(1024*1024);
        rootLayout.setOnSizeChangeListener(this);
        mediaController.show();
        mediaController.setTipsNoNetListener(new ControllerTipsView.OnNoNetClickListener() {
            @Override
            public void onClick(View replayBtn) {
                reloadOnNetwork();
            }
        });
        mediaController.setParagraphHomeworkListener(paragraphHomeworkListener);
        mediaController.setDefinitionData(null, null, null, 1);
    }

    /**
     * Mode 1 only. Restores the saved position, capped at the saved duration, and backs off 5000
     * ms when within 5000 ms of the end. Examples: 598 000 of 600 000 gives 593 000; 10 000 stays
     * 10 000; no record gives 0; 2000 of a 3000 clip gives -3000, which setVideoSource treats as
     * 0. Other modes keep position as it is.
     */
    private void loadRecordPosition() {
        if (mMode == 1) {
            VideoRecord videoRecord = DbStore.getInstance().getVideoRecordStore().getRecord(lessonId);
            if (videoRecord != null) {
                long duration = videoRecord.getDuration();
                position = videoRecord.getPosition();
                position = position >= duration ? duration : position;
                if (position - duration > -5000)
                    position = position - 5000;
            } else {
                position = 0;
            }
        }
    }

    private void saveKeeperBean() {
        if (mTimeKeeper != null) {
            // Takes the bean from the time keeper and stamps the current position before storing
            // it.
            mTimeKeeperBean = mTimeKeeper.getTimeKeeperBean();
            mTimeKeeperBean.setCurrentPosition(position);
            DbStore.getInstance().getTimeKeeperStore().saveTimeKeeper(mTimeKeeperBean);
        }
    }

    private void refreshKeeperBean() {
        if (mTimeKeeper != null) {
            // Loads or creates the bean for the current lessonId and hands it to the time keeper.
            mTimeKeeperBean = getOrCreateKeeperBean();
            mTimeKeeper.setTimeKeeperBean(mTimeKeeperBean);
        }
    }

    private void initFromIntent() {
        // Fresh VideoInfo and empty lecture before any request can fill them.
        videoInfo = new VideoInfo();
        videoView.setLectureHtml(null);
        Intent intent = getIntent();


        mCacheFileDir = intent.getStringExtra("cache_file_dir");
        videoUrl = intent.getStringExtra("url");
        // The mode defaults to 1 and the ids to 0. Mode is read before loadRecordPosition, which
        // depends on it.
        mMode = intent.getIntExtra("mode", 1);
        mCourseId = intent.getIntExtra("cid", 0);
        mDefinition = PrefStore.getInstance().getVideoDefinition();
        lessonId = intent.getIntExtra("lid", 0);
        mLessonName = intent.getStringExtra("name");
        position = intent.getLongExtra("position", 0);
        // In mode 1 the saved record replaces the intent's position.
        loadRecordPosition();

        mClassName = intent.getStringExtra("class_name");
        mCategoryName = intent.getStringExtra("category_name");
        downloadDir = AppPathUtil.getVideoPath(getApplicationContext());
        mSupportDownload = intent.getBooleanExtra("extra_support_download", true);
        mTaskId = getIntent().getIntExtra("taskId", 0);
        mKnowledgeId = getIntent().getIntExtra("knowledgeId", 0);

        if (mCourseId != 0) {
            mCourse = DbStore.getInstance().getCourseStorage().getCourse(mCourseId);
        }
    }

    // 1: 本地文件, 2: 网络地址
    private int getUrlType() {
        return StringUtils.isNotEmpty(videoUrl) && !videoUrl.startsWith("http") ?
                1 : 2;
    }

    final void prepareLesson() {
        int urlType = getUrlType();
        // Mode 1 first loads the playlist. Local files get a time keeper and play at once without
        // a network check. Network playback needs a connection; it makes a time keeper only in
        // mode 1 and modes outside 2–5, and fetches a URL before reloading when videoUrl is empty.
        if (mMode == 1) {
            loadLessonList();
        }

        if (urlType == 1) {
            mTimeKeeperBean = getOrCreateKeeperBean();
            mTimeKeeper = new TimeKeeper(getApplicationContext(), urlType, mTimeKeeperBean);
            videoView.setTimeKeeper(mTimeKeeper);
            setVideoSource();
        } else {
            if (!Network.isConnected(this)) {
                mediaController.setTipsNoNet();
            } else {
                mediaController.setTipsLoading();

                if (mMode != 2 && mMode != 5 && mMode != 4 && mMode != 3) {
                    mTimeKeeperBean = getOrCreateKeeperBean();
                    mTimeKeeper = new TimeKeeper(getApplicationContext(), urlType, mTimeKeeperBean);
                    videoView.setTimeKeeper(mTimeKeeper);
                }

                if (TextUtils.isEmpty(videoUrl)) {
                    retryLoadLesson();
                }

                reloadVideo();

            }
        }
    }

    public void applyMode(int mode) {
        // Sets which controller buttons appear for each mode. Mode 1 shows the download icon only
        // when isVLCPlayer() is false and downloads are supported. Modes 2, 3 and 4 hide next,
        // question and playlist, and only mode 4 shows the key-points button. Mode 5 hides
        // download, next and the mode view.
        mMode = mode;
        if (mMode == 1) {
            if (videoView.isVLCPlayer()) {
               mediaController.hideDownloadIcon();
            } else {
                mediaController.showDownloadIcon(mSupportDownload);
            }
        } else if (mMode == 2) {
            mediaController.hideDownloadIcon();
            mediaController.hideNextBtn();
            mediaController.hideQuestionBtn();
            mediaController.hidePlayListBtn();
        } else if (mMode == 3 || mMode == 4) {
            mediaController.hideDownloadIcon();
            mediaController.hidePlayListBtn();
            mediaController.hideQuestionBtn();
            mediaController.hideNextBtn();
            if (mMode == 4) {
                mediaController.showKeyPointsBtn();
            }
        } else if (mMode == 5) {
            mediaController.hideDownloadIcon();
            mediaController.hideNextBtn();
            mediaController.hideLlyModeView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        // List rows map directly to indices in lessons.
        playLessonAt(position1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always handled here, so the system never finishes the activity by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // Back closes the top overlay first: tip content, then the tip list, then the lecture
        // view. It finishes only when none is open, closing one overlay per press.
        if (tipContentWindow != null && tipContentWindow.isShowing()) {
            tipContentWindow.dismiss();
        }
        else if (tipListWindow != null && tipListWindow.isShowing()) {
            tipListWindow.dismiss();
        }
        else if (mediaController.isShowingLectureView()) {
            mediaController.hideLectureView();
        }
        else {
            finish();
        }
    }

    /**
     * Event-bus handler on the main thread. When a download succeeds, it marks the matching
     * playlist entry and currentLesson as state 5, so choosing that lesson again plays the local
     * file and onDownloadClick reports it as downloaded. It then refreshes the list.
     */
    public void onEventMainThread(CommonDownloadMessage message) {
        switch (message.type) {
            case KEY_DOWNLOAD_SUCCESS:
                // This local hides the lessonId field and holds the downloaded lesson's id.
                int lessonId = (Integer) message.getExtra("lessonId");
                for (DBLesson lesson : lessons) {
                    if (lesson.getLesson_id() == lessonId) {
                        lesson.setState(5);
                        lesson.setIsAddedToDownload(0);
                        break;
                    }
                }
                if (currentLesson != null && currentLesson.getLesson_id() == lessonId) {
                    currentLesson.setState(5);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
