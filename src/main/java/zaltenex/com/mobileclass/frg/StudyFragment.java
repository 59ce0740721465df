/*
 * Shows a logged-in student's bought courses for one chosen subject (secondCategoryId) as a
 * two-level tree. Around the tree are a header with an exam countdown, learn time, a recent-watch
 * row, feature entries and a private school entry, and a footer with a banner. refreshData loads
 * study data from the server when online or from the course table when offline. Both paths end in
 * updateViewState and loadAllData, which settle the subject first and then rebuild each part that
 * reads it. The helper listener and subscriber classes hold this fragment and write into its
 * package-visible fields.
 */
package zaltenex.com.mobileclass.frg;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.models.StudyDataModel;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.ExamTime;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.entity.PlayRecord;
import com.velrono.data.server.entity.PrivateSchoolInfo;
import com.velrono.data.server.entity.VideoLog;
import com.velrono.data.server.response.HomeBannerRes;
import com.lorsato.base.AbsApp;
import com.lorsato.base.BaseCommonActivity;
import com.lorsato.utils.CollectionUtils;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.TimeUtils;
import com.lorsato.utils.ToastUtil;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.activity.CourseLayerListActivity;
import zaltenex.com.mobileclass.activity.EBookListActivity;
import zaltenex.com.mobileclass.activity.LessonListActivity;
import zaltenex.com.mobileclass.activity.MyLiveClassActivity;
import zaltenex.com.mobileclass.activity.PrivateSchoolActivity;
import zaltenex.com.mobileclass.adapter.StudyFrgTitleAdapter;
import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.common.ui.CheckTitle;
import zaltenex.com.mobileclass.common.ui.FilterView;
import zaltenex.com.mobileclass.download.DatabaseUtils;
import zaltenex.com.mobileclass.download.DownloadService;
import zaltenex.com.mobileclass.download.ListUtils;
import zaltenex.com.mobileclass.message.EventBusProxy;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.ui.adapter.CourseTreeViewListAdapter;
import zaltenex.com.mobileclass.ui.adapter.CourseTreeViewListAdapter.CourseTreeViewListAdapterDelegate;
import zaltenex.com.mobileclass.ui.treeview.TreeViewList;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.DensityUtil;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.RetryWithLogin;
import zaltenex.com.mobileclass.widget.GuideTypeView;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyFragment extends BaseFragment
        implements View.OnClickListener, HomeActivity.OnHomeListener {

    // 滑动刷新
    SwipeRefreshLayout refreshLayout;
    // 等待子View
    LoadingLayout loadingLayout;
    // 列表底部图片
    ImageView footerImage;

    // 考试倒计时
    TextView examHeaderView;
    /**
     * Filled by showLearnTime, and hidden by updateViewState when there are no courses.
     */
    private TextView learnTimeView;
    // 最近播放布局及内部的View
    private View recentWatchLayout;
    private TextView recentView;
    // Divider 分割占位线
    private View dividerView;

    // 辅助功能区
    private GuideTypeView liveGuide;
    private GuideTypeView answerGuide;
    private GuideTypeView homeworkGuide;
    private GuideTypeView scheduleGuide;
    private GuideTypeView ebookGuide;
    private GuideTypeView downloadGuide;
    private TextView tipText;
    private ImageView tipIcon;

    private RelativeLayout titleContainer;
    private RelativeLayout downloadContainer;
    private View coursePanel;
    private View loginPanel;
    private LinearLayout footerLayout;
    private TextView privateSchoolTask;
    private LinearLayout privateSchoolLayout;
    /**
     * Holds the header and footer views; it starts INVISIBLE and is made visible once data has
     * been applied.
     */
    TreeViewList videoClassList;

    // 筛选框
    private FilterView subjectFilter;
    // 左上角的 "我的课程"
    private ListView titleListView;
    // 下载
    private TextView downloadBadge;

    /**
     * Created in initTitleBar; resetAndReload and onLoginStateChanged both use it, so it must
     * exist before they run.
     */
    CheckTitle checkTitle;
    /**
     * Replaced in updateCourseTitles when more than one subject exists; TitleItemClickListener
     * reads subjects from it by position.
     */
    StudyFrgTitleAdapter titleAdapter;
    /**
     * Rebuilt by updateCourseTree on each rebuild, so code holding an older adapter sees stale
     * rows.
     */
    private CourseTreeViewListAdapter courseTreeAdapter;

    /**
     * One course per subject, from ListUtils.distinctBySecondCategory; it feeds the subject
     * dropdown and selectCourseTitle.
     */
    private List<Course> courseList = new ArrayList<>();
    /**
     * One course per category within the chosen subject; these form the top level of the tree.
     */
    private List<Course> childCourses = new ArrayList<>();
    /**
     * Starts as an empty object, so the private school click and SignFinishReceiver have an
     * instance before showPrivateSchool finds a match.
     */
    PrivateSchoolInfo privateSchoolInfo = new PrivateSchoolInfo();
    /**
     * Replaced by StudyDataSubscriber on each server load; offline loads set its course list in
     * place.
     */
    StudyDataModel studyDataModel = new StudyDataModel();
    /**
     * Root node of the course tree, rebuilt by updateCourseTree. The homework entry passes it on,
     * and SignFinishReceiver walks it.
     */
    Course rootCourse;
    /**
     * Last successful banner response; the footer click opens the url of its first entry.
     */
    HomeBannerRes homeBanner;
    /**
     * Last exam time taken from the server or the cache; showExamHeaderIfNeeded reads it.
     */
    ExamTime examTime;
    /**
     * Set by loadRecentPlayRecord; while it is null the continue button does nothing.
     */
    private PlayRecord playRecord; // 最新播放记录
    /**
     * Null after the private school entry is tapped, which tells SignFinishReceiver to mark that
     * entry instead of a course.
     */
    Course selectedCourse; // 点击选中的 Course
    /**
     * Chosen subject id. 0 means there are no courses, and each loader then shows its empty state
     * without a request. Set by selectCourseTitle and TitleItemClickListener.
     */
    int secondCategoryId;

    // saves category names from DB
    private HashMap<Integer, String> categoryNameCache = new HashMap<>();

    /**
     * end_time is compared with System.currentTimeMillis, so it is in milliseconds. An ended
     * course shows a toast and is not opened. Storing selectedCourse lets SignFinishReceiver mark
     * this course when signing finishes.
     */
    private CourseTreeViewListAdapterDelegate treeDelegate = new CourseTreeViewListAdapterDelegate() {
        @Override
        public void onCourseClick(Course course) {
            if (course.end_time < System.currentTimeMillis()) {
                UIUtils.showToast("学习期已到，请重新购买后再观看");
                return;
            }

            selectedCourse = course;
            LessonListActivity.start(getActivity(), course);
        }
    };

    // 记录最新点击时间
    private long lastClickTime = 0;

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver finishSignReceiver = new SignFinishReceiver(this);

    /**
     * While either flag is true, stopRefreshing leaves the spinner running; resetAndReload sets
     * both to false.
     */
    private boolean isRefreshingData;
    private boolean isRequesting;


    /**
     * Rebuilds the subject dropdown from studyDataModel and settles secondCategoryId, which
     * loadAllData's later steps all read.
     */
    private void updateCourseTitles() {

        // One course per subject; the dropdown and the title choice below both work on this list.
        courseList = ListUtils.distinctBySecondCategory(studyDataModel.getCourses());

        // With no courses the id becomes 0 and the title views are left untouched; callers such as
        // updateViewState set the default title themselves.
        if (CollectionUtils.isEmpty(courseList)) {
            secondCategoryId = 0;
            return;
        }

        fillCategoryNames();

        // 选中上次选中的列表
        if (!selectCourseTitle()) {
            // false means the chosen subject has id 0 or no name yet. The category list is then
            // fetched, but CategorySubscriber only stores it, so the names appear on a later
            // rebuild.
            loadCategories();
        }

        // 判断是否显示标题选框
        if (courseList != null && courseList.size() == 1) {
            // With a single subject there is nothing to choose, so the dropdown is disabled and
            // the adapter from initTitleList stays in place.
            checkTitle.setTitleEnabled(false);
        } else {
            checkTitle.setTitleEnabled(true);
            titleAdapter = new StudyFrgTitleAdapter(getActivity(), courseList);
            titleListView.setAdapter(titleAdapter);
        }

        // More than five subjects caps the dropdown at five 44dp rows. The dp value is truncated
        // to int before multiplying: 66px per row at density 1.5 gives 330px.
        if (courseList.size() > 5) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleListView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()) * 5;
            titleListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs on the io thread and is added to mCompositeSubscription, like every request made in
     * this class.
     */
    private void loadCategories() {
        IServerApi api = DataApiFactory.getInstance().getServerApi();
        mCompositeSubscription.add(api.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategorySubscriber(this)));
    }

    // 选中上次保存的科目，没有时选中第一个科目
    private boolean selectCourseTitle() {
        // 从SP中取上次选中的科目
        Course selectCourse = PrefStore.getInstance().getCurrentSecondCategory();
        // The saved subject is kept only if it is still in courseList and has a name. Its saved
        // name, not the list's, becomes the title.
        if (selectCourse != null) {
            YLog.debug(this, "check title: %s ", selectCourse.second_category_name);
            boolean hasTheCourse = false;
            for (Course course : courseList) {
                if (selectCourse.second_category == course.second_category) {
                    hasTheCourse = true;
                    break;
                }
            }

            if (hasTheCourse && !TextUtils.isEmpty(selectCourse.second_category_name)) {
                secondCategoryId = selectCourse.second_category;
                checkTitle.setTitle(selectCourse.second_category_name);
                return true;
            }
        }

        // Otherwise the first subject is chosen and saved. For saved id 7 with list ids [3, 9], id
        // 3 is chosen, and the method returns true only if id 3 has a name.
        Course course = courseList.get(0);

        YLog.debug(this, "check title: %s ", course.second_category_name);
        PrefStore.getInstance().setCurrentSecondCategory(course);
        secondCategoryId = course.second_category;
        checkTitle.setTitle(course.second_category_name);
        return secondCategoryId > 0 && !TextUtils.isEmpty(course.second_category_name);
    }

    /**
     * Fills second_category_name for each subject from the in-memory cache or, on a miss, from the
     * local category table. A table hit also writes the name to the course table and the cache. A
     * subject missing from the table keeps its name and is looked up again next time.
     */
    private void fillCategoryNames() {
        for (Course course : courseList) {
            int sc_id = course.second_category;

            // 不在缓存中时从本地数据库读取
            if (!categoryNameCache.containsKey(sc_id)) {
                Category category = DbStore.getInstance().getCategoryStorage().getCategoryById(sc_id);
                if (category != null) {
                    course.second_category_name = category.name;
                    // 更新课程数据库 name
                    DbStore.getInstance().getCourseStorage().updateSecondCategoryName(category.name, sc_id);
                    categoryNameCache.put(sc_id, category.name);
                }

            } else {
                course.second_category_name = categoryNameCache.get(sc_id);
            }
        }
    }

    /**
     * Builds the two-level tree for secondCategoryId from local storage: one node per category,
     * each holding that category's courses. It then installs a new adapter with the delegate. Run
     * it only after secondCategoryId is settled.
     */
    void updateCourseTree() {
        rootCourse = new Course();

        // 更改树形列表数据
        // second_category is 0 when no course data
        if (secondCategoryId == 0) {
            childCourses = new ArrayList<>();

        } else {
            childCourses = DbStore.getInstance().getCourseStorage().getCoursesBySecondCategory(secondCategoryId);
            childCourses = ListUtils.distinctByCategory(childCourses);
            // 提取Category
            List<Category> categoryList = DbStore.getInstance().getCategoryStorage().getChildCategories(secondCategoryId);
            HashMap<Integer, Category> categoryHashMap = ListUtils.toCategoryMap(categoryList);

            if (childCourses != null && childCourses.size() > 0) {
                // 采用缓存，减少 DB 查询
                int category_id;
                for (Course course : childCourses) {
                    category_id = course.category_id;
                    // Only cache misses are named from the category map. A hit keeps the name as
                    // read from storage, and an id absent from the map keeps its old name.
                    if (!categoryNameCache.containsKey(category_id)) {
                        if (categoryHashMap.containsKey(category_id)) {
                            course.category_name = categoryHashMap.get(category_id).name;
                            // 更新数据库的 category_name
                            DbStore.getInstance().getCourseStorage().updateCategoryName(course.category_name, course.category_id);
                            categoryNameCache.put(category_id, course.category_name);
                        }
                    }
                }
            }
        }
        rootCourse.setChildren(childCourses);

        // 加入 course 数据
        for (int i = 0; i < childCourses.size(); i++) {
            // Index i refers to the same category in childCourses and in rootCourse's children; a
            // category with no courses stays a leaf.
            List<Course> tempChildList = DbStore.getInstance().
                    getCourseStorage().getCoursesByCategory(childCourses.get(i).category_id);
            if (!CollectionUtils.isEmpty(tempChildList)) {
                rootCourse.getChildren().get(i).setChildren(tempChildList);
            }
        }

        // Each rebuild replaces the adapter from initHeaderAndFooter, so the delegate is set on
        // the new one each time.
        courseTreeAdapter = new CourseTreeViewListAdapter(getActivity());
        videoClassList.setAdapter(courseTreeAdapter);
        courseTreeAdapter.setDelegate(treeDelegate);
        courseTreeAdapter.setCourses(rootCourse.getChildren());
    }

    // 初始化左上下拉
    private void initTitleBar() {
        // Needs titleListView from initTitleList, which is why initContentViews runs before this
        // in onCreateView.
        View titleView = LayoutInflater.from(AbsApp.getApp()).inflate(
                R.layout.widget_study_title_options, titleContainer, true);

        // -- 初始化左上标题 --
        TextView titleTextView = (TextView) titleView.findViewById(R.id.tv_title);
        ImageView arrowView = (ImageView) titleView.findViewById(R.id.iv_arrow);

        checkTitle = new CheckTitle(getActivity(), titleTextView, arrowView);
        subjectFilter.setContentView(titleListView, 0,300);
        checkTitle.bindFilterView(subjectFilter);
        // Tapping the filter background unchecks the title.
        subjectFilter.setFilterBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle.setChecked(false);
            }
        });

        // -- 初始化右上"下载管理"--
        final View textView = LayoutInflater.from(AbsApp.getApp()).inflate(
                R.layout.download_text_layout, downloadContainer, true);
        TextView title = (TextView) textView.findViewById(R.id.my_download);
        View container = textView.findViewById(R.id.container);
        title.setText(R.string.my_download);
        downloadBadge = (TextView) textView.findViewById(R.id.badger);
        downloadBadge.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                container.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Right-aligns the download container even when the inflated layout gave it no parameters.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.setLayoutParams(params);

        // -- 设置标题和下载按钮的点击 --
        titleContainer.setOnClickListener(this);
        downloadContainer.setOnClickListener(this);
        downloadContainer.setVisibility(View.INVISIBLE);

        // -- 如果没有登录，设置默认标题 --
        if (!UserHelper.getUser().isLogin) {
            // A logged-out user sees the default title, and the dropdown stays disabled.
            checkTitle.setTitle(R.string.title_my_course);
            checkTitle.setTitleEnabled(false);
        }
    }

    // 初始化登陆显示view
    private void showLoginHint() {
        // Only characters 0 to 2 of the hint get the underline, the colour and a
        // LoginClickableSpan. LinkMovementMethod is what passes taps on to that span.
        tipIcon.setImageResource(R.mipmap.icon_no_data);
        String text = "登录后查看已购买课程";
        SpannableString builder = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        builder.setSpan(underlineSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main_blue)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new LoginClickableSpan(this), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main_blue)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(builder);
        tipText.setMovementMethod(new LinkMovementMethod());
    }

    // 发送购买课程的消息
    private void postBuyCourseMessage() {
        LogicMessage message = LogicMessage.create(LogicType.ON_BUY_COURSE);
        EventBusProxy.getInstance().post(message);
    }

    // 打开登陆界面
    void openLoginPage() {
        ActUtils.startLogin(getActivity(), false);
    }

    // 显示考试倒计时天数
    void showExamDuration(int day) {
        // The day number is taken to start at index 5 of the formatted text and is coloured for
        // its digit count. For 123 days that is 3 digits, a span from 5 to 8; for 0 days it is 1
        // digit.
        examHeaderView.setText(getString(R.string.user_exam_duration_days, day));
        int pos2 = countDigits(day);
        int start = 5;
        int end = start + pos2;
        SpannableStringBuilder builder = new SpannableStringBuilder(examHeaderView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.record_course_color));
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        examHeaderView.setText(builder);
    }

    // 显示累计学习时间
    void showLearnTime(VideoLog clazzVideos) {
        // Colours the weekly and total hours at fixed offsets in the user_learn_time text. With
        // null it shows "0.0" twice and both lengths stay 4.
        String weekProgress;
        String sumProgress;
        int length1 = 4;
        int length2 = 4;
        if (clazzVideos == null) {
            learnTimeView.setText(getString(R.string.user_learn_time, "0.0", "0.0"));
        } else {
            weekProgress = TimeUtils.formatHours(clazzVideos.week_time);
            sumProgress = TimeUtils.formatHours(clazzVideos.all_time);
            // Each formatted value must contain a "." for the substring below. The span length is
            // the integer digits plus 3, so "12.5" gives length1 = 5 and a first span from 5 to
            // 10.
            int pos1 = weekProgress.indexOf(".");
            int pos2 = sumProgress.indexOf(".");
            length1 = weekProgress.substring(0, pos1).length() + 3;
            length2 = sumProgress.substring(0, pos2).length() + 3;
            String content = getString(R.string.user_learn_time, weekProgress, sumProgress);
            learnTimeView.setText(content);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(learnTimeView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.record_course_color));
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.record_course_color));

        int start1 = 5;
        builder.setSpan(redSpan, start1, start1 + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span starts 9 characters after the first ends; with length1 = 5 it starts at
        // 19.
        int start2 = 5 + 9 + length1;
        builder.setSpan(redSpan1, start2, start2 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        learnTimeView.setText(builder);
    }

    /**
     * Counts decimal digits by dividing by 10 until the quotient is 0. 4500 goes 450, 45, 4 and
     * gives 4. Zero and negative numbers give 1.
     */
    private int countDigits(int num) {
        int count = 1;
        while(true) {
            int temp = num /10;
            if (temp > 0) {
                count = count + 1;
                num = temp;
            }else {
                return count;
            }
        }
    }


    // set download count number
    private void setDownloadCount(int count) {
        // Counts above 99 show "99+", so 150 shows "99+". Zero or a negative count hides the
        // badge.
        if (count > 0) {
            downloadBadge.setVisibility(View.VISIBLE);
            String text;
            if (count > 99)
                text = "99+";
            else
                text = String.valueOf(count);
            downloadBadge.setText(text);

        } else {
            downloadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches an empty Bundle; nothing in this class reads arguments.
     */
    public static StudyFragment newInstance() {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called on completion by both the study data and the banner subscribers. The spinner stops
     * only while neither flag is set; refreshData's offline path stops it directly instead.
     */
    void stopRefreshing() {
        if (refreshLayout != null) {
            if (isRefreshingData || isRequesting) {
                return;
            }
            refreshLayout.setRefreshing(false);
        }
    }

    // 初始化view包括标题和内容页
    private void initContentViews() {
        // The title list is built first so initTitleBar can attach it. The login hint is prepared
        // whatever the login state, so it is ready if the login panel shows later.
        initTitleList();
        initHeaderAndFooter();

        // Only one of the two panels is visible at a time; onLoginStateChanged and
        // onNetworkChanged switch them later.
        if (UserHelper.getUser().isLogin) {
            coursePanel.setVisibility(View.VISIBLE);
            loginPanel.setVisibility(View.GONE);
        } else {
            coursePanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.VISIBLE);
        }
        showLoginHint();
    }

    // if isLogin, load user course
    private void resetAndReload() {
        // Resets both flags so stopRefreshing can stop the spinner. Only local storage is read
        // here; server data comes later through refreshData.
        isRefreshingData = false;
        isRequesting = false;
        if (UserHelper.getUser().isLogin) {
            refreshLoggedInContent();
        }
    }

    /**
     * Builds the list header and footer and routes every header control to onClick. It must run
     * after videoClassList is found in onCreateView.
     */
    private void initHeaderAndFooter() {
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.video_calss_header, null);
        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.video_class_footer, null);
        footerLayout = (LinearLayout)footerView.findViewById(R.id.liner_listview_footer_layout);
        footerImage = (ImageView)footerView.findViewById(R.id.liner_listview_footer_img);
        examHeaderView = (TextView) headerView.findViewById(R.id.exam_header_view);
        learnTimeView = (TextView) headerView.findViewById(R.id.tv_user_learn_time);
        recentView = (TextView) headerView.findViewById(R.id.tv_recent);
        TextView continueView = (TextView) headerView
                .findViewById(R.id.tv_continue);
        dividerView = headerView.findViewById(R.id.v_divider);
        recentWatchLayout = headerView.findViewById(R.id.rlyt_recent_watch);
        privateSchoolTask = (TextView) headerView.findViewById(R.id.private_school_task);

        liveGuide = (GuideTypeView) headerView.findViewById(R.id.guide_live_layout);
        liveGuide.setImageSource(R.drawable.icon_live);
        liveGuide.setGuide_text(getResources().getString(R.string.guide_type_live));
        liveGuide.setGuideCircleVisible(false);
        answerGuide = (GuideTypeView) headerView.findViewById(R.id.guide_answer_layout);
        answerGuide.setImageSource(R.drawable.icon_answer);
        answerGuide.setGuide_text(getResources().getString(R.string.guide_type_answer));
        answerGuide.setGuideCircleVisible(false);
        homeworkGuide = (GuideTypeView) headerView.findViewById(R.id.guide_homework_layout);
        homeworkGuide.setImageSource(R.drawable.icon_enterhomework);
        homeworkGuide.setGuide_text(getResources().getString(R.string.guide_type_homework));
        homeworkGuide.setGuideCircleVisible(false);
        scheduleGuide = (GuideTypeView) headerView.findViewById(R.id.guide_schedule_layout);
        scheduleGuide.setImageSource(R.drawable.icon_schedule);
        scheduleGuide.setGuide_text(getResources().getString(R.string.guide_type_schedule));
        scheduleGuide.setGuideCircleVisible(false);
        ebookGuide = (GuideTypeView) headerView.findViewById(R.id.guide_ebook_layout);
        ebookGuide.setImageSource(R.drawable.icon_ebook);
        ebookGuide.setGuide_text(getResources().getString(R.string.guide_type_ebook));
        ebookGuide.setGuideCircleVisible(false);
        downloadGuide = (GuideTypeView) headerView.findViewById(R.id.guide_download_layout);
        downloadGuide.setImageSource(R.drawable.icon_download);
        downloadGuide.setGuide_text(getResources().getString(R.string.guide_type_download));
        downloadGuide.setGuideCircleVisible(false);

        privateSchoolLayout = (LinearLayout) headerView.findViewById(R.id.private_school_layout);
        // Empty-course notice inside the header; updateViewState toggles it.
        emptyCourseView = headerView.findViewById(R.id.tv_course_empty);

        // set click listener
        liveGuide.setOnClickListener(this);
        answerGuide.setOnClickListener(this);
        homeworkGuide.setOnClickListener(this);
        scheduleGuide.setOnClickListener(this);
        ebookGuide.setOnClickListener(this);
        downloadGuide.setOnClickListener(this);
        continueView.setOnClickListener(this);

        footerLayout.setOnClickListener(this);

        // The header and footer are part of the tree list, so they scroll with the courses.
        videoClassList.addHeaderView(headerView);
        videoClassList.addFooterView(footerView);

        // Stays INVISIBLE until data arrives; refreshLoggedInContent or StudyDataSubscriber makes
        // it visible.
        videoClassList.setVisibility(View.INVISIBLE);

        // Placeholder values: the countdown shows 0 days and the learn time shows "0.0" hours.
        showExamDuration(0);
        showLearnTime(null);

        // set private school click listener
        privateSchoolLayout.setOnClickListener(this);

        // The first adapter lets taps reach the delegate; updateCourseTree replaces it.
        courseTreeAdapter = new CourseTreeViewListAdapter(getActivity());
        videoClassList.setAdapter(courseTreeAdapter);
        courseTreeAdapter.setDelegate(treeDelegate);
    }

    // 构建筛选弹窗内的List列表
    private void initTitleList() {
        // Built in code rather than inflated, with the adapter on courseList, which is still empty
        // here.
        titleListView = new ListView(getActivity());
        ColorDrawable colorDrawable = new ColorDrawable();
        // Opaque light grey colour given as ARGB; the divider is 1px high.
        colorDrawable.setColor(0xffdbdbdb);
        titleListView.setDivider(colorDrawable);
        titleListView.setDividerHeight(1);
        titleAdapter = new StudyFrgTitleAdapter(getActivity(), courseList);
        titleListView.setAdapter(titleAdapter);
        // TitleItemClickListener handles a change of subject.
        titleListView.setOnItemClickListener(new TitleItemClickListener(this));
    }

    private View emptyCourseView;

    /**
     * showPrivateSchool calls this first, so a subject without an entry leaves it hidden.
     */
    void hidePrivateSchool() {
        privateSchoolLayout.setVisibility(View.GONE);
    }

    /**
     * The cloud school entry shows for the subject that has a private school class; its info is
     * what the entry opens or signs.
     */
    void showPrivateSchool() {
        // If several entries match the subject, the last one found becomes privateSchoolInfo.
        hidePrivateSchool();
        if (studyDataModel.getPrivateSchools() != null) {
            for (PrivateSchoolInfo info : studyDataModel.getPrivateSchools()) {
                if (info.secondCategory == secondCategoryId) {
                    privateSchoolInfo = info;
                    privateSchoolLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 累计学习时长
    void loadVideoLog() {
        // Subject 0 shows zero hours without a request.
        if (secondCategoryId == 0) {
            showLearnTime(null);
            return;
        }
        if (NetUtils.isNetworkAvailable(getContext())) {
            IServerApi api = DataApiFactory.getInstance().getServerApi();
            // VideoLogMapper runs on the io thread before observeOn, so its storage writes stay
            // off the main thread. VideoLogSubscriber then shows the hours and may add a play
            // record.
            mCompositeSubscription.add(api.getVideoLog(secondCategoryId)
                    .retryWhen(new RetryWithLogin())
                    .map(new VideoLogMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VideoLogSubscriber(this)));
        } else {
            // Offline, the learn time cached for this subject is shown, or zero if there is none.
            VideoLog clazzVideos = DbStore.getInstance().getVideoLogStorage().getVideoLog(secondCategoryId);
            showLearnTime(clazzVideos);
        }
    }

    /**
     * Uses the cached exam time. A date today or in the past hides the header, and no cache hides
     * it and resets the text to 0. The examTime field is set to the cached value.
     */
    void loadLocalExamTime() {
        ExamTime examTime1 = DbStore.getInstance().getExamTimeStorage().getExamTime(secondCategoryId);
        examTime = examTime1;
        if (examTime1 != null) {
            int day = TimeUtils.daysUntil(examTime1.getExamTime());
            if (day <= 0) {
                examHeaderView.setVisibility(View.GONE);
            } else {
                showExamDuration(day);
            }
        } else {
            examHeaderView.setVisibility(View.GONE);
            showExamDuration(0);
        }
    }

    // 考试倒计时
    void fetchExamTime() {
        // Subject 0 shows 0 days and still calls showExamHeaderIfNeeded, which uses whatever
        // examTime holds.
        if (secondCategoryId == 0) {
            showExamDuration(0);
            showExamHeaderIfNeeded();
            return;
        }

        if (NetUtils.isNetworkAvailable(getContext())) {
            // ExamTimeSubscriber stores and shows the result, then calls showExamHeaderIfNeeded on
            // completion; the offline branch does the same two steps directly.
            mCompositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                    .getExamTime(secondCategoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExamTimeSubscriber(this)));
        } else {
            loadLocalExamTime();
            showExamHeaderIfNeeded();
        }
    }


    // 从服务器更新课程和直播课数据
    private void refreshUserCourses() {
        // Study data is fetched on a new thread, StudyDataMapper stores it there, and
        // StudyDataSubscriber applies it on the main thread.
        UserHelper.getToken();
        IServerApi api = DataApiFactory.getInstance().getServerApi();
        mCompositeSubscription.add(api.getStudyData()
                .retryWhen(new RetryWithLogin())
                .map(new StudyDataMapper(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StudyDataSubscriber(this)));

        // The banner request runs alongside the study data request, and both subscribers call
        // stopRefreshing when they complete.
        loadHomeBanner();
    }

    // 获取学习主页广告位
    private void loadHomeBanner() {
        IServerApi api = DataApiFactory.getInstance().getServerApi();
        // HomeBannerSubscriber puts the result into the footer image and homeBanner.
        mCompositeSubscription.add(api.getHomeBanners(0, 1, 3)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HomeBannerSubscriber(this)));
    }

    // 判断是否要显示考试倒计时
    // 1. 考试时间大于 0
    // 2. 学生有课程或直播课
    void showExamHeaderIfNeeded() {
        if (studyDataModel.isCoursesEmpty() && studyDataModel.isLiveClassesEmpty()) {
            return;
        }
        // Each call that passes both checks restarts the slide animation from topMargin 0.
        if (examTime != null && TimeUtils.daysUntil(examTime.getExamTime()) > 0) {
            examHeaderView.setVisibility(View.VISIBLE);
            animateExamHeader();
        }
    }

    // 考试倒计时的动画, 3 秒后 _向上_ 滑出
    private void animateExamHeader() {
        // Setting topMargin back to 0 returns the header to its place before each new run.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) examHeaderView.getLayoutParams();
        params.topMargin = 0;
        examHeaderView.setLayoutParams(params);

        // 视图的最大向上滑动空间
        int maxY = DensityUtil.dip2px(getActivity(), -22);
        // Slides from 0 to maxY, which is -22dp in pixels (-44px at density 2), over 300 ms.
        // ExamHeaderUpdateListener copies each value into topMargin.
        ObjectAnimator oa = ObjectAnimator.ofFloat(examHeaderView, "zh", 0, maxY).setDuration(300L);
        oa.setStartDelay(3000);
        oa.start();
        // The update listener moves the header, and the other listener keeps pull-to-refresh off
        // while it moves.
        oa.addUpdateListener(new ExamHeaderUpdateListener(this));
        oa.addListener(new ExamHeaderAnimationListener(this));
    }

    // 加载和显示最新的播放记录
    void loadRecentPlayRecord() {
        // With no subject or no record, the recent-watch row is hidden and the divider shows in
        // its place; a record swaps the two.
        if (secondCategoryId == 0) {
            recentWatchLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            return;
        }
        // Looked up by the user id as a string and by the subject; the result stays in playRecord
        // for the continue button.
        playRecord = DbStore.getInstance().getPlayRecordStorage().getRecordByExam(String.valueOf(UserHelper.getUserId()), secondCategoryId, 0);
        if (playRecord == null) {
            Log.i("latest playrecord", "local exam play record is null");
            recentWatchLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            return;
        }
        Log.i("latest playrecord", playRecord.toString());
        dividerView.setVisibility(View.GONE);
        recentWatchLayout.setVisibility(View.VISIBLE);
        recentView.setText(getString(R.string.last_see, playRecord.getName(),
                StringUtils.generateTime(playRecord.getPosition())));
    }

    /**
     * Offline path of refreshData. Stored courses go through updateViewState, which rebuilds the
     * page from local data. With no stored courses the loading layout is set to state 2 and a
     * toast is shown.
     */
    private void loadCoursesFromDb() {
        YLog.info(this, "Get data from db");

        List<Course> courses = DbStore.getInstance().getCourseStorage().getAllCourses();

        if (courses != null && courses.size() > 0) {
            YLog.info(this, "update course from db size: %d", courses.size());
            studyDataModel.setCourses(courses);
            updateViewState();
            showExamHeaderIfNeeded();

        } else {
            loadingLayout.setState(2);
            UIUtils.showToast(R.string.network_not_available);
        }

    }

    /**
     * Shared end point of the server load (StudyDataSubscriber) and the offline load
     * (loadCoursesFromDb).
     */
    void updateViewState() {
        if (studyDataModel.isCoursesEmpty()) {
            YLog.debug(this, "requestUserCourse onSuccessCallBack has no live class");
            checkTitle.setTitle(R.string.title_my_course);
            checkTitle.setTitleEnabled(false);
            emptyCourseView.setVisibility(View.VISIBLE);
            learnTimeView.setVisibility(View.GONE);
        } else {
            learnTimeView.setVisibility(View.VISIBLE);
            emptyCourseView.setVisibility(View.GONE);
        }
        // Runs even with no courses, so every part reaches its empty state.
        loadAllData();
    }

    /**
     * Local-only version of loadVideoLog, used when the page is first built.
     */
    private void loadLocalVideoLog() {
        if (secondCategoryId == 0) {
            showLearnTime(null);
            return;
        }
        VideoLog clazzVideos = DbStore.getInstance().getVideoLogStorage().getVideoLog(secondCategoryId);
        showLearnTime(clazzVideos);
    }

    /**
     * Loads every stored course into studyDataModel, then settles the subject before building the
     * tree, which depends on it.
     */
    private void loadLocalData() {
        studyDataModel.setCourses(DbStore.getInstance().getCourseStorage().getAllCourses());
        if (studyDataModel.isCoursesEmpty()) {
            checkTitle.setTitle(R.string.title_my_course);
            checkTitle.setTitleEnabled(false);
        }
        // With no stored courses this sets secondCategoryId to 0, and the tree is then built
        // empty.
        updateCourseTitles();
        updateCourseTree();
    }

    /**
     * Called only from refreshLoggedInContent, so the schedule entry is hidden after the local
     * load in onCreateView.
     */
    private void hideLiveGuide() {
        scheduleGuide.setVisibility(View.GONE);
    }

    // 用本地数据刷新已登录的界面
    private void refreshLoggedInContent() {
        // Reached from onCreateView through resetAndReload. It uses only local storage, so the
        // page has content before any server reply.
        loadLocalData();
        loadLocalVideoLog();
        loadRecentPlayRecord();
        loadLocalExamTime();
        hideLiveGuide();
        videoClassList.setVisibility(View.VISIBLE);
        courseTreeAdapter.notifyDataSetChanged();
        // When offline, the countdown header is also considered right away.
        if (!NetUtils.isNetworkAvailable(getContext())) {
            showExamHeaderIfNeeded();
        }
    }

    /**
     * updateCourseTitles settles secondCategoryId first, because every later step reads it.
     */
    private void loadAllData() {
        YLog.verbose(this, "setData");
        updateCourseTitles();
        updateCourseTree();
        loadVideoLog();
        loadRecentPlayRecord();
        fetchExamTime();
        showPrivateSchool();
    }

    /**
     * Whatever the new login state, the page is reset to the logged-out view: downloads stop, the
     * course lists are emptied and the badge goes to 0.
     */
    @Override
    public void onLoginStateChanged() {
        YLog.info(this, "onHandleLogout");
        // Skipped while the fragment is not attached, because the download manager needs the
        // activity.
        if (getActivity() != null) {
            checkTitle.setChecked(false);
            // 停止下载任务
            DownloadService.getDownloadManager(getActivity()).stopAllDownload(false);
            loadingLayout.setVisibility(View.GONE);
            // 左上 "我的课程"
            checkTitle.setTitle("我的课程");
            checkTitle.setTitleEnabled(false);
            // 内容主体
            videoClassList.setVisibility(View.GONE);
            // 未登陆提示条
            coursePanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.VISIBLE);
            showLoginHint();
            // 原始数据
            courseList.clear();
            // Both lists are cleared in place rather than replaced, so an adapter still holding
            // them sees them empty on notifyDataSetChanged.
            childCourses.clear();
            List<LiveClass> liveClasses = studyDataModel.getLiveClasses();

            if (liveClasses != null && !liveClasses.isEmpty()) {
                liveClasses.clear();
            }
            // 更新UI
            courseTreeAdapter.notifyDataSetChanged();

            // set download count to zero
            setDownloadCount(0);
        }
    }

    /**
     * Acts only while attached and logged in. It switches to the course panel and reloads
     * everything through refreshData.
     */
    @Override
    public void onNetworkChanged(boolean noNetworkInitially) {
        YLog.info(this, "onHandleLogin");
        boolean isLogin = UserHelper.getUser().isLogin;
        // 1. 确认登陆
        if (getActivity() != null && isLogin) {

            // Clearing the cache makes the category names be read again from storage.
            categoryNameCache.clear();
            // 登陆提示条
            if (coursePanel != null) {
                coursePanel.setVisibility(View.VISIBLE);
            }
            if (loginPanel != null) {
                loginPanel.setVisibility(View.GONE);
            }
            if (!noNetworkInitially) {
                // The loading layout is shown unless noNetworkInitially is true; onEvent passes
                // true for ON_AUTOLOGIN.
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // 刷新数据
            refreshData();
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public boolean canExit() {
        return false;
    }

    /**
     * Online, refreshUserCourses reloads from the server. Offline, stored courses are shown.
     */
    public void refreshData() {
        if (NetUtils.isNetworkAvailable(getContext())) {
            refreshUserCourses();
        } else {
            loadCoursesFromDb();
            loadingLayout.setVisibility(View.GONE);
            // Set directly rather than through stopRefreshing, so the request flags cannot keep
            // the spinner running here.
            refreshLayout.setRefreshing(false);
            UIUtils.showToast(R.string.network_not_available);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.middle_view:
                // 隐藏或显示标题下拉框
                checkTitle.toggle();
                break;
            // 下载
            case R.id.right_view:
                if (UserHelper.getUser().isLogin) {
                    ActUtils.startAlreadyDownload((BaseCommonActivity) getActivity(), false);
                } else {
                    // A logged-out user gets a confirm dialog whose confirm action opens the login
                    // screen.
                    DialogUtil.showConfirmDialog(getActivity(), "提示", "请先登录", "登录", "取消", new Runnable() {
                        @Override
                        public void run() {
                            openLoginPage();
                        }
                    }, null);
                }
                break;
            // 未登陆情况点击跳转登陆
            case R.id.iv_tip_icon:
                if (!UserHelper.getUser().isLogin) {
                    openLoginPage();
                }
                break;
            // 去购买
            case R.id.btn_buy:
                postBuyCourseMessage();
                break;
            // 去上课
            case R.id.guide_live_layout:
                StatAgent.onEvent(getContext(), "Course_Zhibo");
                Intent liveIntent = new Intent(getActivity(), MyLiveClassActivity.class);
                // The live classes are sent as Parcelables, which needs an ArrayList;
                // StudyDataSubscriber puts an ArrayList in place when the server returns none.
                liveIntent.putParcelableArrayListExtra("extra_live_classes", (ArrayList<LiveClass>) studyDataModel.getLiveClasses());
                getActivity().startActivity(liveIntent);
                break;
            // 问答
            case R.id.guide_answer_layout:
                StatAgent.onEvent(getContext(), "Course_Answer");
                // The user's token is added to the page address as a query parameter.
                String url = "https://mapp.example/app/xbdy?os=1&in=1&token=" + UserHelper.getToken();
                BrowseActivity.startBrowseWithTitle(getActivity(), url, getString(R.string.scholar_title));
                break;
            // 下载
            case R.id.guide_download_layout:
                StatAgent.onEvent(getContext(), "Course_Xiazai");
                ActUtils.startAlreadyDownload((BaseCommonActivity) getActivity(), false);
                break;
            // 做题
            case R.id.guide_homework_layout:
                // With no courses there is no homework. Otherwise the whole course tree goes to
                // the next screen with page type 1.
                if (studyDataModel == null || studyDataModel.isCoursesEmpty()) {
                    ToastUtil.show(getContext(), R.string.no_homework);
                    break;
                }

                Intent intent = new Intent(getActivity(), CourseLayerListActivity.class);
                intent.putExtra("course", rootCourse);
                intent.putExtra("currentPageType", 1);
                getActivity().startActivity(intent);
                break;
            // 电子书
            case R.id.guide_ebook_layout:
                StatAgent.onEvent(getContext(), "LearningCenter_Ebook");
                EBookListActivity.start(getActivity());
                break;
            // 课表
            case R.id.guide_schedule_layout:
                StatAgent.onEvent(getContext(), "LearningCenter_Schedule");
                // The schedule address comes from a string resource with the token filled in.
                BrowseActivity.startBrowse(getActivity(), getResources().getString(R.string.detail_schedule_url, UserHelper.getToken()));
                break;
            // 私塾
            case R.id.private_school_layout:
                if (getActivity() == null)
                    return;
                // Cleared so a sign broadcast marks the private school entry rather than a course.
                // Status 2 opens the private school, and any other status shows the sign dialog.
                selectedCourse = null;
                if (privateSchoolInfo.signStatus == 2) {
                    PrivateSchoolActivity.start(getActivity(), privateSchoolInfo.startTime,
                            privateSchoolInfo.secondCategory, privateSchoolInfo.classes);

                } else {

                    DialogUtil.createSignDialog(getActivity()).show();
                }
                break;
            // 最近播放
            case R.id.tv_continue:
                if (null == playRecord) {
                    break;
                }
                // Every tap inside 2000 ms also resets the timer. With lastClickTime at 0 the
                // first tap plays; a tap 1500 ms later is dropped and becomes the new mark, one at
                // 3000 ms is dropped too, and one at 3600 ms plays.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    break;
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                }
                DBLesson dbLesson = DatabaseUtils.queryLesson(playRecord.getLid(), UserHelper.getUserId());
                // The path stays null unless the lesson is stored locally in state 5.
                String notificationFilePath = null;
                // 状态 5 表示已下载完成，播放本地文件
                if (dbLesson != null && dbLesson.getState().intValue() == 5) {
                    notificationFilePath = dbLesson.getFileSavePath();

                }
                ActUtils.startVideoPlayer(getActivity(),
                        false,
                        notificationFilePath,
                        playRecord.getName(),
                        playRecord.getLid(),
                        playRecord.getCid(),
                        playRecord.getPosition(),
                        playRecord.getCourseName(),
                        playRecord.getSubjectName());
                break;

            case R.id.liner_listview_footer_layout:
                StatAgent.onEvent(getContext(), "Course_Shizi");
                // 跳转到师资力量页面
                if (homeBanner != null && homeBanner.data != null && homeBanner.data.size() > 0) {
                    // Only the first banner's url is opened, the same banner whose image
                    // HomeBannerSubscriber loaded.
                    String url1 = homeBanner.data.get(0).url;
                    BrowseActivity.startBrowseWithTitle(getActivity(), url1, "师资力量");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers for LogicMessage events delivered to onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned root becomes the fragment's view.
        View root = inflater.inflate(R.layout.frg_study, null);
        loadingLayout = (LoadingLayout) root.findViewById(R.id.study_loading_layout);
        // Retry reloads through refreshData. The layout is set to state 1 and then hidden until
        // onNetworkChanged shows it.
        loadingLayout.setLoadingLayoutListener(new LoadingRetryListener(this));
        loadingLayout.setState(1);
        loadingLayout.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        coursePanel = root.findViewById(R.id.study_course_panel);
        loginPanel = root.findViewById(R.id.study_login_panel);
        titleContainer = (RelativeLayout) root.findViewById(R.id.middle_view);
        downloadContainer = (RelativeLayout) root.findViewById(R.id.right_view);
        subjectFilter = (FilterView) root.findViewById(R.id.filter_subject);
        videoClassList = (TreeViewList) root.findViewById(R.id.tvl_video_class);
        tipIcon = (ImageView) root.findViewById(R.id.iv_tip_icon);
        tipText = (TextView) root.findViewById(R.id.tv_tip);

        root.findViewById(R.id.btn_buy).setOnClickListener(this);

        tipIcon.setOnClickListener(this);
        // Order matters. initContentViews builds titleListView and the header views. initTitleBar
        // needs titleListView and creates checkTitle and downloadBadge. resetAndReload and
        // setDownloadCount then use these.
        initContentViews();
        initTitleBar();
        resetAndReload();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Set download count number
        setDownloadCount(DownloadService.getDownloadManager(getContext()).getDownloadingCount());

        // Register BroadcastReceiver for signing finished.
        getActivity().registerReceiver(finishSignReceiver,
                new IntentFilter("finish_sign_protocol"));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears sticky events on the default bus for every subscriber, not
        // only for this fragment.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(finishSignReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // handle receive msg
    public void onEvent(LogicMessage msg) {
        // The greenrobot EventBus delivers posted LogicMessage objects to this public onEvent
        // method by its name.
        YLog.debug(this, "receive msg info " + msg.type.toString());
        switch (msg.type) {
            case VIDEO_ACTIVITY_DESTORY:
                loadRecentPlayRecord();
                //更新累计学习时间
                loadVideoLog();
                break;

            case ON_DOWNLOAD_COUNT_CHANGED:
                // The message params must hold an Integer under "download_count"; it is unboxed
                // here.
                int count = (Integer) msg.params.get("download_count");
                YLog.debug(this, "Download count: %d ", count);
                setDownloadCount(count);
                break;

            case ON_AUTOLOGIN:
                YLog.debug(this,"study fragment onautologin" + msg.type.toString());
                // true keeps the loading layout hidden while the page reloads.
                onNetworkChanged(true);
                break;
            default:
                break;
        }
    }
}
