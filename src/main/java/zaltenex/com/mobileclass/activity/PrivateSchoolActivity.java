/*
 * Shows one second category's tasks for today. onCreate reads the category, classes, start time
 * and exam time from the intent. It titles the bar with the category name when the local store has
 * one, and picks a header that is either an exam countdown or a start date. loadTodayTasks then
 * fills the list, and clicking the failed view calls it again to retry. loadRemindCounts stores
 * upcoming task counts for the reminder, and the right title button opens the all-phases screen
 * with the same category and classes.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.google.gson.Gson;
import com.velrono.data.server.entity.PrivateSchoolTask;
import com.velrono.data.server.response.DayTotalTasksRes;
import com.velrono.data.server.response.PrivateSchoolTaskRes;
import com.lorsato.utils.TimeUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.PrivateSchoolListAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.data.PrivateSchoolTypeBean;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.widget.DataFailedView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 云私塾: today's tasks of one second category, and the way on to all its phases. Opened from the
 * study tab with the school's start time and classes, or from the school reminder with "examtime"
 * and "secondCategory".
 */
public class PrivateSchoolActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView headerText;
    private ListView listView;
    private DataFailedView failedView;
    PrivateSchoolListAdapter adapter;

    /**
     * Kept in fields because the right-button handler and every retry of loadTodayTasks reuse them
     * after onCreate.
     */
    int secondCategory;
    String classes;

    /**
     * This entry point sets no "examtime", so onCreate reads the exam time as 0 when opened this
     * way.
     */
    public static void start(Activity activity, long startTime, int secondCategory, String classes) {
        Intent intent = new Intent(activity, PrivateSchoolActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("secondCategory", secondCategory);
        intent.putExtra("classes", classes);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secondCategory = getIntent().getIntExtra("secondCategory", 0);
        classes = getIntent().getStringExtra("classes");
        long startTime = getIntent().getLongExtra("startTime", 0);
        // Callers that pass no exam time or no start time get 0 for that value.
        long examTime = getIntent().getLongExtra("examtime", 0);

        setContentView(R.layout.act_private_school);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        headerText = (TextView) findViewById(R.id.private_school_header_text);
        listView = (ListView) findViewById(R.id.listview);
        failedView = (DataFailedView) findViewById(R.id.data_failed_view);

        String categoryName = DbStore.getInstance().getCategoryStorage().getCategoryName(secondCategory);
        // With a null or empty name from the store, the title is left unchanged.
        if (categoryName != null && categoryName.length() > 0) {
            titleBar.setTitle(getString(R.string.private_school_title) + "-" + categoryName);
        }
        // An exam time (in seconds) ahead counts the days down; otherwise the school's start date
        // is shown.
        int days = TimeUtils.daysUntil(examTime);
        // A negative result from daysUntil skips the countdown; the start date is then shown only
        // if startTime is positive, and otherwise the header is not made visible here.
        if (days >= 0) {
            headerText.setText(getString(R.string.private_school_exam_countdown, days));
            headerText.setVisibility(View.VISIBLE);
        } else if (startTime > 0) {
            // new Date takes milliseconds, so startTime must be in milliseconds for the right
            // yyyy-MM-dd date to appear.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(startTime));
            headerText.setText(getString(R.string.private_school_start_date, date));
            headerText.setVisibility(View.VISIBLE);
        }

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar titleBar) {
                AllPhaseActivity.start(PrivateSchoolActivity.this, secondCategory, classes);
            }
        });
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTodayTasks();
            }
        });
        loadTodayTasks();
        loadRemindCounts();
    }

    /** The coming week's task counts, kept for the school reminder (AlarmUtils.getTodayRemindCounts). */
    final void loadRemindCounts() {
        // Asks for the task totals of 7 days starting with today's date as formatted by
        // TimeUtils.formatDate.
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                .getDayTotalTasks(UserHelper.getToken(), TimeUtils.formatDate(System.currentTimeMillis()), 7)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DayTotalTasksRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                    }

                    @Override
                    public void onNext(DayTotalTasksRes res) {
                        if (res.data != null) {
                            // The data is stored as a JSON string; nothing is written when data is
                            // null, so the last saved counts remain.
                            PrefStore.getInstance().setTotalTaskCountString(new Gson().toJson(res.data));
                        }
                    }
                }));
    }

    final void loadTodayTasks() {
        // Hiding the failed view first clears an earlier error or empty state before the retry's
        // result arrives.
        failedView.hide();
        // Today comes from the device clock in its default time zone and locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                .getPrivateSchoolTask(UserHelper.getToken(), secondCategory, today, classes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PrivateSchoolTaskRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        failedView.showError();
                    }

                    @Override
                    public void onNext(PrivateSchoolTaskRes res) {
                        // A null or empty list shows the empty message and builds no rows.
                        if (res.data == null || res.data.size() == 0) {
                            failedView.showEmpty(getString(R.string.private_school_today_empty));
                            return;
                        }
                        List<PrivateSchoolTypeBean> items = new ArrayList<>();
                        for (PrivateSchoolTask task : res.data) {
                            PrivateSchoolTypeBean item = new PrivateSchoolTypeBean();
                            item.levelType = 1;
                            item.initValue(task);
                            // items.size() is this task's index, so only the last task gets
                            // lineType 0 and the rest get 1; three tasks give 1, 1, 0.
                            item.lineType = items.size() == res.data.size() - 1 ? 0 : 1;
                            items.add(item);
                        }
                        // The adapter is created once, and later loads such as retries only swap
                        // its data.
                        if (adapter == null) {
                            adapter = new PrivateSchoolListAdapter(PrivateSchoolActivity.this, items);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setData(items);
                        }
                    }
                }));
    }
}
