/*
 * Shows one course's lessons in up to two ViewPager pages, one per lesson type, each a
 * LessonListFragment that turns its lessons into DownloadBean rows. loadLessons asks the server
 * first and falls back to lessons stored in the local database, keeping the first non-empty result
 * in the shared lessonModels field that LessonPageAdapter reads by page position. The fragments
 * read course, playRecord, canDownload and downloadManager from the activity, and the activity
 * reaches the fragments through tags that the adapter records. The title bar's right button
 * switches the current page into edit mode, where lessons are selected and handed to the download
 * service. EventBus messages update study progress, download state and the most recent play
 * record; a course with sign_status 1 waits for the "finish_sign_protocol" broadcast before
 * loading.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.models.LessonListModel;
import com.velrono.data.models.LessonListWithLogModel;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LastLearnLesson;
import com.velrono.data.server.entity.PlayRecord;
import com.lorsato.phone.Network;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.TimeUtils;
import com.lorsato.utils.ToastUtil;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.CommonDialog;
import com.yy.android.educommon.widget.TitleBar;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.LessonListAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.common.sp.SPProxy;
import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.download.DatabaseUtils;
import zaltenex.com.mobileclass.download.DownloadInfo;
import zaltenex.com.mobileclass.download.DownloadManager;
import zaltenex.com.mobileclass.download.DownloadService;
import zaltenex.com.mobileclass.download.DownloadServiceController;
import zaltenex.com.mobileclass.download.FileUtils;
import zaltenex.com.mobileclass.download.ListUtils;
import zaltenex.com.mobileclass.homework.activity.QuestionAnswerActivity;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.CommonDownloadMessageType;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.AppPathUtil;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.widget.PAFFTabLayout;
import zaltenex.com.mobileclass.widget.RoundProgressGroup;
import zaltenex.com.mobileclass.widget.SwipeDisableViewPager;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lists the lessons of a course in tabs by lesson type, with batch download and playback.
 */
public class LessonListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until onCreate or signReceiver fetches it, which always happens before loadLessons
     * runs; a fragment uses it only to delete a download record before downloading again.
     */
    DownloadManager downloadManager;
    /**
     * Last LogicMessage a fragment handled. Both pages compare against it so that the
     * activity-level refresh runs once per message object.
     */
    LogicMessage logicMessage;

    SwipeDisableViewPager viewPager;
    /**
     * fromLive picks the left title text and the last value passed to saveRecord in storage (1
     * when true, 0 otherwise).
     */
    boolean fromLive;
    boolean canDownload = true;
    /**
     * Set only by checkHomeworkLimit and never cleared; when true the right button shows a notice
     * instead of edit mode, and each fragment receives it as tryingCourse.
     */
    boolean homeworkLimited = false;
    /**
     * Time in SystemClock.elapsedRealtime() milliseconds of the last tap on the continue button,
     * used to ignore taps within 2000 ms.
     */
    private long lastClickTime = 0;
    /**
     * Page opened after each load; it starts from the "extra_tab_index" extra (default 0) and
     * follows the page the user swipes to.
     */
    int tabIndex;
    PAFFTabLayout tabLayout;
    TitleBar titleBar;
    RelativeLayout noDataView;
    /**
     * Replaced by every result that reaches handleResult and null before the first one. The
     * adapter indexes it by page position, so it must have an entry for each page the adapter
     * reports.
     */
    List<LessonListModel> lessonModels;
    /**
     * Most recent play record for this course. Fragments read it in onCreateView, and the continue
     * button plays from it.
     */
    PlayRecord playRecord;
    int courseId;
    Course course;
    private String title;

    /**
     * Registered at the start of onCreate, before the course check, so onDestroy can always
     * unregister it.
     */
    private BroadcastReceiver signReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_sign_protocol")) {
                // onCreate skipped getting the download manager while the sign dialog was shown,
                // so it is fetched here before the first load.
                downloadManager = DownloadService.getDownloadManager(getApplicationContext());
                loadLessons(true);
            }
        }
    };

    // The first page holds lessons of type 1, the second those of type 0.
    private void onPageSelected(int position) {
        // With a single page, handleResult skips this mapping and passes that page's own lesson
        // type instead.
        updateDownloadButton(position == 0 ? 1 : 0);
    }

    /**
     * Uses the default options: not from live, downloads allowed, first tab, and the title
     * resource because no title extra is set.
     */
    public static void start(Context context, Course course) {
        Intent starter = new Intent(context, LessonListActivity.class);
        starter.putExtra("extra_course", course);
        context.startActivity(starter);
    }

    /**
     * The tab index is stored in tabIndex and applied by handleResult once the lessons arrive, not
     * when the activity is created.
     */
    public static void startAtTab(Context context, Course course, int tabIndex) {
        Intent starter = new Intent(context, LessonListActivity.class);
        starter.putExtra("extra_course", course);
        starter.putExtra("extra_tab_index", tabIndex);
        context.startActivity(starter);
    }

    /**
     * A null or empty title falls back to R.string.title_lesson_list in setupTitleBar and
     * updateTitleBar.
     */
    public static void startWithOptions(Context context, Course course,
                                        boolean fromLive,
                                        boolean canDownload,
                                        String title) {
        Intent starter = new Intent(context, LessonListActivity.class);
        starter.putExtra("extra_course", course);
        starter.putExtra("extra_from_live", fromLive);
        starter.putExtra("extra_can_download", canDownload);
        starter.putExtra("extra_title", title);
        context.startActivity(starter);
    }

    /**
     * Builds the record in memory only, with position 0 and the user id as a string; nothing is
     * written to storage here.
     */
    private void saveRecord(LastLearnLesson.LastLesson recentLesson) {
        PlayRecord record = new PlayRecord();
        record.setLid(recentLesson.lesson_id);
        record.setName(recentLesson.title);
        record.setCid(course.course_id);
        record.setEid(course.second_category);
        record.setUserId(String.valueOf(UserHelper.getUserId()));
        record.setPosition(0);
        record.setCourseName(course.name);
        record.setSubjectName(course.second_category_name);
        record.setWatchTime(recentLesson.watchTime);
        playRecord = record;
    }

    /**
     * Loads the lesson list and builds the pager from it. showProgress is true on the first load
     * and false on pull-to-refresh, where the fragment's own spinner is already showing.
     */
    private void loadLessons(final boolean showProgress) {
        Observable<LessonListWithLogModel> networkQuery = DataApiFactory.getInstance().getServerApi()
                .getLessonListWithLog(courseId, UserHelper.getToken(), UserHelper.getUserId());
        // Runs on the io scheduler chosen below and is subscribed only if the server stream
        // completes without a model that passes the first() filter.
        Observable<LessonListWithLogModel> localQuery = Observable.create(
                new Observable.OnSubscribe<LessonListWithLogModel>() {
                    @Override
                    public void call(Subscriber<? super LessonListWithLogModel> subscriber) {
                        YLog.info(this, "Query dblesson from database!");
                        // Reads only this user's rows for this course; the query runs
                        // synchronously inside the subscriber.
                        List<DBLesson> dbLessons = DaoFactory.getInstance().getLessonDao().queryBuilder()
                                .where(DBLessonDao.Properties.Course_id.eq(courseId),
                                        DBLessonDao.Properties.UserId.eq(UserHelper.getUserId()))
                                .list();
                        LessonListWithLogModel listModel = new LessonListWithLogModel();
                        List<LessonListModel> lessonModels = new ArrayList<>(2);
                        // Type 1 lessons become one model, and every other type goes into a model
                        // of type 0. Type 1 is added first, which matches onPageSelected mapping
                        // page 0 to type 1. For example, rows of types 1, 0 and 2 give two models:
                        // type 1 with one lesson and type 0 with two.
                        if (dbLessons.size() > 0) {
                            List<DBLesson> lectureLessons = new ArrayList<>(0);
                            List<DBLesson> homeworkLessons = new ArrayList<>(0);
                            for (DBLesson lesson : dbLessons) {
                                if (lesson.getLessonType() == 1) {
                                    lectureLessons.add(lesson);
                                } else {
                                    homeworkLessons.add(lesson);
                                }
                            }
                            if (lectureLessons.size() > 0) {
                                lessonModels.add(new LessonListModel(1, lectureLessons));
                            }
                            if (homeworkLessons.size() > 0) {
                                lessonModels.add(new LessonListModel(0, homeworkLessons));
                            }
                            // Local data has no last-learned lesson, so handleResult leaves the
                            // stored play record alone for this result.
                            listModel.lastLesson = null;
                            listModel.lessonModels = lessonModels;
                            subscriber.onNext(listModel);
                        } else {
                            // This model's lessonModels is not filled here, so the first() filter
                            // accepts it only if its default value is a non-empty list.
                            subscriber.onNext(listModel);
                        }
                        subscriber.onCompleted();
                    }
                });
        // concat subscribes to the local query only after the server stream completes. first()
        // takes the first model that has lessons and unsubscribes. A server error goes straight to
        // onError without trying the database. If neither source yields a matching model, RxJava's
        // first(predicate) signals NoSuchElementException, which also ends in onError.
        Subscription s = Observable.concat(networkQuery, localQuery)
                .first(new Func1<LessonListWithLogModel, Boolean>() {
                    @Override
                    public Boolean call(LessonListWithLogModel model) {
                        return model != null
                                && model.lessonModels != null
                                && !model.lessonModels.isEmpty();
                    }})
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showProgress) {
                            ProgressDialogUtil.showProgress(LessonListActivity.this, false);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LessonListWithLogModel>() {

                    // Tabs appear only with two or more pages. For example, one page of type 0
                    // hides the tabs and calls updateDownloadButton(0).
                    public void handleResult(LessonListWithLogModel model) {
                        lessonModels = model.lessonModels;
                        if (lessonModels == null || lessonModels.isEmpty()) {
                            tabLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                            titleBar.setRightVisibility(View.INVISIBLE);
                        } else {
                            int dataSize = model.lessonModels.size();
                            tabLayout.setVisibility(dataSize < 2 ? View.GONE : View.VISIBLE);
                            // A new adapter is built on every load. FragmentPagerAdapter finds
                            // fragments that already exist by their tag, and instantiateItem
                            // pushes the new lesson lists into them.
                            LessonPageAdapter adapter = new LessonPageAdapter(LessonListActivity.this,
                                    getSupportFragmentManager());
                            viewPager.setAdapter(adapter);
                            tabLayout.setViewPager(viewPager);
                            noDataView.setVisibility(View.GONE);
                            // setCurrentItem comes after setAdapter and setViewPager so that both
                            // the pager and the tabs show the stored tab.
                            viewPager.setCurrentItem(tabIndex);
                            if (dataSize == 1) {
                                updateDownloadButton(lessonModels.get(0).getLessonType());
                            } else {
                                onPageSelected(tabIndex);
                            }
                            LastLearnLesson.LastLesson recentLesson = model.lastLesson;
                            // The server's last lesson is saved only if it has a nonzero id and is
                            // newer than the current record by watchTime. For example, a record at
                            // watchTime 100 is replaced by a lesson at 150, but not by one at 100.
                            if (recentLesson != null
                                    && recentLesson.lesson_id != 0
                                    && (playRecord == null
                                    || playRecord.getWatchTime() < recentLesson.watchTime)) {
                                // Both branches pass the same values except the last argument,
                                // which is 1 when opened from live and 0 otherwise.
                                if (fromLive) {
                                    DbStore.getInstance().getPlayRecordStorage().saveRecord(recentLesson.lesson_id,
                                            course.course_id,
                                            course.second_category,
                                            String.valueOf(UserHelper.getUserId()),
                                            0,
                                            recentLesson.title,
                                            course.second_category_name,
                                            course.name,
                                            recentLesson.watchTime,
                                            1);
                                } else {
                                    DbStore.getInstance().getPlayRecordStorage().saveRecord(recentLesson.lesson_id,
                                            course.course_id,
                                            course.second_category,
                                            String.valueOf(UserHelper.getUserId()),
                                            0,
                                            recentLesson.title,
                                            course.second_category_name,
                                            course.name,
                                            recentLesson.watchTime,
                                            0);
                                }
                                // loadRecentPlayRecord reads the record back from storage and replaces
                                // the playRecord set here, so the fragments show the stored
                                // record.
                                saveRecord(recentLesson);
                                loadRecentPlayRecord();
                                // The header progress ring is recomputed for both pages after the
                                // record changes.
                                refreshFragmentsProgress();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissProgress();
                        stopFragmentsRefreshing();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        YLog.error(this, throwable);
                        tabLayout.setVisibility(lessonModels != null && lessonModels.size() >= 2
                                ? View.VISIBLE : View.GONE);
                        ProgressDialogUtil.dismissProgress();
                        stopFragmentsRefreshing();
                        noDataView.setVisibility(View.VISIBLE);
                        titleBar.setRightVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(LessonListWithLogModel courseListModels) {
                        handleResult(courseListModels);
                    }
                });
        // Stored in the inherited compositeSubscription together with the activity's other
        // subscriptions.
        compositeSubscription.add(s);
    }

    /**
     * Enables the title bar's download button only when DatabaseUtils reports at least one
     * undownloaded lesson of this kind, and greys it with the blue colour otherwise. The query
     * runs on the calling thread.
     */
    final void updateDownloadButton(int kind) {
        List<DBLesson> dbLessons = DatabaseUtils
                .queryUndownloadedLessons(UserHelper.getUserId(), courseId, kind);
        int size = dbLessons.size();
        if (size > 0) {
            titleBar.setRightButtonEnable(true);
            titleBar.setRightTextColor(getResources().getColor(R.color.common_white));
        } else {
            titleBar.setRightButtonEnable(false);
            titleBar.setRightTextColor(getResources().getColor(R.color.blue_text_pressed_03a1db));
        }
    }

    final void loadRecentPlayRecord() {
        // A null result makes each fragment hide its recent-watch row in showRecentRecord.
        playRecord = DbStore.getInstance().getPlayRecordStorage().getRecordByClass(course.course_id);
        // In onCreate no adapter exists yet, so nothing is pushed; fragments then read playRecord
        // in onCreateView instead.
        pushRecordToFragments();
    }

    private void pushRecordToFragments() {
        LessonPageAdapter adapter = (LessonPageAdapter) viewPager.getAdapter();
        if (adapter != null) {
            // Tries both page positions. findFragmentAt returns null for a position with no
            // recorded tag, so a one-page list is handled.
            for (int i = 0; i < 2; i++) {
                LessonListFragment fragment = (LessonListFragment) adapter.findFragmentAt(i);
                if (fragment != null) {
                    fragment.showRecentRecord(playRecord);
                }
            }
        }
    }

    final void refreshFragmentsProgress() {
        LessonPageAdapter adapter = (LessonPageAdapter) viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < 2; i++) {
                LessonListFragment fragment = (LessonListFragment) adapter.findFragmentAt(i);
                if (fragment != null) {
                    fragment.refreshProgress();
                }
            }
        }
    }

    private void stopFragmentsRefreshing() {
        LessonPageAdapter adapter = (LessonPageAdapter) viewPager.getAdapter();
        if (adapter != null) {
            // Iterates over the adapter's real page count. The null check on refreshLayout covers
            // a fragment whose view has not been created yet.
            for (int i = 0; i < adapter.getCount(); i++) {
                LessonListFragment fragment = (LessonListFragment) adapter.findFragmentAt(i);
                if (fragment != null && fragment.refreshLayout != null) {
                    fragment.refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    private void checkHomeworkLimit() {
        if (course == null) {
            return;
        }
        // Only resource 2 sets the limit; any other value, or a null course, leaves
        // homeworkLimited false.
        if (course.resource == 2)
            homeworkLimited = true;
    }

    /**
     * Sets the title, left text and button handlers once in onCreate; handleResult may later hide
     * the right button when there are no lessons.
     */
    private void setupTitleBar() {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(R.string.title_lesson_list);
        }
        if (fromLive) {
            titleBar.setLeftText("返回");
        } else {
            titleBar.setLeftText("课程");
        }
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar tb) {
                finish();
            }
        });
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar tb) {
                if (homeworkLimited) {
                    UIUtils.showToast(getResources().getString(R.string.trying_lesson_list_homework_notice));
                } else {
                    // Both button states are refreshed before updateTitleBar toggles edit mode, so
                    // the bottom bar shows correct labels as soon as it appears.
                    refreshSelectAllButton();
                    refreshDownloadButton();
                    updateTitleBar();
                }
            }
        });
        // When downloads are not allowed the right button stays hidden, so edit mode cannot be
        // entered from the title bar.
        titleBar.setRightVisibility(canDownload ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Toggles the current page's edit mode. While editing, swiping is disabled so the selection
     * stays on one page, and the tabs are replaced by that page's title. getChildCount counts the
     * pager's child views, not the adapter's pages. The fragment also calls this after starting
     * downloads, which leaves edit mode.
     */
    final void updateTitleBar() {
        LessonListFragment fragment = currentFragment();
        if (fragment != null) {
            if (fragment.toggleEditMode()) {
                titleBar.setRightText("取消");
                viewPager.setSwipeDisable(true);
                if (viewPager.getChildCount() > 1) {
                    tabLayout.setVisibility(View.GONE);
                    titleBar.setTitle(viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()));
                }
            } else {
                titleBar.setRightText("下载");
                viewPager.setSwipeDisable(false);
                if (viewPager.getChildCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                } else {
                    titleBar.setTitle(R.string.title_lesson_list);
                }
            }
        }
    }

    final void refreshDownloadButton() {
        LessonListFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.refreshDownloadButtonState();
        }
    }

    final void refreshSelectAllButton() {
        LessonListFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.refreshSelectAllButtonState();
        }
    }

    /**
     * Null before the first adapter is set, or when the current page's fragment has not been
     * instantiated.
     */
    @Nullable
    private LessonListFragment currentFragment() {
        LessonPageAdapter adapter= ((LessonPageAdapter) viewPager.getAdapter());
        return adapter != null
                ? (LessonListFragment) adapter.findFragmentAt(viewPager.getCurrentItem())
                : null;
    }

    /**
     * The left_view and right_view cases repeat the title bar listeners. tv_course_continue is the
     * fragment header's continue button, whose listener is this activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.left_view:
                finish();
                break;
            case R.id.right_view:
                if (homeworkLimited) {
                    UIUtils.showToast(getResources().getString(R.string.trying_lesson_list_homework_notice));
                } else {
                    refreshSelectAllButton();
                    refreshDownloadButton();
                    updateTitleBar();
                }
                break;
            case R.id.tv_course_continue:
                if (playRecord != null) {
                    // Every tap within 2000 ms of the previous one is ignored and also restarts
                    // the window. For example, taps at 0, 1500 and 3000 ms open the player only at
                    // 0, because each later tap comes 1500 ms after the one before.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        break;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    String path = null;
                    DBLesson lesson = DatabaseUtils.queryLesson(playRecord.getLid(), UserHelper.getUserId());
                    // State 5 is the value KEY_DOWNLOAD_SUCCESS sets on a bean. Only then is the
                    // saved file path played; otherwise the path stays null.
                    if (lesson != null && lesson.getState() == 5) {
                        path = lesson.getFileSavePath();
                    }
                    ActUtils.startVideoPlayer(this, false, path, playRecord.getName(), playRecord.getLid(),
                            playRecord.getCid(), playRecord.getPosition(), playRecord.getCourseName(),
                            playRecord.getSubjectName());
                }
                break;
        }
    }

    /**
     * The order of calls matters. Views are found before setupTitleBar and the pager listener use
     * them. loadRecentPlayRecord only fills playRecord because no adapter exists yet. Loading
     * starts here unless the sign dialog is shown, in which case signReceiver starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_list);

        IntentFilter filter = new IntentFilter("finish_sign_protocol");
        registerReceiver(signReceiver, filter);

        Intent intent = getIntent();
        course = (Course) intent.getSerializableExtra("extra_course");
        // Without a course the activity finishes at once; the receiver has already been
        // registered, so onDestroy still finds it.
        if (course == null) {
            YLog.warn(this, "course is null");
            finish();
            return;
        }
        fromLive = intent.getBooleanExtra("extra_from_live", false);
        canDownload = intent.getBooleanExtra("extra_can_download", true);
        tabIndex = intent.getIntExtra("extra_tab_index", 0);
        title = intent.getStringExtra("extra_title");
        courseId = course.course_id;
        tabLayout = (PAFFTabLayout) findViewById(R.id.tab_layout);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        noDataView = (RelativeLayout) findViewById(R.id.rl_no_data);
        noDataView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager = (SwipeDisableViewPager) findViewById(R.id.pager);
        checkHomeworkLimit();
        setupTitleBar();
        loadRecentPlayRecord();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LessonListActivity.this.onPageSelected(position);
                // tabIndex is updated after the download button so that a later reload reopens
                // this page.
                tabIndex = position;
            }
        });
        if (course.sign_status == 1) {
            DialogUtil.createSignDialog(this).show();
        } else {
            downloadManager = DownloadService.getDownloadManager(getApplicationContext());
            loadLessons(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(signReceiver);
    }

    /**
     * Builds one LessonListFragment per entry of the activity's lessonModels. Page titles come
     * from the lesson_type array by page position, and titleCache maps each page position to its
     * fragment's tag.
     */
    public static class LessonPageAdapter extends FragmentPagerAdapter {

        final LessonListActivity activity;
        private String[] titles;
        private SparseArray<String> titleCache = new SparseArray<>(2);

        public LessonPageAdapter (LessonListActivity context, FragmentManager fm) {
            super(fm);
            this.activity = context;
            titles = context.getResources().getStringArray(R.array.lesson_type);
        }

        @Override
        public Fragment getItem(int position) {
            // The lesson list is set directly and is not put into the arguments; instantiateItem
            // also passes it to reused fragments.
            LessonListFragment fragment = LessonListFragment.newInstance(
                    activity.courseId,
                    activity.lessonModels.get(position).getLessonType(),
                    activity.homeworkLimited);
            fragment.setLessons(activity.lessonModels.get(position).getLessons());
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns an existing fragment found by tag or creates one through
            // getItem; either way the tag is recorded and the current lessons are pushed into it.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                // record the fragment tag here.
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                titleCache.put(position, tag);
                if (f instanceof LessonListFragment) {
                    ((LessonListFragment) f).setLessons(activity.lessonModels.get(position).getLessons());
                }
            }
            return obj;
        }

        @Override
        public int getCount() {
            // Zero pages while no load has produced lessonModels.
            return activity.lessonModels != null ? activity.lessonModels.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        // Looks up the fragment by the tag recorded in instantiateItem.
        public Fragment findFragmentAt(int pos) {
            // Null when the position was never instantiated, since SparseArray.get returns null
            // for a missing key.
            String tag = titleCache.get(pos);
            return TextUtils.isEmpty(tag) ? null : activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
    }

    /**
     * One page of lessons. lessons is turned into downloadBeans (one bean per lesson, sorted by
     * ListUtils) and shown by LessonListAdapter below a header with course info, the recent-play
     * row and a progress ring. Edit mode shows a bottom bar for selecting lessons and downloading
     * them.
     */
    public static class LessonListFragment extends BaseFragment implements View.OnClickListener,
            AdapterView.OnItemClickListener {

        int courseId;
        /**
         * Set in onAttach by casting the host, so this fragment works only inside
         * LessonListActivity.
         */
        LessonListActivity activity;
        LessonListAdapter adapter;
        private SwipeRefreshLayout refreshLayout;
        private ListView listView;
        private LessonInfoView headerView = new LessonInfoView();
        private Button selectAllButton;
        private Button downloadButton;
        private View bottomBar;
        private int lessonType;
        /**
         * The fragment's own copy, replaced by setLessons; onClick writes these same objects back
         * to the database.
         */
        List<DBLesson> lessons = new ArrayList<>(0);
        /**
         * Cleared and refilled in place by loadDownloadBeans, so the list instance handed to
         * LessonListAdapter stays the same.
         */
        private List<DownloadBean> downloadBeans = new ArrayList<>();
        private boolean editMode;
        boolean tryingCourse;

        /**
         * Lessons are not put into the arguments; only the ids and the trying flag survive
         * recreation, and the adapter supplies the lessons again.
         */
        public static LessonListFragment newInstance(int courseId,
                                                     int lessonType,
                                                     boolean tryingCourse) {
            LessonListFragment fragment = new LessonListFragment();
            Bundle args = new Bundle(1);
            args.putInt("course_id", courseId);
            args.putInt("lesson_type", lessonType);
            args.putBoolean("trying_course_type", tryingCourse);
            fragment.setArguments(args);
            return fragment;
        }

        // True when every lesson not yet added to downloads has the given selection state.
        private boolean isAllSelected(boolean selected) {
            boolean isAllSelected = true;
            // Beans already added to downloads are skipped. For example, with A added, B selected
            // and C not selected, both isAllSelected(true) and isAllSelected(false) are false; an
            // empty list gives true for both.
            for (DownloadBean bean : downloadBeans) {
                if (!bean.isAddedToDownload && bean.isSelected != selected) {
                    isAllSelected = false;
                    break;
                }
            }
            return isAllSelected;
        }

        /**
         * Percentage of beans whose study progress is 1, using integer division; for example, 2 of
         * 3 gives 200 / 3 = 66. With no beans the ring keeps its previous value.
         */
        final void refreshProgress() {
            int nrFinished = 0;
            int nrTotal = downloadBeans.size();
            for (int i = 0; i < nrTotal; i++) {
                if (downloadBeans.get(i).downloadInfo != null
                        && downloadBeans.get(i).downloadInfo.getStudyProgress() == 1) {
                    nrFinished++;
                }
            }
            if (nrTotal > 0) {
                headerView.progressGroup.setRoundProgress(100 * nrFinished / nrTotal);
            }
        }

        private void fillHeader() {
            if (activity.course != null) {
                headerView.categoryNameView.setText(activity.course.category_name);
                headerView.nameView.setText(activity.course.name);
                // A start_time of 0 shows the ended text; otherwise both dates are formatted with
                // TimeUtils.formatDate.
                if (activity.course.start_time != 0) {
                    headerView.durationView.setText("课程有效期：" + TimeUtils.formatDate(activity.course.start_time)
                            + "至" + TimeUtils.formatDate(activity.course.end_time));
                } else {
                    headerView.durationView.setText("已结束");
                }
            }
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the clicked view's tag and indexes downloadBeans, so
                // it must match the sorted bean order.
                int position = (int) v.getTag();
                DBLesson lesson = downloadBeans.get(position).downloadInfo.getLesson();
                if (tryingCourse) {
                    UIUtils.showToast(getResources().getString(
                            R.string.trying_lesson_list_homework_notice));
                } else {
                    QuestionAnswerActivity.start(getActivity(), courseId, lesson,
                            lesson.getHomeworkProgress());
                }
            }
        };

        /**
         * Needs adapter to exist, so it runs from onCreateView or from setLessons after the view
         * is built. A save path of basePath plus the lesson id, with no separator added here, is
         * set only for lessons not yet added to downloads; added ones keep whatever DownloadInfo
         * takes from the lesson.
         */
        private void loadDownloadBeans() {
            String basePath = AppPathUtil.getVideoPath(getContext());
            downloadBeans.clear();
            DownloadBean downloadBean;
            DownloadInfo downloadInfo;
            for (int position = 0; position < lessons.size(); ++position) {
                DBLesson lesson = lessons.get(position);
                downloadBean = new DownloadBean();
                downloadInfo = new DownloadInfo(lesson);
                downloadBean.isSelected = lesson.select;
                downloadBean.isAddedToDownload = lesson.getIsAddedToDownload() == 1;
                downloadBean.state = lesson.getState();
                downloadInfo.setClazzId(courseId);
                downloadInfo.setFileName(lesson.getTitle());
                if (lesson.getIsAddedToDownload() == 0) {
                    downloadInfo.setFileSavePath(basePath + lesson.getLesson_id());
                }
                downloadBean.downloadInfo = downloadInfo;
                downloadBeans.add(downloadBean);
            }
            // The list is sorted before notifying, so row positions follow ListUtils.sort order,
            // not the order of lessons.
            ListUtils.sort(downloadBeans);
            adapter.notifyDataSetChanged();
        }

        private void reportDownloadStat() {
            Map<String, String> eventParam = new HashMap();
            // The event is sent only when the course is known, with the course name as "cname".
            if (activity != null && activity.course != null) {
                eventParam.put("cname", activity.course.name);
                StatAgent.onEventWithParams(getActivity(), "Course_LuboXiazai", eventParam);
            }
        }

        /**
         * Enabled as soon as any bean not yet added is selected; for example, one selected bean
         * among ten unselected ones is enough.
         */
        final void refreshDownloadButtonState() {
            if (isAllSelected(false)) {
                downloadButton.setEnabled(false);
            } else {
                downloadButton.setEnabled(true);
            }
        }

        /**
         * The label switches when every bean not yet added is selected, using the same test the
         * select-all click uses to decide between selecting and deselecting.
         */
        final void refreshSelectAllButtonState() {
            if (isAllSelected(true)) {
                selectAllButton.setText("取消全选");
            } else {
                selectAllButton.setText("全选");
            }
        }

        /**
         * Uses the same test as the select-all loop: a DownloadInfo with canDownLoad above 0 and
         * status 1.
         */
        private boolean hasDownloadable() {
            boolean hasDownLoadable = false;
            for (DownloadBean bean : downloadBeans) {
                if (bean.downloadInfo != null && bean.downloadInfo.getCanDownLoad() > 0){
                    if (bean.downloadInfo.getStatus() == 1) {
                        hasDownLoadable = true;
                        break;
                    }
                }
            }
            return hasDownLoadable;
        }

        /**
         * The position is formatted with StringUtils.generateTime; a null record hides the whole
         * row.
         */
        public void showRecentRecord(PlayRecord playRecord) {
            if (playRecord == null) {
                headerView.recentLayout.setVisibility(View.GONE);
            } else {
                headerView.recentLayout.setVisibility(View.VISIBLE);
                headerView.recentText.setText(
                        getString(R.string.last_see, playRecord.getName(), StringUtils.generateTime(playRecord.getPosition())));
            }
        }

        /**
         * Only moves study progress from -1 to 0, in memory and in the database; beans already at
         * 0 or 1 are left alone. Called just before each player launch.
         */
        public void markStudyStarted(DownloadBean bean) {
            if (bean != null && bean.downloadInfo != null) {
                DownloadInfo downloadInfo = bean.downloadInfo;
                if (downloadInfo.getStudyProgress() == -1) {
                    downloadInfo.setStudyProgress(0);
                    DataApiFactory.getInstance().getDbApi().updateStudyProgress(downloadInfo.getLessonId(), UserHelper.getUserId(), 0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Called by getItem before the fragment has a view and by instantiateItem on every load.
         * Without an adapter it only stores the lessons, and onCreateView builds the beans later.
         */
        public void setLessons(@NonNull List<DBLesson> models) {
            lessons.clear();
            lessons.addAll(models);
            if (adapter != null) {
                loadDownloadBeans();
                refreshProgress();
            }
        }

        /**
         * Needs the view, since bottomBar and adapter are set in onCreateView. Returns the new
         * mode so updateTitleBar can change the title bar to match.
         */
        public boolean toggleEditMode() {
            editMode = !editMode;
            bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
            adapter.setSelectMode(editMode);
            adapter.notifyDataSetChanged();
            return editMode;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (LessonListActivity) activity;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_option_1:
                    if (editMode) {
                        // If every bean not yet added is already selected, this click deselects;
                        // otherwise it selects. Only beans with status 1 and canDownLoad above 0
                        // change. For example, two such beans with one selected both become
                        // selected.
                        boolean isSelectedAll = isAllSelected(true);
                        for (DownloadBean bean : downloadBeans) {
                            if (bean.downloadInfo.getStatus() == 1 && bean.downloadInfo.getCanDownLoad() > 0) {
                                bean.isSelected = !isSelectedAll; //是否选择在这里处理
                            }
                        }
                        // When no bean can be downloaded, only the notice is shown and the buttons
                        // and list are not refreshed.
                        if (!hasDownloadable()) {
                            ToastUtil.show(activity, R.string.all_lesson_list_cannot_download_notice);
                        } else {
                            refreshSelectAllButtonState();
                            refreshDownloadButtonState();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(activity, "应该跳转到在线播放页面");
                    }
                    break;
                case R.id.btn_option_2:
                    if (editMode) {
                        // No network stops here. When the download-type setting is off, G2 and G3
                        // also stop here; any other type goes on.
                        Network.Type type = NetUtils.getNetworkType(getContext());
                        if (type == Network.Type.NO_NET) {
                            ToastUtil.show(activity, "当前无网络...");
                            break;
                        } else if (!SPProxy.getInstance().isDownloadType() &&
                                (type == Network.Type.G3 || type == Network.Type.G2)) {
                            ToastUtil.show(activity, "当前为网络状态与下载设置不一致，请移步至设置界面...");
                            break;
                        }
                        ToastUtil.showLayout(activity, R.layout.download_toast_layout, Gravity.CENTER);
                        reportDownloadStat();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            DownloadBean bean = adapter.getItem(i);
                            DBLesson lesson = bean.downloadInfo.getLesson();
                            // Only selected beans that are not yet added are changed: marked added
                            // with state 1, given the course names and resume flags, and handed to
                            // the download service one by one.
                            if (bean.isSelected && !bean.isAddedToDownload) {
                                bean.isAddedToDownload = true;
                                bean.state = 1;
                                lesson.setIsAddedToDownload(1);
                                lesson.setState(1);

                                lesson.setClassName(activity.course.name);
                                lesson.setCategoryName(activity.course.category_name);

                                lesson.setAutoResume(1);
                                lesson.setAutoRename(0);
                                DownloadServiceController.startDownloadCourse(getContext(), lesson);
                            }
                        }
                        // Writes every lesson of this page in one transaction, not just the
                        // changed ones.
                        DaoFactory.getInstance().getLessonDao().insertOrReplaceInTx(lessons);
                        adapter.notifyDataSetChanged();
                        CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_ADD).post();
                        // updateTitleBar toggles edit mode again, which leaves edit mode after the
                        // downloads start; the download button then reflects what is still
                        // undownloaded for this type.
                        activity.updateTitleBar();
                        activity.updateDownloadButton(lessonType);
                    }
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered here and unregistered in onDestroy, so events arrive for the whole
            // fragment lifetime, including while its view is destroyed.
            EventBus.getDefault().register(this);
            courseId = getArguments().getInt("course_id");
            lessonType = getArguments().getInt("lesson_type");
            tryingCourse = getArguments().getBoolean("trying_course_type");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent; the pager attaches the returned view.
            View view = inflater.inflate(R.layout.fragment_lesson_list, null);
            listView = (ListView) view.findViewById(R.id.list_view);
            View header = inflater.inflate(R.layout.layout_recent_play_header, null);
            headerView.categoryNameView = (TextView) header.findViewById(R.id.tv_class_name);
            headerView.nameView = (TextView) header.findViewById(R.id.tv_second_category_name);
            headerView.durationView = (TextView) header.findViewById(R.id.tv_course_duration);
            headerView.recentLayout = (LinearLayout) header.findViewById(R.id.rlyt_course_recent_watch);
            headerView.recentText = (TextView) header.findViewById(R.id.tv_course_recent);
            headerView.continueButton = (TextView) header.findViewById(R.id.tv_course_continue);
            // The activity handles this click in its tv_course_continue case, playing
            // activity.playRecord.
            headerView.continueButton.setOnClickListener(activity);
            headerView.progressGroup = (RoundProgressGroup) header.findViewById(R.id.round_progress_group_view);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.list_swipe_refresh_layout);
            selectAllButton = (Button) view.findViewById(R.id.btn_option_1);
            downloadButton = (Button) view.findViewById(R.id.btn_option_2);
            bottomBar = view.findViewById(R.id.rlyt_bottom_bar);
            selectAllButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            // onAttach runs before onCreateView, so activity is set when canDownload is read here.
            adapter = new LessonListAdapter(activity, downloadBeans, activity.canDownload, tryingCourse);
            adapter.setHomeworkClickListener(itemClickListener);
            // The header is added before setAdapter, which ListView requires before API 19. It
            // also shifts item positions, which onItemClick corrects.
            listView.addHeaderView(header);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Builds the beans from lessons that setLessons stored before the view existed.
            loadDownloadBeans();

            refreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (activity != null) {
                        // Reloads without the progress dialog; onCompleted or onError then stops
                        // this spinner through stopFragmentsRefreshing.
                        activity.loadLessons(false);
                    }
                }
            });
            fillHeader();
            refreshProgress();
            // Shows a record that the activity loaded before this view existed.
            showRecentRecord(activity.playRecord);
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * EventBus delivers methods named onEventMainThread on the main thread. Only
         * KEY_DOWNLOAD_SUCCESS for this course is handled; the matching bean gets state 5, which
         * onItemClick treats as downloaded.
         */
        public void onEventMainThread(CommonDownloadMessage message) {
            switch (message.type) {
                case KEY_DOWNLOAD_SUCCESS:
                    // The extras are cast to int, so "classId" and "lessonId" must hold Integer
                    // values.
                    int classId = (int) message.getExtra("classId");
                    if (classId == activity.courseId) {
                        int lessonId = (int) message.getExtra("lessonId");
                        for (DownloadBean bean : downloadBeans) {
                            if (bean.downloadInfo.getLessonId() == lessonId) {
                                bean.state = 5;
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        public void onEventMainThread(LogicMessage logicMessage) {
            boolean seenByOther = false;
            if (activity != null) {
                // Both pages receive the same message object. The first fragment stores it on the
                // activity, and the second skips the activity-level refresh, while each fragment
                // updates its own lessons.
                if (activity.logicMessage != null && activity.logicMessage == logicMessage) {
                    seenByOther = true;
                } else {
                    activity.logicMessage = logicMessage;
                }
            }
            // VIDEO_ACTIVITY_DESTORY reloads the play record once per message, while both pages
            // recompute their progress. The other two cases change only the matching bean on this
            // page.
            switch (logicMessage.type) {
                case VIDEO_ACTIVITY_DESTORY:
                    if (activity != null && !seenByOther) {
                        activity.loadRecentPlayRecord();
                    }
                    refreshProgress();
                    break;
                case ON_LESSON_COMPLETION:
                    // The "lessonId" parameter is cast to int, so it must be an Integer.
                    int lessonId = (int) logicMessage.params.get("lessonId");
                    for (DownloadBean bean : downloadBeans) {
                        if (bean.downloadInfo.getLessonId() == lessonId) {
                            bean.downloadInfo.setStudyProgress(1);
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case VIDEO_ACTIVITY_ADD_NEW_DOWNLOAD:
                    lessonId = (int) logicMessage.params.get("lessonId");
                    for (DownloadBean bean : this.downloadBeans) {
                        if (bean.downloadInfo.getLessonId() == lessonId) {
                            bean.isAddedToDownload = true;
                            bean.state = 1;
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        /**
         * Positions include the header, so the header count is subtracted and a tap on the header
         * (negative result) is ignored; with one header, the first lesson row gives position 1,
         * which becomes 0. The checks run in order: status 0 shows a not-yet-released notice, then
         * the trying-course limit, then selection in edit mode, then local playback for state 5,
         * and otherwise online playback.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position -= listView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            final DownloadBean bean = (DownloadBean) adapter.getDownloadBeans().get(position);
            final int listenerPos = position;
            if(bean.downloadInfo.getStatus() == 0) {
                long publishTime = bean.downloadInfo.getPublishDate();
                // A publish time above 0 is formatted into the notice; otherwise the notice
                // without a date is used.
                if (publishTime > 0) {
                    UIUtils.showToast(getResources().getString(
                            R.string.lesson_prepare_notice_params, TimeUtils.formatDate(publishTime)));
                } else {
                    UIUtils.showToast(getResources().getString(
                            R.string.lesson_prepare_notice_no_params));
                }
            } else if (tryingCourse
                    && bean.downloadInfo.getLesson() != null
                    && bean.downloadInfo.getLesson().getSafeIsPreStudy() == 0) {
                UIUtils.showToast(getResources().getString(
                        R.string.trying_lesson_list_item_notice));
            } else if (editMode) {
                if (bean.downloadInfo.getCanDownLoad() <= 0) {
                    UIUtils.showToast(getResources().getString(
                            R.string.lesson_can_not_download_notice));
                } else if (!bean.isAddedToDownload) {
                    bean.isSelected = !bean.isSelected;
                    refreshSelectAllButtonState();
                    refreshDownloadButtonState();
                    adapter.notifyDataSetChanged();
                }
            } else if (activity.canDownload
                    && bean.state == 5) {
                // The bean is marked downloaded but its file is missing, so the dialog offers
                // online playback with a null path or a new download.
                if (!FileUtils.isExistingFile(bean.downloadInfo.getFileSavePath())) {
                    new CommonDialog.Builder(activity)
                            .setTitle(R.string.tips)
                            .setMessage("本地视频可能已被误删，你可以选择重新下载或者在线观看？")
                            .setLeftButton("在线观看", new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which) {
                                    markStudyStarted(bean);
                                    ActUtils.startVideoPlayerWithDownloadFlag(activity,
                                            false, null, bean.downloadInfo.getFileName(),
                                            bean.downloadInfo.getLessonId(),
                                            bean.downloadInfo.getClazzId(),
                                            0,
                                            activity.course.name, activity.course.category_name,
                                            activity.canDownload);
                                }
                            })
                            .setRightButton("重新下载", new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which) {
                                    // Deletes the old download record, resets the lesson and
                                    // DownloadInfo to state 0 with progress 0 and a fresh path
                                    // (for example, lesson 42 gives the base path plus "42"),
                                    // saves the row, announces the add and restarts the download
                                    // service.
                                    DownloadInfo downloadInfo = bean.downloadInfo;
                                    activity.downloadManager.deleteDownloadRecord(downloadInfo);
                                    bean.state = 0;
                                    DBLesson lesson = bean.downloadInfo.getLesson();
                                    lesson.setState(0);
                                    lesson = (DBLesson) bean.downloadInfo.getLesson();
                                    lesson.setIsAddedToDownload(1);
                                    downloadInfo.setState(0);
                                    downloadInfo.setAutoRename(false);
                                    downloadInfo.setAutoResume(true);
                                    downloadInfo.setClassName(activity.course.name);
                                    downloadInfo.setCategoryName(activity.course.category_name);
                                    downloadInfo.setFileSavePath(AppPathUtil.getVideoPath(getContext()) + downloadInfo.getLessonId());
                                    downloadInfo.setProgress(0);
                                    DaoFactory.getInstance().getLessonDao().update(downloadInfo.getLesson());
                                    adapter.notifyDataSetChanged();
                                    CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_ADD).post();
                                    DownloadServiceController.startDownloadCourse(getContext(), downloadInfo.getLesson());
                                }
                            })
                            .setCancelable(true)
                            .show();
                } else if (bean.downloadInfo.getValidCode() < 20) {
                    markStudyStarted(bean);
                    ActUtils.startVideoPlayerWithDownloadFlag(activity, false, bean.downloadInfo.getFileSavePath(),
                            bean.downloadInfo.getFileName(), bean.downloadInfo.getLessonId(), bean.downloadInfo.getClazzId(), 0,
                            activity.course.name, activity.course.category_name, activity.canDownload);
                } else {
                    new CommonDialog.Builder(activity)
                            .setTitle(R.string.tips)
                            .setMessage(R.string.download_file_verify)
                            .setRightButton(R.string.go_on_play, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which) {
                                    markStudyStarted(bean);
                                    ActUtils.startVideoPlayerWithDownloadFlag(activity, false, bean.downloadInfo.getFileSavePath(),
                                            bean.downloadInfo.getFileName(), bean.downloadInfo.getLessonId(), bean.downloadInfo.getClazzId(), 0,
                                            activity.course.name, activity.course.category_name, activity.canDownload);
                                }
                            })
                            .setLeftButton(R.string.i_know, null).show();
                }
            } else {
                // Online playback passes a null path. Wi-Fi plays at once, and any other
                // connection asks first through the Wi-Fi setup dialog, whose button starts
                // playback.
                if (!NetUtils.isNetworkAvailable(activity)) {
                    UIUtils.showToast("当前无网络连接，请连接网络或下载后进行观看");
                } else if (NetUtils.isWifi(activity)) {
                    markStudyStarted(bean);
                    ActUtils.startVideoPlayerWithDownloadFlag(activity, false, null,
                            bean.downloadInfo.getFileName(), bean.downloadInfo.getLessonId(),
                            bean.downloadInfo.getClazzId(), 0,
                            activity.course.name, activity.course.category_name, activity.canDownload);
                } else {
                    DialogUtil.showWifiSetupDialog(activity, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            markStudyStarted(bean);
                            ActUtils.startVideoPlayerWithDownloadFlag(activity, false,
                                    null, bean.downloadInfo.getFileName(),
                                    bean.downloadInfo.getLessonId(), bean.downloadInfo.getClazzId(), 0,
                                    activity.course.name, activity.course.category_name, activity.canDownload);
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder for the list header's views, filled in onCreateView; fillHeader, showRecentRecord and
     * refreshProgress write to it.
     */
    static class LessonInfoView {
        TextView categoryNameView;
        TextView nameView;
        TextView durationView;
        LinearLayout recentLayout;
        TextView recentText;
        TextView continueButton;
        RoundProgressGroup progressGroup;
    }
}
