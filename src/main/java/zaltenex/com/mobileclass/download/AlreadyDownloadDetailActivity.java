package zaltenex.com.mobileclass.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.models.LessonListModel;
import com.velrono.data.server.entity.Course;
import com.lorsato.base.AbsApp;
import com.lorsato.utils.ToastUtil;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.CommonDialog;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.LessonListActivity;
import zaltenex.com.mobileclass.adapter.LessonAlreadyDownloadAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.CommonDownloadMessageType;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.AppPathUtil;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.widget.PAFFTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 功能：已下载视频列表
 */
public class AlreadyDownloadDetailActivity extends BaseActivity implements View.OnClickListener {
    private Course course;
    /**
     * 班级ID
     */
    int classId;
    String className;
    String categoryName;

    /**
     * 班级是否过期？
     */
    boolean isExpired;

    private TextView deleteButtonView;

    TextView classNameView;
    TextView categoryNameView;
    RelativeLayout leftView;
    RelativeLayout middleView;
    RelativeLayout rightView;
    View downloadMoreView;
    PAFFTabLayout tabLayout;
    ViewPager viewPager;
    List<LessonListModel> lessons;

    DownloadManager downloadManager;

    public static void start(Activity activity, int classId, String className, String categoryName, boolean isExpired, Course course) {
        // A null activity is only logged, and nothing is started.
        if (activity == null) {
            YLog.error("", "Activity is null!");

            return;
        }

        // The extra keys here must match the ones onCreate reads.
        Intent intent = new Intent(activity, AlreadyDownloadDetailActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("class_name", className);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("is_expired", isExpired);
        intent.putExtra("course", course);
        activity.startActivity(intent);
    }

    private void initViews() {
        tabLayout = (PAFFTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        downloadMoreView.setOnClickListener(this);

        initHeaders();
    }

    private void bindClassInfo() {
        classNameView.setText(className);
        categoryNameView.setText(categoryName);
    }

    private void initHeaders() {
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search inside leftView.
        View leftView1 = LayoutInflater.from(AbsApp.getApp())
                .inflate(R.layout.widget_header_with_back, leftView, true);
        TextView leftBackText = (TextView) leftView1.findViewById(R.id.tv_back);
        View leftContainer = leftView1.findViewById(R.id.llyt_container);
        leftContainer.setPadding(leftContainer.getPaddingLeft(), 0, 0, 0);
        leftBackText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        leftBackText.setText("我的下载");

        View middleView1 = LayoutInflater.from(AbsApp.getApp()).inflate(R.layout.widget_header_with_back, middleView, true);
        middleView1.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        TextView middleBackText = (TextView) middleView1.findViewById(R.id.tv_back);
        middleBackText.setText("已下载");
        middleBackText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        middleBackText.setTextColor(getResources().getColor(R.color.common_white));

        View rightView1 = LayoutInflater.from(AbsApp.getApp()).inflate(R.layout.widget_header_with_back, rightView, true);
        rightView1.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        deleteButtonView = (TextView) rightView1.findViewById(R.id.tv_back);
        View rightContainer = rightView1.findViewById(R.id.llyt_container);

        deleteButtonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        deleteButtonView.setText("删除");
        // A new wrap-content LayoutParams is made when none exist, so the right-align rule can
        // always be applied.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightContainer.setLayoutParams(lp);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);


    }

    private LessonListFragment getCurrentFragment() {
        LessonPageAdapter adapter = (LessonPageAdapter) viewPager.getAdapter();
        LessonListFragment fragment = (LessonListFragment) adapter.findFragment(viewPager.getCurrentItem());
        return fragment;
    }

    private void refreshCurrentFragment() {
        LessonListFragment fragment = getCurrentFragment();
        if (null != fragment) {
            fragment.updateDeleteButtonState();
        }
    }

    private void updateDeleteButton() {
        LessonListFragment fragment = getCurrentFragment();
        // The header label shows "cancel" and "download more" is hidden only while the current
        // page is in edit mode. With no fragment found, the header falls back to "delete".
        if (null != fragment && fragment.toggleEditMode()) {
            deleteButtonView.setText(R.string.cancel);
            downloadMoreView.setVisibility(View.GONE);
        } else {
            deleteButtonView.setText(R.string.delete);
            downloadMoreView.setVisibility(View.VISIBLE);
        }
    }

    private void loadLessons() {
        compositeSubscription.add(Observable.create(new Observable.OnSubscribe<List<LessonListModel>>() {

            @Override
            public void call(Subscriber<? super List<LessonListModel>> subscriber) {
                queryDownloadedLessons(subscriber);
            }

        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                ProgressDialogUtil.showProgress(AlreadyDownloadDetailActivity.this, "正在加载课表...");
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LessonListModel>>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onNext(List<LessonListModel> lessons) {
                        AlreadyDownloadDetailActivity.this.lessons = lessons;
                        viewPager.setAdapter(new LessonPageAdapter(AlreadyDownloadDetailActivity.this, getSupportFragmentManager()));
                        tabLayout.setViewPager(viewPager);

                        // 如果课表只有一类视频，隐藏Tab栏
                        if (AlreadyDownloadDetailActivity.this.lessons == null || AlreadyDownloadDetailActivity.this.lessons.size() < 2) {
                            tabLayout.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_view: {
                finish();
                break;
            }
            case R.id.right_view: {
                // The delete-button state is refreshed before edit mode is toggled, so the bottom
                // bar starts with the correct enabled state.
                refreshCurrentFragment();
                updateDeleteButton();
                break;
            }
            case R.id.rl_download_more:
                if (isExpired) {
                    UIUtils.showToast("学习期已到，请重新购买后再观看");
                } else {
                    // Opens the lesson list at the tab index currently shown here.
                    LessonListActivity.startAtTab(this, course, viewPager.getCurrentItem());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_already_download_detail);
        leftView = (RelativeLayout) findViewById(R.id.left_view);
        middleView = (RelativeLayout) findViewById(R.id.middle_view);
        rightView = (RelativeLayout) findViewById(R.id.right_view);
        downloadMoreView = findViewById(R.id.rl_download_more);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        categoryNameView = (TextView) findViewById(R.id.tv_category_name);

        downloadManager = DownloadService.getDownloadManager(this);
        Intent intent = getIntent();
        classId = intent.getIntExtra("classId", 217);
        className = intent.getStringExtra("class_name");
        categoryName = intent.getStringExtra("category_name");
        isExpired = intent.getBooleanExtra("is_expired", false);
        course = (Course) intent.getSerializableExtra("course");

        // The header containers and downloadMoreView must be looked up above first: initViews
        // sets the click listener on downloadMoreView and inflates headers into leftView,
        // middleView and rightView.
        initViews();
        // 设置班级名、分类名等信息
        bindClassInfo();
        // Loading runs last because onNext uses viewPager and tabLayout, which initViews
        // assigns.
        loadLessons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 列表类
     */
    public static class LessonListFragment extends BaseFragment implements View.OnClickListener,
            AdapterView.OnItemClickListener {

        LessonAlreadyDownloadAdapter adapter;
        private ListView listView;
        private Button selectAllButton;
        private Button deleteButton;
        private RelativeLayout bottomBar;
        private boolean editMode;

        public int lessonType;
        public int courseId;
        AlreadyDownloadDetailActivity activity;

        private List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();

        public static LessonListFragment newInstance(int cid, int lessonType) {
            LessonListFragment fragment = new LessonListFragment();

            Bundle args = new Bundle(2);
            args.putInt("course_id", cid);
            args.putInt("lesson_type", lessonType);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
            courseId = getArguments().getInt("course_id");
            lessonType = getArguments().getInt("lesson_type");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_lesson_list, null);

            selectAllButton = (Button) rootView.findViewById(R.id.btn_option_1);
            deleteButton = (Button) rootView.findViewById(R.id.btn_option_2);
            bottomBar = (RelativeLayout) rootView.findViewById(R.id.rlyt_bottom_bar);

            selectAllButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            deleteButton.setText(R.string.delete);

            adapter = new LessonAlreadyDownloadAdapter(getContext(), downloadBeans);
            listView = (ListView) rootView.findViewById(R.id.list_view);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            if (downloadBeans.isEmpty()) {
                loadDownloads();
            }

            return rootView;
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        public void onEventMainThread(CommonDownloadMessage msg) {
            switch (msg.type) {
                case KEY_DOWNLOAD_SUCCESS:
                    // Only messages whose classId matches this fragment's courseId trigger a
                    // reload, so the other pages are not rebuilt.
                    if ((int) msg.getExtra("classId") == courseId) {
                        loadDownloads();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * True when every bean's isSelected equals the argument; the XOR is true only on a
         * mismatch. isAllSelected(false) therefore means "nothing selected". An empty list returns
         * true for either argument.
         */
        private boolean isAllSelected(boolean isSelected) {
            boolean allSelected = true;

            for (DownloadBean downloadBean : adapter.getDataList()) {
                if (downloadBean.isSelected ^ isSelected) {
                    allSelected = false;
                    break;
                }
            }

            return allSelected;
        }

        private void loadDownloads() {
            // Unlike addLessons, this clears the list first, so a reload replaces the entries
            // instead of appending to them.
            downloadBeans.clear();

            List<DBLesson> dblessons = DaoFactory.getInstance().getLessonDao().queryBuilder().where(
                    DBLessonDao.Properties.Course_id.eq(courseId),
                    DBLessonDao.Properties.State.eq(5),
                    DBLessonDao.Properties.LessonType.eq(lessonType),
                    DBLessonDao.Properties.UserId.eq(UserHelper.getUserId())).list();
            List<DownloadInfo> downloadInfos = DatabaseUtils.toDownloadInfos(dblessons);

            if (null != downloadInfos && downloadInfos.size() > 0) {
                DownloadBean bean;

                for (DownloadInfo info : downloadInfos) {
                    bean = new DownloadBean();
                    bean.isSelected = false;
                    bean.downloadInfo = info;
                    downloadBeans.add(bean);
                }

                // Sorting happens only when rows were found; an empty result leaves the list
                // cleared.
                ListUtils.sort(downloadBeans);
            }

            adapter.notifyDataSetChanged();
        }

        /**
         * 若没有选中任何条目，则禁用“删除”按钮
         */
        final void updateDeleteButtonState() {
            // Also disables the button when the list is empty, because isAllSelected(false) is
            // true then.
            if (isAllSelected(false)) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }
        }

        /**
         * 更新“全选”文本
         */
        private void updateSelectAllText() {
            if (isAllSelected(true)) {
                selectAllButton.setText("取消全选");
            } else {
                selectAllButton.setText("全选");
            }
        }

        /**
         * 初始化下载列表
         */
        public void addLessons(List<DBLesson> dblessons) {
            // Appends without clearing; getItem calls this on a freshly created fragment.
            List<DownloadInfo> downloadInfos = DatabaseUtils.toDownloadInfos(dblessons);

            if (null != downloadInfos && downloadInfos.size() > 0) {
                DownloadBean bean;

                for (DownloadInfo info : downloadInfos) {
                    bean = new DownloadBean();
                    bean.isSelected = false;
                    bean.downloadInfo = info;
                    downloadBeans.add(bean);
                }

                ListUtils.sort(downloadBeans);
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The fragment only works inside AlreadyDownloadDetailActivity. This cast fails for
            // any other host, and onClick and onItemClick read downloadManager, isExpired and the
            // names through this field.
            this.activity = (AlreadyDownloadDetailActivity) activity;
        }

        public boolean toggleEditMode() {
            // Returns the new state. Leaving edit mode resets the "全选" label but keeps each bean's
            // isSelected flag.
            editMode = !editMode;

            bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
            adapter.setEditMode(editMode);

            if (!editMode) {
                selectAllButton.setText("全选");
            }

            adapter.notifyDataSetChanged();

            return editMode;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_option_1:
                    if (editMode) {
                        boolean isAllSelected = isAllSelected(true);
                        // Select-all works as a toggle: if every entry is already selected they
                        // are all cleared, otherwise they are all selected.
                        for (DownloadBean info : adapter.getDataList()) {
                            info.isSelected = !isAllSelected;
                        }

                        updateSelectAllText();
                        updateDeleteButtonState();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.btn_option_2:
                    if (editMode) {
                        ToastUtil.show(getContext(), "删除选中条目...");

                        List<DownloadBean> downloadBeans = adapter.getDataList();
                        List<DownloadBean> downloadBeansToRemoved = new ArrayList<DownloadBean>();

                        // Selected beans are gathered in a separate list and removed after the
                        // loop. Removing them inside this index loop would shift the indices and
                        // skip entries.
                        for (int i = 0; i < downloadBeans.size(); i++) {
                            if (downloadBeans.get(i).isSelected) {
                                DownloadInfo info = downloadBeans.get(i).downloadInfo;
                                activity.downloadManager.deleteDownloadRecord(info);
                                // Each selected lesson gets both its download record deleted and
                                // its lesson state reset through updateLessonState with the values
                                // 0, 0.
                                DatabaseUtils.updateLessonState(info.getLessonId(), 0, 0);
                                downloadBeansToRemoved.add(downloadBeans.get(i));
                            }
                        }

                        adapter.getDataList().removeAll(downloadBeansToRemoved);

                        // When the last entry is deleted, the clear message is posted and the
                        // activity closes. toggleEditMode below still runs on the finishing
                        // screen.
                        if (adapter.getDataList().size() == 0) {
                            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_ALREADY_DOWNLOAD_CLEAR)
                                    .post();
                            this.activity.finish();
                        }

                        // editMode is true in this branch, so this toggle always leaves edit mode,
                        // hides the bottom bar and resets the "全选" label.
                        toggleEditMode();
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            DownloadBean bean = adapter.getDataList().get(position);

            if (editMode) {
                bean.isSelected = !bean.isSelected;
                updateSelectAllText();
                updateDeleteButtonState();
                adapter.notifyDataSetChanged();
            } else if (activity.isExpired) {
                UIUtils.showToast("学习期已到，请重新购买后再观看");
            } else {
                String filePath = bean.downloadInfo.getFileSavePath();

                if (FileUtils.isExistingFile(filePath)) {
                    // A valid code below 20 plays at once; any other value shows a confirmation
                    // dialog first, and playback only starts from its right button.
                    if (bean.downloadInfo.getValidCode() < 20) {
                        ActUtils.startVideoPlayer(getActivity(), false,
                                bean.downloadInfo.getFileSavePath(), bean.downloadInfo.getFileName(),
                                bean.downloadInfo.getLessonId(), bean.downloadInfo.getClazzId(), 0L,
                                activity.className, activity.categoryName);
                    } else {
                        new CommonDialog.Builder(getActivity())
                                .setTitle(R.string.tips)
                                .setMessage(R.string.download_file_verify)
                                .setRightButton(R.string.go_on_play, new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog commonDialog, int btn) {
                                        ActUtils.startVideoPlayer(getActivity(),
                                                false, bean.downloadInfo.getFileSavePath(),
                                                bean.downloadInfo.getFileName(),
                                                bean.downloadInfo.getLessonId(),
                                                bean.downloadInfo.getClazzId(), 0L,
                                                activity.className,
                                                activity.categoryName);
                                    }
                                }).setLeftButton(R.string.i_know, null).show();
                    }
                } else {
                    // 检测路径是否异常
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtil.show(getActivity(), R.string.path_error);
                    } else if (!com.yy.android.educommon.utils.FileUtils.isFileExists(filePath.substring(0, filePath.lastIndexOf("/")))) {
                        ToastUtil.show(getActivity(), R.string.card_location_set_error);
                    } else {
                        new CommonDialog.Builder(activity)
                                .setTitle(R.string.tips)
                                .setMessage("本地视频可能已被误删，你可以选择重新下载或者在线观看？")
                                .setLeftButton("在线观看", new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog commonDialog, int btn) {
                                        // Online playback passes a null file path, unlike the
                                        // local-play calls above.
                                        ActUtils.startVideoPlayer(getActivity(),
                                                false, null, bean.downloadInfo.getFileName(),
                                                bean.downloadInfo.getLessonId(), bean.downloadInfo.getClazzId(), 0L,
                                                activity.className, activity.categoryName);
                                    }
                                }).setRightButton("重新下载", new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog commonDialog, int id) {
                                        // Re-download first removes the old record, then resets
                                        // the lesson row so a fresh download starts from progress
                                        // 0. The new save path is the video directory plus the
                                        // lesson id.
                                        activity.downloadManager.deleteDownloadRecord(bean.downloadInfo);
                                        bean.state = 0;

                                        DBLesson lesson = bean.downloadInfo.getLesson();
                                        lesson.setIsAddedToDownload(1);
                                        lesson.setState(0);
                                        lesson.setAutoRename(0);
                                        lesson.setAutoResume(1);
                                        //下载路径
                                        String filePath = AppPathUtil.getVideoPath(getContext()) + lesson.getLesson_id();
                                        lesson.setFileSavePath(filePath);
                                        lesson.setProgress(0L);
                                        DaoFactory.getInstance().getLessonDao().update(lesson);
                                        DownloadServiceController.startDownloadCourse(getContext(), lesson);
                                        CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_ADD).post();
                                        // position is the index from the original click, and the
                                        // bean at that index is removed once the download has been
                                        // queued. An empty list then closes the activity in the
                                        // same way a delete does.
                                        adapter.getDataList().remove(position);
                                        if (adapter.getDataList().size() == 0) {
                                            CommonDownloadMessage.create(CommonDownloadMessageType.KEY_DOWNLOAD_ALREADY_DOWNLOAD_CLEAR)
                                                    .post();
                                            activity.finish();
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                }).setCancelable(true).show();

                    }
                }
            }
        }
    }

    void queryDownloadedLessons(final Subscriber<? super List<LessonListModel>> subscriber) {
        YLog.info(this, "Query dblesson from database!");

        // 只查询当前用户下载成功的视频条目records
        List<DBLesson> dblessons = DaoFactory.getInstance().getLessonDao().queryBuilder()
                .where(DBLessonDao.Properties.Course_id.eq(classId),
                        DBLessonDao.Properties.State.eq(5),
                        DBLessonDao.Properties.UserId.eq(UserHelper.getUserId())).list();

        // Rows are limited to the current user, this classId and state 5. With no rows, onNext
        // gets null and getCount then reports zero pages.
        if (dblessons.size() > 0) {
            List<DBLesson> defaultLessons = new ArrayList<DBLesson>(0);
            List<DBLesson> jshsLessons = new ArrayList<DBLesson>(0);

            for (DBLesson lesson : dblessons) {
                // Lesson type 1 goes to its own list and every other type is grouped as the
                // default list. Empty groups are left out, so the result holds one or two models.
                if (lesson.getLessonType() == 1) {
                    jshsLessons.add(lesson);
                } else {
                    defaultLessons.add(lesson);
                }
            }

            List<LessonListModel> lessons = new ArrayList<LessonListModel>(2);

            if (jshsLessons.size() > 0) {
                LessonListModel jshsLessonListModel = new LessonListModel(1, jshsLessons);
                lessons.add(jshsLessonListModel);
            }

            if (defaultLessons.size() > 0) {
                LessonListModel defaultModel = new LessonListModel(0, defaultLessons);
                lessons.add(defaultModel);
            }

            subscriber.onNext(lessons);
        } else {
            subscriber.onNext(null);
        }

        subscriber.onCompleted();
    }

    /**
     * ViewPager适配器类
     */
    public class LessonPageAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private SparseArray<String> tagCache = new SparseArray<String>(2);

        AlreadyDownloadDetailActivity activity;

        public LessonPageAdapter(AlreadyDownloadDetailActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
            titles = this.activity.getResources().getStringArray(R.array.lesson_type);
        }

        @Override
        public Fragment getItem(int position) {
            // 按该页课程的类型创建Fragment
            LessonListFragment fragment = LessonListFragment.newInstance(activity.classId, lessons.get(position).getLessonType());
            // The lessons are added before the fragment has a view. onCreateView later builds the
            // adapter over the same downloadBeans list, so these entries appear without a notify
            // call.
            fragment.addLessons(lessons.get(position).getLessons());
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj instanceof Fragment) {
                Fragment fragment = (Fragment) obj;
                // Records the tag the FragmentManager gave each page, so findFragment can find the
                // live fragment for a position later.
                tagCache.put(position, fragment.getTag());
            }

            return obj;
        }

        @Override
        public int getCount() {
            // A null result from the query means zero pages.
            return lessons != null ? lessons.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by page position, so the lesson_type array needs at least as many
            // entries as getCount returns.
            return titles[position];
        }

        /**
         * Returns null for a position that has not been instantiated yet. getCurrentFragment
         * passes that null on, and its callers check for it.
         */
        public Fragment findFragment(int position) {
            // 通过标签去查找Fragment(具体见instantiateItem方法)
            String tag = tagCache.get(position);
            if (TextUtils.isEmpty(tag)) {
                return null;
            } else {
                return activity.getSupportFragmentManager().findFragmentByTag(tag);
            }
        }
    }

}
