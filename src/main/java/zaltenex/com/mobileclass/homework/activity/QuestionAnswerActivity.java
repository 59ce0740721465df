/*
 * Shows a list of choice questions (topics) and sends the user's choices to the server. onCreate
 * reads the launch extras, then loadTopics fetches homework on an io thread and joins every
 * homework's topics into the topics list on the main thread; for wrong records it keeps only
 * lessons of this course stored locally. TopicAdapter draws one row per topic and records ticks in
 * chosen, keyed by topic id. submit turns chosen into one HomeworkAnswer per topic and posts them
 * to the lesson or task endpoint. onSubmitted stores the answers and grading through the db api,
 * sets homework progress to 100 and switches every row to results.
 */
package zaltenex.com.mobileclass.homework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.server.entity.AnswerDetail;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.Homework;
import com.velrono.data.server.entity.HomeworkAnswer;
import com.velrono.data.server.response.HomeworkErrorRes;
import com.velrono.data.server.response.HomeworkListRes;
import com.velrono.data.server.response.SubmitAnswerRes;
import com.google.gson.Gson;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 做题：一讲（或一个段落、一个私塾任务）的作业题，按题目 id 取自服务器并存入本地。作答提交后
 * 显示对错、答案与解析，并记下作业进度；也可只看一门课的错题记录。
 */
public class QuestionAnswerActivity extends BaseActivity {

    // 0 一讲的作业, 2 私塾任务视频的题, 3 私塾知识点的题, -1 错题记录
    private static final int TYPE_LESSON = 0;
    /**
     * The wrong-records mode picks the error endpoint in loadTopics and its own title, and forces
     * showResults, so in this mode the screen only displays answers.
     */
    private static final int TYPE_WRONG_RECORDS = -1;

    private int courseId;
    private int lessonId;
    private long paragraphId;
    /**
     * Null when the intent had no question_ids extra, as with startWrongRecords; only the lesson
     * branch of loadTopics passes it to the server.
     */
    private long[] questionIds;
    private int taskId;
    private int groupId;
    private int knowledgeId;
    /**
     * Selects the submit endpoint: TYPE_LESSON posts to the lesson's homework, any other value
     * posts to the task endpoint with taskType sent along.
     */
    private int taskType;
    // 1: 提交后回到播放页
    private int autoPop;
    /**
     * When true, the option boxes are disabled, each row shows its result line and the submit
     * button stays hidden.
     */
    private boolean showResults;
    /**
     * Set when the topics arrive and sent with a lesson submission as the moment answering began.
     */
    private long startTime;

    private TitleBar titleBar;
    private TextView emptyView;
    private TopicAdapter adapter;
    /**
     * Filled only by loadTopics' onNext on the main thread; the adapter draws from it, and submit
     * and onSubmitted walk it in the same order.
     */
    final List<Homework.Topic> topics = new ArrayList<>();
    /**
     * Topic id to ticked options. A set is created only when getView draws that topic, so a topic
     * never scrolled into view has no entry and submit treats it as unanswered.
     */
    final Map<Long, Set<Homework.Option>> chosen = new HashMap<>();

    /**
     * 课程列表里的作业按钮：已做完（进度 100）的作业直接显示结果。
     */
    public static void start(Activity activity, int courseId, DBLesson lesson, Integer homeworkProgress) {
        // Opens with paragraph 0 and autoPop 0, so the screen stays open after submitting.
        Intent intent = buildIntent(activity, courseId, lesson.getLesson_id(), lesson.questionIds, 0, 0);
        // A null progress counts as not done; 100 or more opens straight on the results, with
        // submit hidden.
        intent.putExtra("show_results", homeworkProgress != null && homeworkProgress >= 100);
        activity.startActivity(intent);
    }

    public static void startHomework(Activity activity, int courseId, int lessonId, ArrayList<Long> questionIds, int autoPop) {
        activity.startActivity(buildIntent(activity, courseId, lessonId, questionIds, 0, autoPop));
    }

    /**
     * 段落的题：paragraphId 随答案提交。
     */
    public static void startWithPoint(Activity activity, int courseId, int lessonId, ArrayList<Long> questionIds,
                                      long paragraphId, int autoPop, int requestCode) {
        // Started for a result: with autoPop 1, onSubmitted returns RESULT_OK to the caller and
        // closes.
        activity.startActivityForResult(buildIntent(activity, courseId, lessonId, questionIds, paragraphId, autoPop), requestCode);
    }

    public static void startTaskHomework(Activity activity, int courseId, int lessonId, ArrayList<Long> questionIds,
                                         long paragraphId, int taskId, int groupId, int categoryId, int knowledgeId,
                                         int autoPop, int taskType) {
        // The task, group and knowledge ids reach the task endpoint in submit; the taskType passed
        // here decides whether that endpoint is used at all.
        activity.startActivity(buildTaskIntent(activity, courseId, lessonId, questionIds, paragraphId, taskId, groupId,
                knowledgeId, autoPop, taskType));
    }

    public static void startWithTask(Activity activity, int courseId, int lessonId, ArrayList<Long> questionIds,
                                     long paragraphId, int taskId, int groupId, int categoryId, int knowledgeId,
                                     int autoPop, int requestCode, int taskType) {
        activity.startActivityForResult(buildTaskIntent(activity, courseId, lessonId, questionIds, paragraphId, taskId,
                groupId, knowledgeId, autoPop, taskType), requestCode);
    }

    /**
     * 一门课的错题记录（只看答案与解析）。
     */
    public static void startWrongRecords(Context context, Course course) {
        Intent intent = new Intent(context, QuestionAnswerActivity.class);
        intent.putExtra("course_id", course.course_id);
        intent.putExtra("task_type", TYPE_WRONG_RECORDS);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Activity activity, int courseId, int lessonId, List<Long> questionIds,
                                      long paragraphId, int autoPop) {
        Intent intent = new Intent(activity, QuestionAnswerActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_id", lessonId);
        // Unboxes the list into a long array for the intent; a null list becomes an empty array.
        long[] ids = new long[questionIds == null ? 0 : questionIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = questionIds.get(i);
        }
        intent.putExtra("question_ids", ids);
        intent.putExtra("paragraph_id", paragraphId);
        intent.putExtra("auto_pop", autoPop);
        return intent;
    }

    private static Intent buildTaskIntent(Activity activity, int courseId, int lessonId, List<Long> questionIds,
                                          long paragraphId, int taskId, int groupId, int knowledgeId, int autoPop,
                                          int taskType) {
        // Task launches reuse the lesson extras and add the four task fields on top.
        Intent intent = buildIntent(activity, courseId, lessonId, questionIds, paragraphId, autoPop);
        intent.putExtra("task_id", taskId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("knowledge_id", knowledgeId);
        intent.putExtra("task_type", taskType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question_answer);
        Intent intent = getIntent();
        courseId = intent.getIntExtra("course_id", 0);
        lessonId = intent.getIntExtra("lesson_id", 0);
        paragraphId = intent.getLongExtra("paragraph_id", 0);
        questionIds = intent.getLongArrayExtra("question_ids");
        taskId = intent.getIntExtra("task_id", 0);
        groupId = intent.getIntExtra("group_id", 0);
        knowledgeId = intent.getIntExtra("knowledge_id", 0);
        // A missing task_type means a lesson's homework (0).
        taskType = intent.getIntExtra("task_type", TYPE_LESSON);
        autoPop = intent.getIntExtra("auto_pop", 0);
        // Wrong records never accept answers, whatever show_results says.
        showResults = intent.getBooleanExtra("show_results", false) || taskType == TYPE_WRONG_RECORDS;

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        ListView listView = (ListView) findViewById(R.id.question_list);
        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);

        titleBar.setTitle(getString(taskType == TYPE_WRONG_RECORDS ? R.string.question_wrong_records : R.string.question_homework));
        titleBar.setRightText(getString(R.string.question_submit));
        // Hidden until loadTopics finds at least one topic to answer.
        titleBar.setRightVisibility(View.INVISIBLE);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar titleBar) {
                submit();
            }
        });
        loadTopics();
    }

    private void loadTopics() {
        Observable<List<Homework>> homeworks;
        if (taskType == TYPE_WRONG_RECORDS) {
            // The error list is narrowed to this course's homework; the map runs on the io thread
            // with the request, so the DB query in courseHomeworks stays off the main thread.
            homeworks = DataApiFactory.getInstance().getServerApi().getHomeworkError(UserHelper.getToken(), null)
                    .map(new rx.functions.Func1<HomeworkErrorRes, List<Homework>>() {
                        @Override
                        public List<Homework> call(HomeworkErrorRes res) {
                            return courseHomeworks(res.data);
                        }
                    });
        } else {
            homeworks = DataApiFactory.getInstance().getServerApi()
                    .getHomeworkList(UserHelper.getToken(), UserHelper.getUserId(), lessonId, questionIds)
                    .map(new rx.functions.Func1<HomeworkListRes, List<Homework>>() {
                        @Override
                        public List<Homework> call(HomeworkListRes res) {
                            // A null response becomes a null list, which onNext treats as no
                            // topics.
                            return res == null ? null : res.data;
                        }
                    });
        }
        // The empty view doubles as the loading and failure message until topics arrive.
        emptyView.setText(R.string.question_loading);
        compositeSubscription.add(homeworks.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Homework>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(QuestionAnswerActivity.this, e);
                        // On failure the topics stay empty and submit stays hidden, since only
                        // onNext shows it.
                        emptyView.setText(R.string.question_load_failed);
                    }

                    @Override
                    public void onNext(List<Homework> homeworkList) {
                        // Topics of all returned homework are joined in the order received;
                        // homework without a topic list adds nothing.
                        topics.clear();
                        if (homeworkList != null) {
                            for (Homework homework : homeworkList) {
                                if (homework.topicList != null) {
                                    topics.addAll(homework.topicList);
                                }
                            }
                        }
                        emptyView.setText(R.string.question_empty);
                        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
                        // Submit appears only when there is something to answer and results are
                        // not yet shown.
                        titleBar.setRightVisibility(topics.isEmpty() || showResults ? View.INVISIBLE : View.VISIBLE);
                        startTime = System.currentTimeMillis();
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * 错题中属于本课程（本地已存的课节）的题。
     */
    private List<Homework> courseHomeworks(List<Homework> homeworkList) {
        // Collects the lesson ids stored locally for this course and user; an error homework is
        // kept only when its lesson id is among them, e.g. local lessons {3, 7} keep homework of
        // lesson 7 and drop homework of lesson 9.
        Set<Long> lessonIds = new HashSet<>();
        for (DBLesson lesson : DaoFactory.getInstance().getLessonDao().queryBuilder()
                .where(DBLessonDao.Properties.Course_id.eq(courseId), DBLessonDao.Properties.UserId.eq(UserHelper.getUserId())).list()) {
            lessonIds.add(lesson.getLesson_id().longValue());
        }
        List<Homework> list = new ArrayList<>();
        if (homeworkList != null) {
            for (Homework homework : homeworkList) {
                if (lessonIds.contains(homework.getLesson_id())) {
                    list.add(homework);
                }
            }
        }
        return list;
    }

    /**
     * 每题都要作答。私塾的题交到任务，其余交到这一讲的作业。
     */
    final void submit() {
        // Any topic without a ticked option stops the whole submission with a toast; nothing is
        // sent.
        final List<HomeworkAnswer> answers = new ArrayList<>();
        for (Homework.Topic topic : topics) {
            Set<Homework.Option> options = chosen.get(topic.id);
            if (options == null || options.isEmpty()) {
                ToastUtil.show(this, getString(R.string.question_answer_all));
                return;
            }
            HomeworkAnswer answer = new HomeworkAnswer();
            answer.question_id = topic.qId;
            answer.topic_id = topic.id;
            StringBuilder ids = new StringBuilder();
            StringBuilder seqs = new StringBuilder();
            // Walks the topic's options in list order, not tick order: ticking the third option
            // and then the first gives options_id as their ids joined by commas in list order,
            // e.g. "11,13", and answer as their seq values joined with no separator.
            for (Homework.Option option : topic.optionList) {
                if (options.contains(option)) {
                    ids.append(ids.length() > 0 ? "," : "").append(option.id);
                    seqs.append(option.seq);
                }
            }
            answer.options_id = ids.toString();
            answer.answer = seqs.toString();
            // Kept on the topic so onSubmitted can store the answer next to its grading.
            topic.userAnswer = answer;
            answers.add(answer);
        }
        Observable<SubmitAnswerRes> request;
        // Lesson homework goes as a list with start and end times; every other task type sends the
        // answers as JSON with its task, group and knowledge ids.
        if (taskType == TYPE_LESSON) {
            request = DataApiFactory.getInstance().getServerApi().submitHomeworkAnswers(UserHelper.getToken(), courseId,
                    lessonId, paragraphId, startTime, System.currentTimeMillis(), answers);
        } else {
            request = DataApiFactory.getInstance().getServerApi().submitAnswer(UserHelper.getToken(), taskId, groupId,
                    taskType, new Gson().toJson(answers), (long) courseId, (long) lessonId, paragraphId, (long) knowledgeId);
        }
        // Hidden so the same answers cannot be sent twice while the request runs; onError shows it
        // again for a retry.
        titleBar.setRightVisibility(View.INVISIBLE);
        ProgressDialogUtil.showProgress(this, false);
        compositeSubscription.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubmitAnswerRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(QuestionAnswerActivity.this, e);
                        ProgressDialogUtil.dismissProgress();
                        titleBar.setRightVisibility(View.VISIBLE);
                        ToastUtil.show(QuestionAnswerActivity.this, getString(R.string.question_submit_failed));
                    }

                    @Override
                    public void onNext(SubmitAnswerRes res) {
                        ProgressDialogUtil.dismissProgress();
                        onSubmitted(res.data);
                    }
                }));
    }

    /**
     * 记下每题的作答与批改，作业进度记为 100，显示结果。
     */
    private void onSubmitted(List<AnswerDetail> details) {
        // Each topic takes the detail whose topicId matches, and right adds up their isRight
        // values: three topics graded 1, 0, 1 give right 2 and a toast built from 2 and 3.
        int right = 0;
        for (Homework.Topic topic : topics) {
            for (AnswerDetail detail : details) {
                if (detail.topicId == topic.id) {
                    topic.answerDetail = detail;
                    right += detail.isRight;
                }
            }
            // Saved for every topic by its local dbId; a topic the server returned no detail for
            // stores a null detail.
            DataApiFactory.getInstance().getDbApi().updateAnswer(topic.dbId, topic.userAnswer);
            DataApiFactory.getInstance().getDbApi().updateAnswerDetail(topic.dbId, topic.answerDetail);
        }
        // Progress 100 makes start() open this homework on its results next time.
        DataApiFactory.getInstance().getDbApi().updateHomeworkProgress(lessonId, UserHelper.getUserId(), 100);
        ToastUtil.show(this, getString(R.string.question_result, right, topics.size()));
        showResults = true;
        adapter.notifyDataSetChanged();
        // Only autoPop 1 closes the screen with RESULT_OK; otherwise it stays open, now showing
        // results.
        if (autoPop == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 一题一行：题干、选项（多选题可选多个）、结果（对错、答案与解析）。
     */
    private class TopicAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        TopicAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Homework.Topic getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are identified by their position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is refilled in full below, so it keeps nothing from the topic it
            // showed before.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_question_answer, parent, false);
            final Homework.Topic topic = getItem(position);
            // qtype 1 is multiple choice; null or any other value behaves as single choice.
            final boolean multiple = topic.qtype != null && topic.qtype == 1;
            ((TextView) view.findViewById(R.id.tv_question_content)).setText(getString(multiple
                    ? R.string.question_multiple : R.string.question_single, position + 1, topic.content));
            LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.llyt_question_options);
            // Clears the option boxes a recycled row still holds from its previous topic.
            optionsLayout.removeAllViews();
            // Creates the topic's set on first draw; the boxes' listeners below and submit both
            // work on this same set.
            if (!chosen.containsKey(topic.id)) {
                chosen.put(topic.id, new HashSet<Homework.Option>());
            }
            final Set<Homework.Option> selected = chosen.get(topic.id);
            final List<CheckBox> boxes = new ArrayList<>();
            for (final Homework.Option option : topic.optionList == null ? new ArrayList<Homework.Option>() : topic.optionList) {
                CheckBox box = new CheckBox(QuestionAnswerActivity.this);
                box.setText(option.seq + ". " + option.content);
                // The restored tick is set before the listener is attached, so redrawing a row
                // does not change chosen.
                box.setChecked(selected.contains(option));
                // Once results are shown the choices can no longer be changed.
                box.setEnabled(!showResults);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Single choice: empties the set and unticks every other box, whose
                            // listeners remove their options from the already empty set; the new
                            // option is then added, leaving exactly one.
                            if (!multiple) {
                                selected.clear();
                                for (CheckBox other : boxes) {
                                    if (other != buttonView) {
                                        other.setChecked(false);
                                    }
                                }
                            }
                            selected.add(option);
                        } else {
                            selected.remove(option);
                        }
                    }
                });
                boxes.add(box);
                optionsLayout.addView(box);
            }
            TextView resultView = (TextView) view.findViewById(R.id.tv_question_result);
            resultView.setVisibility(showResults ? View.VISIBLE : View.GONE);
            if (showResults) {
                // No verdict text when the topic carries no answerDetail; the correct answer and
                // the analysis follow, the analysis blank when it is empty.
                String verdict = topic.answerDetail == null ? "" : getString(topic.answerDetail.isRight == 1
                        ? R.string.question_right : R.string.question_wrong);
                resultView.setText(verdict + getString(R.string.question_answer_analysis, topic.answerOption,
                        TextUtils.isEmpty(topic.analysisText) ? "" : topic.analysisText));
            }
            return view;
        }
    }
}
