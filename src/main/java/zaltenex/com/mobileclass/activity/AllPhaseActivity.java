/*
 * Shows the phases of category caid as an expandable list: each group is a Phase and its children
 * are that phase's tutor phases. start passes caid and classes as extras, onCreate exits when caid
 * is missing, and loadPhases fetches the data with the user's token and fills TaskAdapter, whose
 * groups are then all expanded. Tapping a child whose time has begun opens PhaseDetailActivity
 * with its completion percentage and date range. DataFailedView shows errors and empty results and
 * reloads when tapped.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Phase;
import com.velrono.data.server.response.PhaseRes;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.DisplayUtils;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;
import zaltenex.com.mobileclass.widget.DataFailedView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AllPhaseActivity extends BaseActivity {

    /**
     * Also read by TaskAdapter.expandAll through its activity reference.
     */
    ExpandableListView listView;
    AllPhaseActivity.TaskAdapter adapter;
    DataFailedView failedView;

    /**
     * -1 marks a missing caid extra; onCreate then finishes at once.
     */
    int caid = -1;
    String classes;

    /**
     * Requests the phases on the io scheduler and handles the result on the main thread; the first
     * subscribeOn decides where the request runs, the later one only where the empty doOnSubscribe
     * action runs. Results reach the adapter only when the list is non-empty, and the failed view
     * is shown otherwise, so a retry from that view does not duplicate groups.
     */
    final void loadPhases(int caid) {
        // Hidden before each request; onError or an empty result show it again.
        failedView.hide();

        DataApiFactory.getInstance().getServerApi()
                .getPhases(UserHelper.getToken(), caid, classes)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PhaseRes>() {
                    //获取某个科目下的所有阶段任务数据
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                        ProgressDialogUtil.dismissProgress();
                        failedView.showError();
                    }

                    @Override
                    public void onNext(PhaseRes phaseRes) {
                        if (phaseRes != null) {
                            if (phaseRes.data != null && phaseRes.data.size() > 0) {
                                adapter.addPhases(phaseRes.data);

                                listView.setAdapter(adapter);

                                adapter.expandAll();
                            } else {
                                failedView.showEmpty("");
                            }
                        } else {
                            failedView.showEmpty("");
                        }
                    }
                });
    }

    /**
     * Launch helper; the receiver reads caid with a default of -1, so any other caid is accepted.
     */
    public static void start(Context context, int caid, String classes) {
        Intent intent = new Intent(context, AllPhaseActivity.class);
        intent.putExtra("caid", caid);
        intent.putExtra("classes", classes);
        context.startActivity(intent);
    }

    /**
     * i and i1 are the group and child positions. A child whose startTime is still in the future
     * only shows a toast. Otherwise completion is complete * 100 / count in integer math, so 3 of
     * 8 tasks give 37, and it stays 0 when there is no count or the count is 0. The click is
     * consumed by returning true.
     */
    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
            Phase phase = adapter.getPhase(i);
            final Phase.TutorPhase taskPhase = adapter.getTutorPhase(i, i1);

            if (System.currentTimeMillis() < taskPhase.startTime) {
                ToastUtil.show(AllPhaseActivity.this, "本阶段学习时间还未到哦");
            } else {
                int completePercent = 0;
                if (taskPhase.mTutorStudentTaskCount != null &&
                        taskPhase.mTutorStudentTaskCount.count != 0) {
                    completePercent = taskPhase.mTutorStudentTaskCount.complete * 100 /
                            taskPhase.mTutorStudentTaskCount.count;
                }

                // The date range is formatted as start - end with yyyy-MM-dd, the same text the
                // child row shows.
                PhaseDetailActivity.start(AllPhaseActivity.this,
                        phase.categoryId,
                        taskPhase.id,
                        taskPhase.name,
                        completePercent,
                        dateFormat.format(taskPhase.startTime) + " - " + dateFormat.format(taskPhase.endTime),
                        classes);
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        caid = getIntent().getIntExtra("caid", -1);
        classes = getIntent().getStringExtra("classes");

        if (caid == -1) {
            finish();
            return;
        }

        setContentView(R.layout.activity_cloud_all_task);
        listView = (ExpandableListView) findViewById(R.id.cloud_task_view);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(onChildClickListener);

        // Created before the first load; onNext attaches it to the list only once data arrives.
        adapter = new AllPhaseActivity.TaskAdapter(this, this);

        failedView = (DataFailedView) findViewById(R.id.data_failed_view);
        // Tapping the failed view repeats the same request.
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPhases(caid);
            }
        });

        loadPhases(caid);
    }

    /**
     * The numeric times are boxed into Number values, which SimpleDateFormat.format treats as
     * epoch milliseconds in the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds two parallel lists, phases and phaseTasks, where index i of each belongs to the same
     * group; addPhases keeps them in step. Ids are all 0 and not stable, so the list works by
     * positions.
     */
    class TaskAdapter extends BaseExpandableListAdapter {

        private List<Phase> phases = new ArrayList<>();
        private List<List<Phase.TutorPhase>> phaseTasks = new ArrayList<>();
        private Context context;
        final AllPhaseActivity activity;

        public TaskAdapter(AllPhaseActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        /**
         * Group i, child i1; an index outside the lists throws IndexOutOfBoundsException.
         */
        public Phase.TutorPhase getTutorPhase(int i, int i1) {
            return phaseTasks.get(i).get(i1);
        }

        public Phase getPhase(int i) {
            return phases.get(i);
        }

        /**
         * Called after setAdapter, so the list already has this adapter's groups to expand.
         */
        public void expandAll() {
            for (int i = 0; i < phases.size(); i++) {
                activity.listView.expandGroup(i);
            }
        }

        /**
         * Appends each phase and its mTutorPhases list at the same index, leaving earlier entries
         * in place.
         */
        public void addPhases(List<Phase> phaseArrayList) {
            Phase phase = null;
            for (int i = 0; i < phaseArrayList.size(); i++) {
                phase = phaseArrayList.get(i);
                phases.add(phase);
                phaseTasks.add(phase.mTutorPhases);
            }
        }

        @Override
        public int getGroupCount() {
            return phases.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return phaseTasks.get(i).size();
        }

        @Override
        public Object getGroup(int i) {
            return getPhase(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return getTutorPhase(i, i1);
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Inflates the header once and reuses it through the GroupHolder tag; the title is the
         * group's categoryName.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            AllPhaseActivity.TaskAdapter.GroupHolder groupHolder = null;
            if (view == null) {
                groupHolder = new AllPhaseActivity.TaskAdapter.GroupHolder();
                view = LayoutInflater.from(context).inflate(R.layout.layout_cloud_task_group_item, null);
                groupHolder.titleText = (TextView) view.findViewById(R.id.title_text);
                view.setTag(groupHolder);

                // Consumes the click so the group header does not collapse
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                groupHolder = (AllPhaseActivity.TaskAdapter.GroupHolder) view.getTag();
            }
            groupHolder.titleText.setText(phases.get(i).categoryName);
            return view;
        }

        /**
         * Reuses the row through the ViewHolder tag, so each bind sets every changing attribute in
         * both branches; otherwise a recycled row would keep the previous row's divider margins or
         * highlight colours.
         */
        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            AllPhaseActivity.TaskAdapter.ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new AllPhaseActivity.TaskAdapter.ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.layout_cloud_task_child_item, null);
                viewHolder.taskNumber = (TextView) view.findViewById(R.id.task_number);
                viewHolder.titleText = (TextView) view.findViewById(R.id.title_text);
                viewHolder.timeText = (TextView) view.findViewById(R.id.time_text);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                viewHolder.progressText = (TextView) view.findViewById(R.id.progress_text);
                viewHolder.spaceLine = view.findViewById(R.id.space_line);
                viewHolder.divider = (ImageView) view.findViewById(R.id.divider);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AllPhaseActivity.TaskAdapter.ViewHolder) view.getTag();
            }

            Phase.TutorPhase tutorPhase = getTutorPhase(i, i1);

            // The last child of a group shows the spacer and a full-width divider; other children
            // hide the spacer and inset the divider by 23 dp on each side.
            if (phaseTasks.get(i).size() == i1 + 1) {
                viewHolder.spaceLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                viewHolder.divider.setLayoutParams(layoutParams);
            } else {
                viewHolder.spaceLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                layoutParams.leftMargin = DisplayUtils.dip2px(context, 23);
                layoutParams.rightMargin = DisplayUtils.dip2px(context, 23);
                viewHolder.divider.setLayoutParams(layoutParams);
            }

            // A phase whose start and end enclose the current time, both ends inclusive, is
            // highlighted in blue with a white number; any other uses the regular colours.
            if (tutorPhase.startTime <= System.currentTimeMillis() && System.currentTimeMillis() <= tutorPhase.endTime) {
                viewHolder.taskNumber.setBackgroundResource(R.drawable.shape_circle_blue_bg);
                viewHolder.taskNumber.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.titleText.setTextColor(Color.parseColor("#19B8F2"));
                viewHolder.timeText.setTextColor(Color.parseColor("#19B8F2"));
            } else {
                viewHolder.taskNumber.setBackgroundResource(R.drawable.textview_selector_cloud_task);
                viewHolder.taskNumber.setTextColor(context.getResources().getColor(R.color.textcolor_task_number));
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.textcolor_task_content));
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.textcolor_task_content2));
            }
            // The number is 1-based, so the first child shows 1.
            viewHolder.taskNumber.setText("" + (i1 + 1));
            viewHolder.titleText.setText(tutorPhase.name);
            viewHolder.timeText.setText(dateFormat.format(tutorPhase.startTime) + " - " + dateFormat.format(tutorPhase.endTime));

            // Same integer percentage as the click handler; for example 5 of 20 gives 25, shown as
            // 25% on a bar whose progress is set to 25.
            int completePercent = 0;
            if (tutorPhase.mTutorStudentTaskCount != null &&
                    tutorPhase.mTutorStudentTaskCount.count != 0) {
                completePercent = tutorPhase.mTutorStudentTaskCount.complete * 100 /
                        tutorPhase.mTutorStudentTaskCount.count;
            }
            viewHolder.progressBar.setProgress(completePercent);
            viewHolder.progressText.setText(completePercent + "%");
            return view;
        }

        /**
         * Children report selectable so the list treats them as enabled and delivers taps to
         * onChildClickListener.
         */
        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * Caches a row's views in its tag so reuse skips findViewById.
         */
        class ViewHolder {
            TextView taskNumber;
            TextView titleText;
            TextView timeText;
            ProgressBar progressBar;
            TextView progressText;
            ImageView divider;
            View spaceLine;
        }

        class GroupHolder {
            TextView titleText;
        }

    }

}
