/*
 * Shows the live classes passed in the intent: they are sorted by time, those starting or ending
 * today or running now go into a ListView stretched to its full height, and all of them are
 * grouped by category into a two-level tree below it. Tapping a row's enter button fetches a token
 * from the server and launches the live room, but a class whose sign_status is 1 opens a sign
 * dialog first. A "finish_sign_protocol" broadcast then sets that class's sign_status to 2 and
 * refreshes the list. The title bar's right button turns the classes into a category-grouped
 * Course tree for CourseLayerListActivity, and a one-time guide can be shown over the screen.
 */
package zaltenex.com.mobileclass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.entity.UdbToken;
import com.velrono.data.server.response.UdbTokenRes;
import com.lorsato.phone.Network;
import com.lorsato.utils.UIUtils;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.android.kaota.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.educommon.utils.TimeUtils;
import com.yy.android.educommon.widget.GuidePedometer;
import com.yy.android.educommon.widget.GuideWindow;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.adapter.LiveClassCommonAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.download.ListUtils;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.ui.atv.LiveFirstAtvHolder;
import zaltenex.com.mobileclass.ui.atv.LiveSecondAtvHolder;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.ChannelHelper;
import zaltenex.com.mobileclass.utils.ChannelInfoUtil;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.utils.RetryWithLogin;
import zaltenex.com.mobileclass.utils.SysConfigHelper;
import zaltenex.com.mobileclass.UserHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MyLiveClassActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private LinearLayout treeContainer;
    private View emptyView;
    /**
     * Holds only the filtered classes shown in the ListView, in list order; the enter button's tag
     * is read as an index into this list.
     */
    List<LiveClass> liveClasses = new ArrayList<>();
    LiveClassCommonAdapter adapter;
    /**
     * The full sorted intent list, used by the tree, the guide check and the right title button;
     * stays null when the intent carried no classes.
     */
    List<LiveClass> recentLiveClasses;
    /**
     * Class whose sign dialog was opened last; the sign broadcast receiver updates its
     * sign_status.
     */
    LiveClass selectedLiveClass;

    /**
     * Returns "已结束" (ended) only when both times are zero; otherwise the start is written in full,
     * and the end gets only its hour and minute when both fall on the same calendar day, e.g.
     * 09:00 to 10:30 on one day gives "<date> 09:00-10:30".
     */
    private String formatTimeRange(long startTime, long endTime) {
        String result = "";
        if (startTime == endTime && startTime == 0) {
            result = "已结束";
        } else {
            // Formatters are created on every call and use the default locale and time zone.
            SimpleDateFormat sdfOfClass = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat sdfOfDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            result = sdfOfClass.format(new Date(startTime));
            // Same-day test compares both times formatted as yyyyMMdd strings.
            if (sdfOfDay.format(new Date(startTime)).equals(sdfOfDay.format(new Date(endTime)))) {
                result += "-" + timeFormat.format(new Date(endTime));
            } else {
                result += "-" + sdfOfClass.format(new Date(endTime));
            }
        }
        return result;
    }

    /**
     * Prefers category_id, falls back to second_category, and looks up id 0 if neither is
     * positive; an unknown id gives an empty name.
     */
    private String getCategoryName(LiveClass tmpClass) {
        if (tmpClass == null) {
            return "";
        }
        int category_id = 0;
        if (tmpClass.category_id > 0) {
            category_id = tmpClass.category_id;
        } else if (tmpClass.second_category > 0) {
            category_id = tmpClass.second_category;
        }

        Category category = DbStore.getInstance().getCategoryStorage().getCategoryById(category_id);
        return category != null ? category.name : "";
    }

    /**
     * Builds the tree and adds its view to treeContainer, giving it match-parent size when the
     * view has no layout params yet.
     */
    private void addTreeView(List<LiveClass> liveClasses) {
        TreeNode rootNode = buildTree(liveClasses);
        AndroidTreeView view = new AndroidTreeView(this, rootNode);
        View viewG = view.getView();
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) viewG.getLayoutParams();
        if (p == null) {
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        viewG.setLayoutParams(p);
        treeContainer.addView(viewG);
    }

    /**
     * First pass groups classes by getAvailableIntId in order of first appearance and records, per
     * category name, the index of the last class seen with that name; second pass adds each
     * group's classes as children and marks that last one selected. E.g. groups A, A, B give
     * selected indexes 1 and 2.
     */
    private TreeNode buildTree(List<LiveClass> liveClasses) {
        TreeNode rootNode = TreeNode.root();
        Map<Integer, String> categoryMap = new LinkedHashMap<>();
        Map<String, Integer> selectMap = new HashMap<>();
        for (int i = 0; i < liveClasses.size(); i++) {
            LiveClass temp = liveClasses.get(i);
            String categoryName = categoryMap.get(temp.getAvailableIntId());
            // An empty stored name counts as unseen, so the name lookup repeats for every class of
            // such a group.
            if (TextUtils.isEmpty(categoryName)) {
                categoryMap.put(temp.getAvailableIntId(), getCategoryName(temp));
                selectMap.put(getCategoryName(temp), i);
            } else {
                selectMap.put(categoryName, i);
            }
        }
        if (categoryMap.size() > 0) {
            for (Integer id : categoryMap.keySet()) {

                TreeNode first_category = new TreeNode(new LiveFirstAtvHolder.TreeItem(categoryMap.get(id), true, true))
                        .setViewHolder(new LiveFirstAtvHolder(this));
                for (int i = 0; i < liveClasses.size(); i++) {
                    boolean selected = false;
                    // Only the child whose index matches the recorded last index for this
                    // category's name is flagged selected.
                    if (i == selectMap.get(categoryMap.get(id))) {
                        selected = true;
                    }
                    if (id == liveClasses.get(i).getAvailableIntId()) {
                        first_category.addChild(
                                new TreeNode(new LiveSecondAtvHolder.TreeItem(liveClasses.get(i).cname,
                                        formatTimeRange(liveClasses.get(i).start_time, liveClasses.get(i).end_time),
                                        liveClasses.get(i).out_line, false, selected).setLiveClass(liveClasses.get(i))).setViewHolder(new LiveSecondAtvHolder(this, this))
                        );
                    }
                }
                rootNode.addChild(first_category);
            }
        }
        return rootNode;
    }

    /**
     * True if the start or end is today, or now lies strictly between them; e.g. a class that
     * started yesterday and ends tomorrow passes through the third test.
     */
    private boolean isLiveNow(LiveClass tmpClass) {
        long now = System.currentTimeMillis();
        return TimeUtils.isToday(tmpClass.start_time)
                || TimeUtils.isToday(tmpClass.end_time)
                || (tmpClass.start_time < now && tmpClass.end_time > now);
    }

    /**
     * Removes duplicate cls_id values first: a repeated id keeps its first position but takes the
     * later object. Matching classes are appended to the field, so it is called once per screen.
     */
    private void showLiveList(List<LiveClass> liveClasses) {
        Map<Long, LiveClass> classMap = new LinkedHashMap<>(0);
        for (LiveClass tmpClass : liveClasses) {
            classMap.put(tmpClass.cls_id, tmpClass);
        }
        if (classMap.size() > 0) {
            for (LiveClass tmpClass : classMap.values()) {
                if (isLiveNow(tmpClass)) {
                    this.liveClasses.add(tmpClass);
                }
            }
        }
        // With no class live today, only the empty view is shown and no adapter is set.
        if (this.liveClasses.size() == 0) {
            // 显示空View
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.adapter = new LiveClassCommonAdapter(this, this.liveClasses);
            this.adapter.setEnterLiveListener(this);
            this.listView.setAdapter(adapter);
            // Sets the list height to the sum of its rows so every row is shown at once.
            fixListViewHeight(this.listView);
        }
    }

    /**
     * Marks the class from the last sign dialog as signed (status 2) and redraws the list so its
     * row changes state.
     */
    private BroadcastReceiver signProtocolReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("finish_sign_protocol")) {
                if (selectedLiveClass != null) {
                    selectedLiveClass.sign_status = 2;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Does nothing without classes, leaving the right button as loadIntentData set it. When
     * checkAndMarkFirstRun returns false, the right button is hidden while the guide shows and
     * restored on dismiss; otherwise it is simply shown.
     */
    private void showGuideIfFirstRun() {
        final String tag = "TAG_SHOW_PAST_LIVE_GUIDE";
        if (recentLiveClasses == null || recentLiveClasses.isEmpty()) {
            return;
        }
        if (!PrefStore.getInstance().checkAndMarkFirstRun(tag)) {
            titleBar.setRightVisibility(View.INVISIBLE);
            final View view = findViewById(R.id.live_root_view);
            // Posting waits until the root view is attached, so the guide window has an anchor.
            view.post(new Runnable() {
                @Override
                public void run() {
                    GuideWindow.show(MyLiveClassActivity.this, view, new GuideWindow.GuideViewFactory() {
                        @Override
                        public View createGuideView(final GuidePedometer pedometer, int step) {
                            View guideView = getLayoutInflater().inflate(R.layout.past_live_guide_layout, null);
                            guideView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap on the guide view advances to the next guide step.
                                    pedometer.next();
                                }
                            });
                            return guideView;
                        }
                    }, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            titleBar.setRightVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } else {
            titleBar.setRightVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorting in place before both showLiveList and addTreeView makes the list and the tree follow
     * the same time order.
     */
    private void loadIntentData() {
        List<LiveClass> liveClasses = getIntent().getParcelableArrayListExtra("extra_live_classes");
        if (liveClasses != null && liveClasses.size() > 0) {
            Collections.sort(liveClasses, new LiveClass.LiveClassTimeComparator());
            showLiveList(liveClasses);
            addTreeView(liveClasses);
            recentLiveClasses = liveClasses;
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // The past-live button is hidden when there is nothing to show.
            titleBar.setRightVisibility(View.GONE);
        }
    }

    private TitleBar titleBar;
    /**
     * Left button closes the screen. The right button logs a stat event and builds a root Course
     * whose children are one copy of the first course of each group from
     * ListUtils.groupByCategory. Each copy then gets as children the group looked up by its
     * category_id, and the root is opened with level 3.
     */
    private void initTitleBarListeners() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar titleBar) {
                StatAgent.onEvent(MyLiveClassActivity.this.getApplicationContext(), "LearningCenter_Live_PastLive");
                if (recentLiveClasses != null && recentLiveClasses.size() > 0) {
                    Course course = new Course();
                    List<Course> list = new ArrayList<>();
                    Map<Integer, List<Course>> courses = ListUtils.groupByCategory(recentLiveClasses);

                    for (Integer order : courses.keySet()) {
                        Course tempC = courses.get(order).get(0);
                        Course tmpC = new Course();
                        tmpC.category_name = tempC.category_name;
                        tmpC.category_id = tempC.category_id;
                        tmpC.name = tempC.name;
                        tmpC.second_category = tempC.second_category;
                        tmpC.course_id = tempC.course_id;
                        list.add(tmpC);
                    }
                    course.setChildren(list);
                    for (int i = 0; i < list.size(); i++) {
                        List<Course> tempsss = courses.get(list.get(i).category_id);
                        course.getChildren().get(i).setChildren(tempsss);
                    }

                    CourseLayerListActivity.start(MyLiveClassActivity.this, course, 3);
                } else {
                    // Without classes only a toast is shown.
                    UIUtils.showToast(MyLiveClassActivity.this.getResources().getString(R.string.liveclass_empty_notice));
                }
            }
        });
    }

    /**
     * Index into liveClasses of the last accepted enter tap; read again when the token response
     * arrives.
     */
    int currentPosition;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_live:
                    // Taps within 1000 ms of the previous tap are dropped, and lastClickTime moves
                    // even on dropped taps: taps at t, t+800 and t+1500 ms accept only the first,
                    // since 1500-800 is 700.
                    long time = SystemClock.elapsedRealtime();
                    long previousClickTime = lastClickTime;
                    lastClickTime = time;
                    if (time - previousClickTime > 1000L) {
                        currentPosition = (int) v.getTag();
                        // A class still waiting to be signed opens the sign dialog instead of
                        // entering.
                        if (liveClasses.get(currentPosition).sign_status == 1) {
                            selectedLiveClass = liveClasses.get(currentPosition);
                            DialogUtil.createSignDialog(this).show();
                        } else {
                            requestEnterLive();
                        }
                    }
                break;
            case R.id.rlyt_root:
                // Rows sending this id carry the LiveClass itself as their tag rather than a
                // position.
                LiveClass liveClass = (LiveClass) v.getTag();
                if (liveClass.sign_status == 1) {
                    selectedLiveClass = liveClass;
                    DialogUtil.createSignDialog(this).show();
                } else {
                    ActUtils.startLiveClassDetail(this, (LiveClass) v.getTag(), false);
                }
                break;
            default:
                break;
        }
    }

    private long lastClickTime = 0;

    /**
     * Offline devices get a toast and no request. The token call retries through RetryWithLogin
     * and runs on the io thread. The progress dialog shown in doOnSubscribe runs on the main
     * thread because of the subscribeOn that follows it, and results arrive on the main thread.
     */
    private void requestEnterLive() {
        if (!Network.isConnected(this)) {
            UIUtils.showToast(R.string.network_not_available);
            return;
        }

        Subscription subscription = DataApiFactory.getInstance().getServerApi().getUdbToken()
                .retryWhen(new RetryWithLogin())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ProgressDialogUtil.showProgress(MyLiveClassActivity.this, false);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UdbTokenRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the progress dialog before the toast so it is not left on
                        // screen.
                        ProgressDialogUtil.dismissProgress();
                        YLog.error(this, e);
                        UIUtils.showToast(MyLiveClassActivity.this.getResources().getString(R.string.data_load_error));
                    }

                    @Override
                    public void onNext(UdbTokenRes udbTokenRes) {
                        handleTokenResponse(udbTokenRes);
                    }

                    private void handleTokenResponse(UdbTokenRes usbTokenRes) {
                        ProgressDialogUtil.dismissProgress();
                        // Status code 0 means success; the class to open is taken from
                        // currentPosition at response time.
                        if (usbTokenRes.mStatus.code == 0) {
                            UdbToken usbToken = usbTokenRes.data;
                            ChannelHelper.startLiveClass(MyLiveClassActivity.this, liveClasses.get(currentPosition).topid,
                                    liveClasses.get(currentPosition).sid,
                                    liveClasses.get(currentPosition).cname, UserHelper.getUser().Name, usbToken);
                        } else {
                            UIUtils.showToast(MyLiveClassActivity.this.getResources().getString(R.string.data_load_error));
                        }
                    }
                });
        // The subscription is kept in the base activity's compositeSubscription.
        compositeSubscription.add(subscription);
    }

    /**
     * Results from started activities are ignored, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before loadIntentData and showGuideIfFirstRun, which use emptyView,
        // listView, treeContainer and titleBar.
        setContentView(R.layout.act_live_classroom);
        this.listView = (ListView) findViewById(R.id.lv_recent_live);
        this.treeContainer = (LinearLayout) findViewById(R.id.rlyt_root);
        this.emptyView = findViewById(R.id.rlyt_recent_live);
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.listView.setFocusable(false);

        initTitleBarListeners();
        loadIntentData();

        // Registered after the list is built and unregistered in onDestroy, so each create has one
        // matching unregister.
        IntentFilter filter = new IntentFilter("finish_sign_protocol");
        registerReceiver(signProtocolReceiver, filter);

        showGuideIfFirstRun();

        // 请求系统配置
        SysConfigHelper sysConfigHelper = new SysConfigHelper(ChannelInfoUtil.getChannel(this), "kaotaapp",
                AppUtils.getVersionName(this), AppUtils.getVersionCode(this), OkHttpHelper.getClient());
        sysConfigHelper.refreshConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(signProtocolReceiver);
    }

    /**
     * Inflates each row with no convertView and measures it with unspecified size (0, 0), then
     * adds one divider between each pair of rows; e.g. 3 rows of 120 px with 2 px dividers give
     * 360 + 4 = 364 px.
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

}
