/*
 * Lists trial lesson videos for one subject and offers a slide-in FilterView for choosing an exam
 * category on the left and a subject on the right. In onCreate, categories are built from two
 * resource arrays plus child categories stored in DbStore. The title and the panel are then wired
 * up, and videos for the first subject of the first category are loaded. A load is two chained
 * requests: getExamTime for the subject id returns an object id, and that id is passed to
 * getPreListenList, whose result fills the list adapter. The categories, subjects and
 * selectedExamIndex fields keep the two panel lists in step. One progress dialog covers both
 * requests, and emptyView is shown whenever the list is hidden.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.ExamTime;
import com.velrono.data.server.entity.GoodsCourse;
import com.velrono.data.server.response.ExamTimeRes;
import com.velrono.data.server.response.PreListenListRes;
import com.lorsato.utils.NetUtils;
import com.lorsato.utils.ToastUtil;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.adapter.TrialVideoAdapter;
import zaltenex.com.mobileclass.adapter.TrialVideoSelectExamAdapter;
import zaltenex.com.mobileclass.adapter.TrialVideoSelectSubjectAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.ui.CheckTitle;
import zaltenex.com.mobileclass.common.ui.FilterView;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频试听列表页面
 */
public class TrialVideoListActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        FilterView.OnAnimationEndListener {

    @InjectView(com.zaltenex.android.kaota.R.id.left_view)
    RelativeLayout mLeftView;

    @InjectView(com.zaltenex.android.kaota.R.id.middle_view)
    RelativeLayout mMiddleView;

    /**
     * 切换科目的filter view
     */
    @InjectView(com.zaltenex.android.kaota.R.id.select_subjects_layout)
    FilterView mSelectSubLayout;

    /**
     * Shows trialCourses through trialAdapter; it is hidden and replaced by emptyView when a load
     * fails or returns no courses.
     */
    @InjectView(com.zaltenex.android.kaota.R.id.lv_hot_video) ListView mLvTrialList;

    /**
     * 列表为空时显示
     */
    @InjectView(com.zaltenex.android.kaota.R.id.llyt_error_page) LinearLayout emptyView;

    /**
     * 课程列表adapter
     */
    TrialVideoAdapter trialAdapter;

    /**
     * 试听课程列表
     */
    List<GoodsCourse> trialCourses = new ArrayList();

    /**
     * Wraps the title text and arrow inside mMiddleView; its checked state follows whether the
     * subject panel is open, and setupTitle binds it to mSelectSubLayout.
     */
    CheckTitle checkTitle;

    /**
     * 考试分类
     */
    private List<Category> categories;
    /**
     * 当前选中的考试分类
     */
    private int selectedExamIndex = 0;

    /**
     * 当前考试分类下的科目列表
     */
    private List<Category> subjects;

    /**
     * Set only when a lesson row is tapped, just before the video player is started with its title
     * and lesson id.
     */
    private GoodsCourse selectedCourse;
    /**
     * These two list views and their adapters belong to the panel content inflated in
     * setupSubjectPanel, and they stay null until setupList has run.
     */
    private ListView examListView;
    private ListView subjectListView;
    private TrialVideoSelectExamAdapter examAdapter;
    private TrialVideoSelectSubjectAdapter subjectAdapter;

    /**
     * 加载考试时间
     *
     * @param examId 分类id
     */
    private void loadExamTime(int examId) {
        // First step of the chain: the object id in the exam-time response becomes the category id
        // for loadTrialList. onCompleted does nothing, so the progress dialog opened by
        // loadTrialVideos stays up until loadTrialList finishes or either request fails.
        Subscription s = DataApiFactory.getInstance()
                .getServerApi()
                .getExamTime(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExamTimeRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        hideProgress();
                        setListVisible(false);
                    }

                    @Override
                    public void onNext(ExamTimeRes res) {
                        ExamTime time = res.data;
                        int objectId = time.getObjectId();
                        loadTrialList(objectId);
                    }
                });

        // Held in the base class's compositeSubscription, like the request in loadTrialList.
        compositeSubscription.add(s);
    }

    /**
     * Keeps exactly one of the list and the empty view visible; every load outcome goes through
     * here.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            mLvTrialList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            mLvTrialList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载某一个科目下的试听课程列表
     *
     * @param categoryId 考试时间返回的对象id
     */
    final void loadTrialList(final int categoryId) {
        // Results arrive on the main thread, so the adapter and visibility can be changed
        // directly; onCompleted and onError both close the progress dialog.
        Subscription sub = DataApiFactory.getInstance()
                .getServerApi()
                .getPreListenList(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PreListenListRes>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissProgress();
                        YLog.error(this, e);
                        setListVisible(false);

                    }

                    @Override
                    public void onNext(PreListenListRes res) {
                        // Status 0 with a non-empty list replaces trialCourses and shows it; for
                        // example, 3 courses gives 3 visible rows. Status 0 with null data changes
                        // nothing. Any other status, or an empty list, shows emptyView.
                        // trialCourses is replaced before the size check, so onFilterHidden sees
                        // the new size.
                        if (res.mStatus.code == 0) {
                            if (res.data != null) {
                                trialCourses = res.data;
                                if (trialCourses.size() > 0) {
                                    setListVisible(true);
                                    trialAdapter.setData(trialCourses);
                                    trialAdapter.notifyDataSetChanged();
                                } else {
                                    setListVisible(false);
                                }
                            }
                        } else {
                            setListVisible(false);
                        }
                    }
                });

        compositeSubscription.add(sub);
    }

    /**
     * 加载试听视频
     *
     * @param subjectId 试听视频所属科目
     */
    private void loadTrialVideos(final int subjectId) {
        // Checks connectivity first; when offline, only a toast is shown and the current list is
        // left as it is. The subject id is what goes to getExamTime.
        final boolean ok = NetUtils.isNetworkAvailable(this);
        if (ok) {
            ProgressDialogUtil.showProgress(this, "", 0, true);
            loadExamTime(subjectId);
        } else {
            ToastUtil.show(this, "请检查网络设置!");
        }
    }

    private void setupList() {
        // The adapter starts on the initially empty trialCourses. loadCategories must run before
        // setupTitle and setupSubjectPanel because both read the subjects list that it fills.
        trialAdapter = new TrialVideoAdapter(this, trialCourses);
        mLvTrialList.setAdapter(trialAdapter);
        mLvTrialList.setOnItemClickListener(this);

        // 加载课程分类
        loadCategories();

        setupTitle();

        setupSubjectPanel();

        // 加载第一个科目中的试听视频
        if (subjects != null && subjects.size() > 0) {
            loadTrialVideos(subjects.get(0).id);
        }
    }

    /**
     * 左右分类列表
     */
    private void setupSubjectPanel() {
        // examAdapter highlights selectedExamIndex (0 at start) and subject row 0 is preselected,
        // matching the first subject loaded by setupList. Both lists share this activity's
        // onItemClick, which tells them apart by parent id.
        View v = LayoutInflater.from(this).inflate(com.zaltenex.android.kaota.R.layout.video_frg_select_subject_layout, null);
        mSelectSubLayout.setContentView(v, 0, 300);
        // 左侧考试分类列表
        examListView = (ListView) v.findViewById(com.zaltenex.android.kaota.R.id.lv_exams);
        // 右侧科目列表
        subjectListView = (ListView) v.findViewById(com.zaltenex.android.kaota.R.id.lv_subjects);
        examAdapter = new TrialVideoSelectExamAdapter(this, categories);
        examAdapter.setSelectedIndex(selectedExamIndex);

        subjectAdapter = new TrialVideoSelectSubjectAdapter(this);
        subjectAdapter.setCategories(subjects);
        if (subjects.size() > 0) {
            subjectAdapter.selectCategory(0);
        }

        examListView.setAdapter(examAdapter);
        subjectListView.setAdapter(subjectAdapter);

        examListView.setOnItemClickListener(this);
        subjectListView.setOnItemClickListener(this);
    }

    private void setupTitle() {
        // 标题view
        View v = LayoutInflater.from(this).inflate(com.zaltenex.android.kaota.R.layout.widget_study_title_options, mMiddleView, true);
        TextView tv_cur_category = (TextView) v.findViewById(com.zaltenex.android.kaota.R.id.tv_title);
        ImageView ib_switch_category = (ImageView) v.findViewById(com.zaltenex.android.kaota.R.id.iv_arrow);
        checkTitle = new CheckTitle(this, tv_cur_category, ib_switch_category);
        if (subjects != null && subjects.size() > 0) {
            checkTitle.setTitle(subjects.get(0).name);
        }
        checkTitle.bindFilterView(mSelectSubLayout);
        // A background tap only unchecks the title, the same step onBackPressed uses to close the
        // panel.
        mSelectSubLayout.setFilterBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle.setChecked(false);
            }
        });
        mSelectSubLayout.setOnAnimationEndListener(this);
        mMiddleView.setOnClickListener(this);

        mLeftView.setOnClickListener(this);
        View leftV = LayoutInflater.from(this).inflate(com.zaltenex.android.kaota.R.layout.widget_header_with_back, mLeftView, true);
        TextView tvBack = (TextView) leftV.findViewById(com.zaltenex.android.kaota.R.id.tv_back);
        tvBack.setText("首页");
    }

    /**
     * After 300 ms the panel opens only if it is still closed and not animating, so a late or
     * repeated call does nothing once it is open.
     */
    final void showFilterPanel() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSelectSubLayout.getVisibility() == View.GONE &&
                        !mSelectSubLayout.isAnimating()) {
                    mSelectSubLayout.showContent();
                    checkTitle.setChecked(true);
                }
            }
        }, 300);
    }

    final void hideProgress() {
        ProgressDialogUtil.dismissProgress();
    }

    /**
     * 加载考试分类列表
     */
    private void loadCategories() {
        // Titles and ids are paired by index, so the id array needs at least as many entries as
        // the title array. With titles {"X","Y"} and ids {3,7}, two categories with ids 3 and 7
        // are built and subjects becomes the stored children of 3. At least one title is required
        // because of the get(0) call below.
        String[] titles = getResources().getStringArray(com.zaltenex.android.kaota.R.array.categorys);
        int[] ids = getResources().getIntArray(com.zaltenex.android.kaota.R.array.category_ids);
        categories = new ArrayList<Category>();

        for (int i = 0; i < titles.length; i++) {
            Category category = new Category();
            category.id = ids[i];
            category.name = titles[i];
            category.level = 1;
            category.selected = false;
            category.childs = DbStore.getInstance().getCategoryStorage().getChildCategories(category.id);
            categories.add(category);
        }
        subjects = categories.get(0).childs;
    }

    @Override
    public void onFilterShown() {
        // Stops the empty view from showing through the open panel.
        if (emptyView.isShown())
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFilterHidden() {
        // When the panel closes, the empty view comes back only if no courses are held.
        if (trialCourses.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the panel is open and settled, back closes it by unchecking the title instead of
        // leaving the screen; mid-animation, back leaves the screen.
        if (mSelectSubLayout.getVisibility() == View.VISIBLE &&
                !mSelectSubLayout.isAnimating()) {
            checkTitle.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zaltenex.android.kaota.R.id.left_view:
                finish();
                break;
            case com.zaltenex.android.kaota.R.id.middle_view:
                // Taps during an animation are ignored so that showing and hiding never overlap;
                // otherwise the panel and the title's checked state flip together.
                if (!mSelectSubLayout.isAnimating()) {
                    if (mSelectSubLayout.getVisibility() == View.GONE) {
                        mSelectSubLayout.showContent();
                        checkTitle.setChecked(true);
                    } else {
                        mSelectSubLayout.hideContent();
                        checkTitle.setChecked(false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltenex.android.kaota.R.layout.act_trial_video_list);

        ButterKnife.inject(this);

        setupList();

        // The panel opens about 600 ms after creation, 300 here plus 300 in showFilterPanel, but
        // only when checkAndMarkFirstRun returns false for this tag.
        if (!(PrefStore.getInstance().checkAndMarkFirstRun("tag_show_select_view"))) {
            mSelectSubLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterPanel();
                }
            }, 300);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // 试听列表
            case com.zaltenex.android.kaota.R.id.lv_hot_video:
                // The position indexes trialCourses, the same list handed to the adapter on the
                // last non-empty load.
                selectedCourse = trialCourses.get(position);
                ActUtils.startVideoPlayerFromContext(this, null,
                        selectedCourse.title, selectedCourse.lesson_id, 0, 0L);
                break;

            // 左侧科目列表
            case com.zaltenex.android.kaota.R.id.lv_exams:
                // Tapping the already selected exam does nothing. Choosing another exam only swaps
                // the right-hand subjects; the title and the videos change only when a subject is
                // tapped.
                if (position != selectedExamIndex) {
                    selectedExamIndex = position;
                    examAdapter.setSelectedIndex(selectedExamIndex);

                    subjects = categories.get(selectedExamIndex).childs;
                    subjectAdapter.setCategories(subjects);
                }
                break;

            // 右侧子科目列表
            case com.zaltenex.android.kaota.R.id.lv_subjects:
                // Ignored while the panel animates. subjects is the list last given to
                // subjectAdapter, so the position picks the tapped subject, whose name becomes the
                // title and whose id starts a new load.
                if (!mSelectSubLayout.isAnimating()) {
                    subjectAdapter.selectCategory(position);
                    mSelectSubLayout.hideContent();

                    Category subject = subjects.get(position);
                    checkTitle.setTitle(subject.name);
                    checkTitle.setChecked(false);

                    loadTrialVideos(subject.id);
                }
                break;
        }
    }
}
