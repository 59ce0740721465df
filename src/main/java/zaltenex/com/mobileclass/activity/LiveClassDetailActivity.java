/*
 * Lists the lessons of one live class passed in the intent and lets the user enter a live room.
 * onCreate reads the LiveClass extra and, when it is present, loadLiveLessons fetches, sorts and
 * shows the lessons through setupListView; tapping the error view runs the same load again. An
 * enter button in a list row calls back into onClick, which shows a sign dialog or, through
 * requestLiveToken, fetches a token and opens the room with ChannelHelper. The title bar's right
 * button opens the past-lesson list, or only shows a notice for trial classes. Both requests are
 * added to compositeSubscription from the base class.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.response.LiveClassRes;
import com.velrono.data.server.entity.UdbToken;
import com.velrono.data.server.response.UdbTokenRes;
import com.lorsato.phone.Network;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.LiveClassCommonAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.ChannelHelper;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.utils.RetryWithLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Activity显示直播课次列表页面
 */
public class LiveClassDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Shown on load failure or when there is no network. Tapping it reruns loadLiveLessons.
     */
    View netErrorView;
    @InjectView(R.id.lv_live)
    ListView mLvLive;
    @InjectView(R.id.rlyt_no_content)
    View mRlytNoLive;
    @InjectView(R.id.tv_top_brief)
    TextView mTvTopBrief;
    TitleBar titleBar;

    /**
     * Starts empty so that setupListView in onCreate can build an adapter before any response
     * arrives. A response replaces the list rather than appending to it.
     */
    List<LiveClass> liveClassList = new ArrayList<>();
    /**
     * Integer tag of the last accepted enter-button tap.
     */
    int selectedPosition;
    /**
     * Taken from the "LiveClass" extra. The title bar and enter handlers read its fields directly,
     * so they need it to be present.
     */
    LiveClass liveClass;
    /**
     * Set when the class resource equals 2. The past-lesson button then shows a notice instead of
     * the list.
     */
    boolean isTrial = false;

    /**
     * Returns an empty string for an unknown id, so callers never receive null.
     */
    final String getCategoryName(int id) {
        Category category = DbStore.getInstance().getCategoryStorage().getCategoryById(id);
        return category != null ? category.name : "";
    }

    final void loadLiveLessons() {
        if (Network.isConnected(this)) {
            // The request runs on an io thread and results come back on the main thread, because
            // every callback changes views.
            compositeSubscription.add(DataApiFactory.getInstance().getServerApi().getLiveClass(
                    liveClass.cls_id, 0L, Integer.MAX_VALUE, UserHelper.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LiveClassRes>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            YLog.error(this, e);
                            UIUtils.showToast(getResources().getString(R.string.data_load_error));
                            // Hides the empty-state view so only the error view shows after a
                            // failure.
                            mRlytNoLive.setVisibility(View.GONE);
                            netErrorView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(LiveClassRes liveClassRes) {
                            List<LiveClass> list = liveClassRes.data;
                            // A null or empty result shows the no-content view and leaves the
                            // previous list and adapter in place.
                            if (list == null || list.size() <= 0) {
                                mRlytNoLive.setVisibility(View.VISIBLE);
                            } else {
                                liveClassList = list;
                                // The list is sorted with LiveClassIdxComparator before a new
                                // adapter is built from it.
                                Collections.sort(liveClassList, new LiveClass.LiveClassIdxComparator());
                                setupListView();
                                netErrorView.setVisibility(View.GONE);
                            }
                            // Any successful response reveals the past-lesson button, whether or
                            // not it held lessons.
                            titleBar.setRightVisibility(View.VISIBLE);
                        }
                    }));
        } else {
            // Without a network no request is made, and the error view offers a retry.
            netErrorView.setVisibility(View.VISIBLE);
            UIUtils.showToast(R.string.network_not_available);
        }
    }

    private void requestLiveToken() {
        if (Network.isConnected(this)) {
            // Fetches a token with RetryWithLogin handling retries and shows a progress dialog on
            // subscribe. onError and onNext both dismiss that dialog.
            compositeSubscription.add(DataApiFactory
                    .getInstance()
                    .getServerApi()
                    .getUdbToken()
                    .retryWhen(new RetryWithLogin())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {

                        // The subscribeOn(mainThread) placed after this action is what runs the
                        // dialog call on the main thread.
                        @Override
                        public void call() {
                            ProgressDialogUtil.showProgress(
                                    LiveClassDetailActivity.this, "", false);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UdbTokenRes>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressDialogUtil.dismissProgress();
                            YLog.error(this, e);
                            UIUtils.showToast(getResources()
                                    .getString(R.string.data_load_error));
                        }

                        @Override
                        public void onNext(UdbTokenRes udbTokenRes) {
                            ProgressDialogUtil.dismissProgress();
                            // Only status code 0 opens the room. Any other code shows the
                            // load-error toast.
                            if (udbTokenRes.mStatus.code == 0) {
                                UdbToken udbToken = udbTokenRes.data;
                                // Room ids and the name come from liveClass.
                                ChannelHelper.startLiveClass(
                                        LiveClassDetailActivity.this,
                                        liveClass.topid,
                                        liveClass.sid,
                                        liveClass.cname,
                                        UserHelper.getUser().Name,
                                        udbToken
                                );
                            } else {
                                UIUtils.showToast(getResources().getString(R.string.data_load_error));
                            }
                        }
                    }));
        } else {
            UIUtils.showToast(R.string.network_not_available);
        }
    }

    /**
     * 初始化后，更新listView
     */
    final void setupListView() {
        LiveClassCommonAdapter adapter = new LiveClassCommonAdapter(this, liveClassList);
        // This activity becomes the enter listener, so enter buttons in rows call onClick, which
        // reads the button tag as an Integer.
        adapter.setDisplayMode(1);
        adapter.setEnterLiveListener(this);
        mLvLive.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enter_live:
                // elapsedRealtime is monotonic, so changes to the wall clock cannot break the
                // interval check.
                long now = SystemClock.elapsedRealtime();
                long preClickTime = lastClickTime;
                // The time is stored even for ignored taps. Taps at 5000, 5800 and 6600 ms
                // therefore open only once, because each later tap is 800 ms after the one before
                // it.
                lastClickTime = now;
                // 忽略一秒内的重复点击
                if (now - preClickTime > 1000L) {
                    selectedPosition = (Integer) view.getTag();
                    // A sign_status of 1 shows the sign dialog instead of requesting a token.
                    if (liveClass.sign_status == 1) {
                        Dialog dialog = DialogUtil.createSignDialog(this);
                        dialog.show();
                    } else {
                        requestLiveToken();
                    }
                }
                break;
        }
    }

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_detail);
        ButterKnife.inject(this);

        // Starting state: error and empty views hidden and the list visible until a load result
        // arrives.
        netErrorView = findViewById(R.id.net_error_view);
        netErrorView.setVisibility(View.GONE);
        mRlytNoLive.setVisibility(View.GONE);
        mLvLive.setVisibility(View.VISIBLE);

        netErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadLiveLessons();
            }
        });

        // The trial check and the load run only when the extra is present.
        liveClass = getIntent().getParcelableExtra("LiveClass");
        if (liveClass != null) {
            if (liveClass.resource == 2) {
                isTrial = true;
            }
            loadLiveLessons();
        }
        // Builds an adapter over the current list, which is still empty here because the load is
        // asynchronous.
        setupListView();

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Stays hidden until loadLiveLessons receives a successful response.
        titleBar.setRightVisibility(View.GONE);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View v, TitleBar titleBar) {
                StatAgent.onEvent(getApplicationContext(), "LearningCenter_Live_Arrangement_PastLive");
                if (isTrial) {
                    UIUtils.showToast(getResources().getString(R.string.trying_live_lesson_list_notice));
                } else {
                    // Copies live-class fields into a Course for the past-lesson list. The
                    // category name is looked up locally by the class's available id.
                    Course course = new Course();
                    course.name = liveClass.cname;
                    course.category_name = getCategoryName(liveClass.getAvailableIntId());
                    course.second_category = liveClass.second_category;
                    course.start_time = liveClass.goods_start_time;
                    course.end_time = liveClass.goods_start_time;
                    course.course_id = liveClass.video;

                    LessonListActivity.startWithOptions(LiveClassDetailActivity.this,
                            course,
                            true,
                            true,
                            getString(R.string.live_class_history));
                }
            }
        });
    }
}
