/*
 * Shows the tasks of one course phase as a list under a header that holds the time text and
 * progress passed in at launch. start packs the extras, onCreate checks them and asks the server
 * for the phase, and buildItems flattens the reply into task rows and knowledge child rows for the
 * adapter. A tap sends the row to a video player, a live class, a browser page or a notice dialog,
 * and remembers its index in selectedPosition. Later completion signals (a broadcast, a browser
 * result, an EventBus message) read that index to reload the list or save the task and refresh the
 * row's status.
 */
package zaltenex.com.mobileclass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.models.OnlineTaskModel;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.PrivateSchoolTask;
import com.velrono.data.server.entity.UdbToken;
import com.velrono.data.server.response.OnlineTaskRes;
import com.velrono.data.server.response.PhaseDetailRes;
import com.velrono.data.server.response.SaveTaskRes;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.educommon.widget.TitleBar;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.adapter.PrivateSchoolListAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.data.PrivateSchoolTypeBean;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ActUtils;
import zaltenex.com.mobileclass.utils.ChannelHelper;
import zaltenex.com.mobileclass.utils.DialogUtil;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.widget.DataFailedView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * All network calls are added to the compositeSubscription field, which this class uses but does
 * not declare.
 */
public class PhaseDetailActivity extends BaseActivity {
    private TitleBar titleBar;
    ListView listView;
    PrivateSchoolListAdapter adapter;
    DataFailedView failedView;
    View headerView;

    String timeText;
    int progress;
    /**
     * -1 marks a missing extra: onCreate finishes on it and onDestroy skips unregistering on it,
     * so both must keep the same sentinel.
     */
    int caid = -1;
    int phaseId;
    /**
     * Adapter index of the last tapped row, with header rows already subtracted; onActivityResult,
     * loadPhaseDetail and onEventMainThread use it to find the row a result belongs to.
     */
    int selectedPosition;
    private String classes;

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count the header view, so with one header the first task row
            // arrives as 1 and becomes 0, while a tap on the header gives -1 and returns here.
            position = position - listView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }

            selectedPosition = position;
            PrivateSchoolTypeBean item = adapter.getItemBean(position);
            // levelType 0 rows do nothing; buildItems gives task rows levelType 1, and levelType 2
            // rows carry a knowledgeId for the knowledge player.
            if (item.levelType == 0) {

            } else if (item.levelType == 1) {
                if(item.type == 0) {
                    ActUtils.startTaskVideoPlayer(PhaseDetailActivity.this, item.taskId, item.type, item.lessonId, item.courseId);
                } else if (item.type == 6) {
                    // startTime and endTime are compared with currentTimeMillis, so they must be
                    // epoch milliseconds; the live class opens only inside that window.
                    if (System.currentTimeMillis() > item.endTime) {
                        ToastUtil.show(PhaseDetailActivity.this, R.string.private_school_live_end_notice);
                    } else if (System.currentTimeMillis() < item.startTime) {
                        ToastUtil.show(PhaseDetailActivity.this, R.string.live_not_started);
                    } else {
                        openLiveTask(item.taskId);
                    }
                } else if (item.type == 2) {
                    // Type 2 rows only show a notice dialog and open nothing.
                    DialogUtil.showConfirmDialog(PhaseDetailActivity.this, "", getString(R.string.private_school_exam_papers_notice), "", null, null, null);
                } else if (item.type == 7) {
                    // For type 7 the pattern picks the action: 0 shows a notice, 1 opens a web
                    // page for the task, and any other value shows an error toast.
                    switch (item.pattern) {
                        case 0:
                            DialogUtil.showConfirmDialog(PhaseDetailActivity.this, "", getString(R.string.private_school_type_download_notice), "", null, null, null);
                            break;
                        case 1:
                            // The page URL is built from the app version name, the user token and
                            // the task id.
                            String url = zaltenex.com.mobileclass.utils.AppUtils.buildArticleTaskUrl(AppUtils.getVersionName(getApplicationContext()), UserHelper.getToken(), item.taskId);
                            Intent browserIntent = BrowseActivity.buildIntent(PhaseDetailActivity.this, url);
                            // Request code 1 is the only case onActivityResult handles, and it
                            // marks the tapped row as done when the browser returns.
                            startActivityForResult(browserIntent, 1);
                            break;
                        default:
                            ToastUtil.show(PhaseDetailActivity.this, "资料存在异常");
                            break;
                    }
                } else if (item.type == 3) {
                    // For type 3, patterns 0 and 1 do nothing, and pattern 2 uses the same time
                    // window check as type 6 before it opens the live task.
                    switch (item.pattern) {
                        case 0:
                        case 1:
                            break;
                        case 2:
                            if (System.currentTimeMillis() > item.endTime) {
                                ToastUtil.show(PhaseDetailActivity.this, R.string.private_school_qa_time_end_notice);
                            } else if (System.currentTimeMillis() < item.startTime) {
                                ToastUtil.show(PhaseDetailActivity.this, R.string.private_school_qa_time_different_notice);
                            } else {
                                openLiveTask(item.taskId);
                            }
                            break;
                        default:
                            ToastUtil.show(PhaseDetailActivity.this, R.string.private_school_qa_type_unknown);
                            break;
                    }
                }
            } else if (item.levelType == 2) {
                ActUtils.startKnowledgeVideoPlayer(PhaseDetailActivity.this, item.taskId, item.type, item.knowledgeId, item.lessonId, item.courseId);
            }
        }
    };

    /**
     * Flattens each task into one row followed by one row per knowledge item, and sets lineType
     * for drawing. For example, task A with two items and a last task B with none give A=2,
     * child=3, child=0, B=0. If B were not last it would get 1. A task with children always gets
     * 2, even when it is last.
     */
    private List<PrivateSchoolTypeBean> buildItems(List<PrivateSchoolTask> privateSchoolTaskList) {
        List<PrivateSchoolTypeBean> items = new ArrayList<>();

        for (int i = 0; i < privateSchoolTaskList.size(); i++) {
            PrivateSchoolTypeBean title = new PrivateSchoolTypeBean();
            PrivateSchoolTask taskItem = privateSchoolTaskList.get(i);

            title.levelType = 1;
            title.initValue(taskItem);
            if (taskItem.mKnowledgeDtos != null && taskItem.mKnowledgeDtos.size() > 0) {
                title.lineType = 2;
            } else {
                // size - i == 1 holds only for the last task in the list.
                if (privateSchoolTaskList.size() - i == 1) {
                    title.lineType = 0;
                } else {
                    title.lineType = 1;
                }
            }
            items.add(title);

            if (taskItem.mKnowledgeDtos != null && taskItem.mKnowledgeDtos.size() > 0) {
                int childSize = taskItem.mKnowledgeDtos.size();
                for (int j = 0; j < childSize; j++) {
                    PrivateSchoolTypeBean itemChild = new PrivateSchoolTypeBean();
                    itemChild.initValue(taskItem, taskItem.mKnowledgeDtos.get(j));
                    // The last child of a task gets 0 and the other children get 3.
                    if (childSize - 1 == j) {
                        itemChild.lineType = 0;
                    } else {
                        itemChild.lineType = 3;
                    }
                    items.add(itemChild);
                }
            }
        }

        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids are required. Returning before setContentView means the receiver and EventBus
        // are never registered, which matches the check in onDestroy.
        caid = getIntent().getIntExtra("caid", -1);
        phaseId = getIntent().getIntExtra("phaseId", -1);
        if (caid == -1 || phaseId == -1) {
            finish();
            return;
        }

        progress = getIntent().getIntExtra("progress", 0);
        timeText = getIntent().getStringExtra("timeText");
        classes = getIntent().getStringExtra("classes");

        setContentView(R.layout.activity_task_detail_activity);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));

        listView = (ListView) findViewById(R.id.listview);
        // The header is inflated with no parent and added before setAdapter, so it stays above the
        // rows for the whole life of the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_task_detail_header, null);
        listView.addHeaderView(headerView);

        failedView = (DataFailedView) findViewById(R.id.data_failed_view);
        // Tapping the error or empty view retries the load with the progress dialog shown.
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhaseTasks(caid, phaseId, false);
            }
        });

        // Both homework-finish actions are handled by one receiver, which onDestroy unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_task_homework_finish");
        intentFilter.addAction("action_weike_homework_finish");
        registerReceiver(receiver, intentFilter);

        loadPhaseTasks(caid, phaseId, false);
        // Registering makes onEventMainThread receive LogicMessage posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a course or phase id, onCreate finished before registering either.
        if (caid != -1 && phaseId != -1) {
            unregisterReceiver(receiver);
            EventBus.getDefault().unregister(this);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_task_homework_finish")
                    || intent.getAction().equals("action_weike_homework_finish")) {
                // reload the phase tasks silently after a delay
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPhaseTasks(caid, phaseId, true);
                    }
                }, 2000);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from the article browser. The row is marked status 2 at once, and
        // loadPhaseDetail then saves the task and overwrites the status with the server's value.
        switch (requestCode) {
            case 1:
                PrivateSchoolTypeBean item = adapter.getItemBean(selectedPosition);
                if (item != null) {
                    loadPhaseDetail(item.taskId);
                    if (item != null) {
                        item.status = 2;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The extra keys must match those read in onCreate, and caid and phaseId must not be -1 or the
     * screen closes at once.
     */
    public static void start(Context context, int caid, int phaseId, String title, int progress, String timeText, String classes) {
        Intent intent = new Intent(context, PhaseDetailActivity.class);
        intent.putExtra("caid", caid);
        intent.putExtra("phaseId", phaseId);
        intent.putExtra("title", title);
        intent.putExtra("progress", progress);
        intent.putExtra("timeText", timeText);
        intent.putExtra("classes", classes);
        context.startActivity(intent);
    }

    /**
     * Hides the failed view first so a retry starts clean. silent decides whether the progress
     * dialog, error view and empty view are shown. In RxJava 1 a doOnSubscribe action runs on the
     * scheduler of the subscribeOn that follows it, here the main thread, so the dialog can be
     * shown from it.
     */
    final void loadPhaseTasks(int caId, int phaseId, final boolean silent) {
        failedView.hide();
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        compositeSubscription.add(serverApi.getPhaseDetail(UserHelper.getToken(), caId, phaseId, classes)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!silent) {
                            ProgressDialogUtil.showProgress(PhaseDetailActivity.this, R.string.loading, false);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PhaseDetailRes>() {
                    @Override
                    public void onCompleted() {
                        if (!silent) {
                            ProgressDialogUtil.dismissProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        YLog.error(this, throwable);
                        if (!silent) {
                            ProgressDialogUtil.dismissProgress();
                            failedView.showError();
                        }
                    }

                    @Override
                    public void onNext(PhaseDetailRes courseDetailRes) {
                        showPhaseDetail(courseDetailRes);
                    }

                    // On the first non-empty reply the header is filled from the launch extras
                    // (not from the reply) and the adapter is created. Later replies only replace
                    // the adapter data, so the header is set once.
                    public void showPhaseDetail(PhaseDetailRes courseDetailRes) {
                        if (courseDetailRes != null) {
                            if (courseDetailRes.data.size() > 0) {
                                if (adapter == null) {
                                    TextView time = (TextView) headerView.findViewById(R.id.time_text);
                                    time.setText(timeText);
                                    TextView progressText = (TextView) headerView.findViewById(R.id.progress_text);
                                    // The int is turned into text for the label, so 40 shows as
                                    // "40", while the bar gets the same value as its progress.
                                    progressText.setText(progress + "");
                                    ProgressBar progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
                                    progressBar.setProgress(progress);

                                    adapter = new PrivateSchoolListAdapter(PhaseDetailActivity.this, buildItems(courseDetailRes.data));
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(onItemClickListener);
                                } else {
                                    adapter.setData(buildItems(courseDetailRes.data));
                                }
                            } else {
                                // An empty list or a null reply shows the empty view, but only for
                                // loads that are not silent.
                                if (!silent) {
                                    failedView.showEmpty("");
                                }
                            }
                        } else {
                            if (!silent) {
                                failedView.showEmpty("");
                            }
                        }
                    }
                }));
    }

    /**
     * Chooses between two requests based on the cached token. If the token is cached, only the
     * task's channel data is fetched. If not, a combined model with both the token and the task is
     * fetched, and the token is cached on success.
     */
    final void openLiveTask(final int taskId) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();

        UdbToken udbToken = UserHelper.udbToken;
        if (udbToken != null) {
            compositeSubscription.add(serverApi.getOnlineTask(UserHelper.getToken(), taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OnlineTaskRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(OnlineTaskRes res) {
                            openChannel(res);
                        }

                        public void openChannel(OnlineTaskRes res) {
                            // Without task data no class can start, so the user gets the
                            // token-failure toast.
                            OnlineTaskRes.OnlineTask task = res.data;
                            if (task != null) {
                                ChannelHelper.startLiveClass(PhaseDetailActivity.this, task.topid, task.sid,
                                        task.cname, UserHelper.getUser().Name,
                                        UserHelper.udbToken);
                            } else {
                                ToastUtil.show(PhaseDetailActivity.this, R.string.get_udb_token_fail);
                            }
                        }
                    })
            );
        } else {
            compositeSubscription.add(serverApi.getOnlineTaskModel(UserHelper.getToken(), taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OnlineTaskModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(OnlineTaskModel model) {
                            openChannel(model);
                        }

                        public void openChannel(OnlineTaskModel model) {
                            // A failed token lookup leaves tokenRes null.
                            UdbToken udbToken = model.tokenRes == null ? null : model.tokenRes.data;
                            // A class is started only when both the token and the task data are
                            // present.
                            OnlineTaskRes.OnlineTask task = model.taskRes.data;
                            if (udbToken != null && task != null) {
                                // Caching the token makes the next openLiveTask take the shorter
                                // branch that uses the cached token.
                                UserHelper.udbToken = udbToken;
                                ChannelHelper.startLiveClass(PhaseDetailActivity.this, task.topid, task.sid,
                                        task.cname, UserHelper.getUser().Name,
                                        udbToken);
                            } else {
                                ToastUtil.show(PhaseDetailActivity.this, R.string.get_udb_token_fail);
                            }
                        }
                    })
            );
        }
    }

    /**
     * Saves the task on the server, then copies the returned status onto the row at
     * selectedPosition. Status 2 is also recorded in PrefStore as a finished video.
     */
    private void loadPhaseDetail(final int taskId) {
        IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
        if (compositeSubscription == null) compositeSubscription = new CompositeSubscription();

        compositeSubscription.add(serverApi.saveTask(UserHelper.getToken(), taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveTaskRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SaveTaskRes saveTaskRes) {
                        if (saveTaskRes != null) {
                            PrivateSchoolTypeBean privateSchoolTypeBean = adapter.getItemBean(selectedPosition);
                            // The list may have been reloaded or another row tapped since the
                            // request, so the row is updated only if it still holds the same task
                            // id.
                            if (privateSchoolTypeBean.taskId == taskId) {
                                privateSchoolTypeBean.status = saveTaskRes.data.status;
                                if (privateSchoolTypeBean.status == 2) {
                                    PrefStore.getInstance().appendPrivateSchoolFinishVideoId(taskId);
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Under EventBus's onEventMainThread naming, this handler runs on the main thread, so it may
     * touch the adapter directly.
     */
    public void onEventMainThread(LogicMessage logicMessage) {
        switch (logicMessage.type) {
            case ON_PRIVATE_SCHOOL_LESSON_COMPLETION:
                // The value in the params map is cast to int, so it must be stored as an Integer
                // under the key "taskId".
                int taskId = (int) logicMessage.params.get("taskId");
                if (adapter != null) {
                    PrivateSchoolTypeBean item = adapter.getItemBean(selectedPosition);
                    // The save runs only when the tapped row is the completed task, the id is
                    // non-zero and PrefStore has not yet recorded it. Appending the id right after
                    // keeps repeat messages for the same task from saving again.
                    if (item != null && item.taskId == taskId && taskId != 0 && !PrefStore.getInstance().isPrivateSchoolVideoFinished(taskId)) {
                        loadPhaseDetail(taskId);
                        PrefStore.getInstance().appendPrivateSchoolFinishVideoId(taskId);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
}
