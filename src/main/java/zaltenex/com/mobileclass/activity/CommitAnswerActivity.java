/*
 * Lets the user ask a question about a course by picking a category and a class in two spinners,
 * entering a title and detail, and submitting from the title bar's right button. onCreate reads a
 * lesson id from the "classid" extra. initSpinners builds the choices from locally stored courses,
 * grouped by category into categoryCourses. Spinner listeners keep categoryId and lessonId current
 * and refill the class spinner through loadClassesForCategory. The submit listener checks both ids
 * and the text, posts the question and finishes on success. Lesson id -1 instead shows one fixed,
 * disabled entry per spinner.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.PlayRecord;
import com.velrono.data.server.response.QuestionAddRes;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.CommonDialog;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.EntityConvertUtils;
import zaltenex.com.mobileclass.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 提问界面
 */
public class CommitAnswerActivity extends Activity implements View.OnClickListener {

    private Spinner              courseSpinner;
    private Spinner              classSpinner;

    EditText         questionTitleEdit;
    EditText         questionDetailEdit;

    private MyCourseSpinnerAdapter courseAdapter;
    private MyClassSpinnerAdapter  classAdapter;

    /**
     * Set to 0 when no lesson was passed in and to 1 when one was.
     */
    private int            mode;

    /**
     * categoryId and lessonId hold the current choice. 0 in either means nothing is chosen yet,
     * and -1 marks the fixed single-entry case.
     */
    int                    categoryId;
    int                    lessonId;

    /**
     * Starts as the list the class adapter is built on. loadClassesForCategory later points this
     * field at a list from categoryCourses, while the adapter keeps its own list and copies into
     * it.
     */
    private List<Course>   classCourses    = new ArrayList<Course>();

    /**
     * Maps a category id to its classes in the order the stored courses were read. Key iteration
     * follows HashMap order, not insertion order.
     */
    private Map<Integer, List<Course>> categoryCourses = new HashMap<Integer, List<Course>>(0);

    private TitleBar                   titleBar;

    /**
     * Held so onDestroy can cancel a submission that is still in flight.
     */
    private Subscription               subscription;

    private TitleBar.OnRightClickListener rightClickListener = new TitleBar.OnRightClickListener() {
        @Override
        public void onRightClick(View view, final TitleBar titleBar) {
            // The checks run in order and stop at the first failure, each with its own toast:
            // category, class, title, detail, then whether the class is a trial one.
            String questionTitle = questionTitleEdit.getText().toString().trim();
            String questionDetail = questionDetailEdit.getText().toString().trim();

            if (categoryId == 0) {
                ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.notice_commit_course_text));
                return;
            }
            if (lessonId == 0) {
                ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.notice_commit_class_text));
                return;
            }
            if (TextUtils.isEmpty(questionTitle)) {
                ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.notice_commit_question_input_text));
                return;
            }
            if (TextUtils.isEmpty(questionDetail)) {
                ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.notice_commit_input_text));
                return;
            }
            if (isTrialCourse(lessonId)) {
                ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.trying_lesson_list_homework_notice));
                return;
            }
            // In the fixed -1 case the title is rewritten through a format string that includes
            // the app's initCount. -1 passes the lessonId == 0 check above, and isTrialCourse(-1)
            // is false because categoryCourses stays empty in that case.
            if (lessonId == -1) {
                questionTitle = getString(R.string.private_school_question_text, EntityConvertUtils.convertToString(((Edu24App) getApplication()).initCount), questionTitle);
            }
            // The request runs on io and its results arrive on the main thread. onRightClick runs
            // on the main thread, so doOnSubscribe runs there too: it hides the submit button,
            // which blocks a second tap, and shows the progress dialog.
            subscription = DataApiFactory.getInstance().getServerApi()
                            .addQuestion(UserHelper.getToken(), categoryId, lessonId, questionTitle, questionDetail)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    titleBar.setRightVisibility(View.INVISIBLE);
                                    ProgressDialogUtil.showProgress(CommitAnswerActivity.this, "请稍后...", 0, true);
                                }
                            })
                            .subscribe(new Subscriber<QuestionAddRes>() {
                                // onCompleted does not dismiss the progress dialog. handleResult
                                // does that in onNext, and onError does it on failure.
                                @Override
                                public void onCompleted() {
                                    titleBar.setRightVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.result_commit_question_fail));
                                    ProgressDialogUtil.dismissProgress();
                                    titleBar.setRightVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onNext(QuestionAddRes res) {
                                    handleResult(res);
                                }
                            });

        }
    };

    /**
     * Only a successful response closes the screen. A failed one leaves the input in place for
     * another try.
     */
    private void handleResult(QuestionAddRes res) {
        ProgressDialogUtil.dismissProgress();
        if (res.isSuccess()) {
            ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.result_commit_question_success));
            CommitAnswerActivity.this.finish();
        } else {
            ToastUtil.show(CommitAnswerActivity.this, getResources().getString(R.string.result_commit_question_fail));
        }
    }

    private void initTitleBar() {
        // Back asks for confirmation in a dialog that cannot be cancelled. Its left button exits,
        // and its right button only closes the dialog.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                CommonDialog.Builder builder = new CommonDialog.Builder(CommitAnswerActivity.this);
                builder.setTitle(getResources().getString(R.string.tip_msg));
                builder.setMessage(getResources().getString(R.string.quit_ask_exit_text));
                builder.setLeftButton(getResources().getString(R.string.exit),
                        new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int which) {
                                dialog.dismiss();
                                CommitAnswerActivity.this.finish();
                            }
                        });
                builder.setRightButton(getResources().getString(R.string.cancel),
                        new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setCancelable(false).create().show();
            }
        });
        titleBar.setOnRightClickListener(rightClickListener);
    }

    /**
     * Adapter for the class spinner, showing each Course's name. Position 0 holds the hint when
     * the list has no classes or several, and position 0 is always hidden in the drop-down.
     */
    public static class MyClassSpinnerAdapter extends BaseAdapter {

        protected Context           context;
        protected LayoutInflater    inflater;
        protected List<Course>      items;
        private Course              hintCourse;

        class ViewHolder {
            TextView textView;
        }

        public MyClassSpinnerAdapter(Context context, List<Course> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Refills the adapter's own list in place. For example, three classes give four items (the
         * hint plus three), one class gives just that class, and an empty list gives only the
         * hint. null leaves the list empty.
         */
        public void setCourses(List<Course> courses) {
            items.clear();
            if (null != courses) {
                if (0 == courses.size() || 1 < courses.size()) {
                    hintCourse = new Course();
                    hintCourse.name = context.getResources().getString(R.string.answer_select_text);
                    items.add(hintCourse);
                }
                items.addAll(courses);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_spinner_view, null);
                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.answer_spinner_text);
                view.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // String.valueOf shows a null name as the text "null".
            holder.textView.setText(String.valueOf(items.get(position).name));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Position 0 gets an invisible empty TextView so it cannot be picked from the
            // drop-down, whether it is the hint or the only class.
            if (0 == position) {
                TextView view = new TextView(this.context);
                view.setVisibility(View.GONE);
                return view;
            } else {
                // Passing null instead of convertView makes getView inflate a new row. That way
                // the hidden TextView from position 0, which has no ViewHolder tag, is never
                // reused here.
                return super.getDropDownView(position, null, parent);
            }
        }
    }

    /**
     * Adapter for the category spinner, showing each Course's category_name. Each item is the
     * first stored course of its category and stands in for the whole category.
     */
    public static class MyCourseSpinnerAdapter extends BaseAdapter {

        protected Context context;
        protected LayoutInflater inflater;
        protected List<Course> items;
        private Course hintCourse;

        class ViewHolder {
            TextView textView;
        }

        public MyCourseSpinnerAdapter(Context context, List<Course> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Inserts the hint at index 0 of the list passed to the constructor, so that list grows
         * too. Unlike the class adapter, this adapter keeps the hint visible in the drop-down.
         */
        public void addHintItem() {
            hintCourse = new Course();
            hintCourse.category_name = context.getResources().getString(R.string.answer_select_text);
            items.add(0, hintCourse);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_spinner_view, null);
                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.answer_spinner_text);
                view.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(String.valueOf(items.get(position).category_name));
            return view;
        }
    }

    /**
     * Searches the category adapter item by item. It returns 0 when no item has that category id,
     * which is also the hint's position when there is a hint.
     */
    private int findCategoryPosition(int categoryId) {
        int categoryPosition = 0;
        Course category;
        for (int i = 0; i < courseAdapter.getCount(); i++) {
            category = (Course) courseAdapter.getItem(i);
            if (category.category_id == categoryId) {
                categoryPosition = i;
                break;
            }
        }
        return categoryPosition;
    }

    /**
     * Does nothing until classAdapter exists. A category with exactly one class selects it at
     * once, since that class has no hint before it. Otherwise lessonId goes back to 0 and the user
     * must pick. An unknown category id gives an empty list, so only the hint is shown.
     */
    final void loadClassesForCategory(int categoryId) {
        if (null != classAdapter) {
            classCourses = categoryCourses.get(categoryId);
            if (null == classCourses) {
                classCourses = new ArrayList<Course>(0);
            }
            classAdapter.setCourses(classCourses);
            if (1 == classCourses.size()) {
                lessonId = classCourses.get(0).course_id;
            } else {
                lessonId = 0;
            }
        }
    }

    /**
     * Used when no lesson was passed in and no play record exists. Item 0 is the single category
     * when there is only one, otherwise the hint added by addHintItem. categoryId and lessonId are
     * copied from that item.
     */
    private void selectFirstCourse() {
        if (null != courseAdapter && 0 < courseAdapter.getCount()) {
            Course course = (Course) courseAdapter.getItem(0);
            courseSpinner.setSelection(0);
            classSpinner.setSelection(0);
            categoryId = course.category_id;
            lessonId = course.course_id;
        }
    }

    /**
     * Selects the category and class that hold lessonId. The class position is i + 1 to skip the
     * hint, which only a category of several classes has.
     */
    private void selectCourse(int lessonId) {
        if (0 < categoryCourses.size()) {
            List<Course> courses;
            int c = 0;
            int l = 0;
            // The break only leaves the inner loop, so every category is still searched. A lesson
            // found in several categories ends on the last one in key order.
            for (int cid : categoryCourses.keySet()) {
                c = findCategoryPosition(cid);
                courses = categoryCourses.get(cid);
                for (int i = 0; i < courses.size(); i++) {
                    if (lessonId == courses.get(i).course_id) {
                        courseSpinner.setSelection(c);
                        loadClassesForCategory(cid);
                        // Example: the lesson at index 1 of a category with three classes is
                        // selected at class position 2.
                        l = courses.size() > 1 ? i + 1 : i;
                        classSpinner.setSelection(l);
                        // Setting categoryId here means a later category listener call for this
                        // same category sees no change. It therefore does not reset the class
                        // spinner away from position l.
                        categoryId = cid;
                        this.lessonId = courses.get(i).course_id;
                        break;
                    }
                }
            }
        }
    }

    /**
     * A lesson counts as a trial when its stored course has resource 2. Once true, the result is
     * never reset, so a match with resource 2 in any category wins. An id that is not stored gives
     * false.
     */
    final boolean isTrialCourse(int lessonId) {
        boolean trialCourse = false;
        if (0 < categoryCourses.size()) {
            List<Course> courses;
            for (int cid : categoryCourses.keySet()) {
                courses = categoryCourses.get(cid);
                for (int i = 0; i < courses.size(); i++) {
                    Course course = courses.get(i);
                    if (lessonId == course.course_id) {
                        if (course.resource == 2) {
                            trialCourse = true;
                        }
                        break;
                    }
                }
            }
        }
        return trialCourse;
    }

    private void initSpinners() {
        if (0 == lessonId) {
            mode = 0;
        } else {
            mode = 1;
        }

        Course course;
        List<Course> courses = new ArrayList<Course>(0);

        // The fixed case builds one category entry and one class entry by hand and adds no hint
        // and no listeners. It disables both spinners and returns before reading storage.
        if (-1 == lessonId) {
            categoryId = -1;
            course = new Course();
            course.category_name = "云私塾";
            courses.add(course);
            courseAdapter = new MyCourseSpinnerAdapter(this, courses);
            courseSpinner.setAdapter(courseAdapter);
            courseSpinner.setPrompt(String.valueOf(getResources().getString(R.string.answer_ask_course_text)));

            course = new Course();
            course.name = "云私塾";
            classCourses.add(course);
            classAdapter = new MyClassSpinnerAdapter(this, classCourses);
            classSpinner.setAdapter(classAdapter);
            classSpinner.setPrompt(String.valueOf(getResources().getString(R.string.answer_ask_class_text)));
            
            courseSpinner.setEnabled(false);
            classSpinner.setEnabled(false);

            return;
        }

        // The current user's latest play record picks the starting choice later, when no lesson
        // was passed in.
        PlayRecord record = DbStore.getInstance().getPlayRecordStorage().getLatestRecord(String.valueOf(UserHelper.getUserId()));

        List<Course> items = DbStore.getInstance().getCourseStorage().getAllCourses();
        if (null != items && 0 < items.size()) {
            // Courses without a category name are left out. The first course of each new category
            // goes into courses for the category spinner and starts that category's class list;
            // later ones only join the class list. Example: A(cat 5), B(cat 5) and C(cat 7) give
            // courses [A, C] and the map 5 -> [A, B], 7 -> [C].
            for (Course item : items) {
                if (TextUtils.isEmpty(item.category_name)) {
                    continue;
                }
                if (categoryCourses.containsKey(item.category_id)) {
                    categoryCourses.get(item.category_id).add(item);
                } else {
                    courses.add(item);
                    List<Course> classCourses = new ArrayList<Course>(1);
                    classCourses.add(item);
                    categoryCourses.put(item.category_id, classCourses);
                }
            }
        }
        
        courseAdapter = new MyCourseSpinnerAdapter(this, courses);
        courseSpinner.setAdapter(courseAdapter);
        courseSpinner.setPrompt(String.valueOf(getResources().getString(R.string.answer_ask_course_text)));

        // Built on the still-empty classCourses list, so classes appear only once a category is
        // loaded.
        classAdapter = new MyClassSpinnerAdapter(this, classCourses);
        classSpinner.setAdapter(classAdapter);
        classSpinner.setPrompt(String.valueOf(getResources().getString(R.string.answer_ask_class_text)));
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint only when there are several categories, so a single
                // category at position 0 is handled as a real choice. Choosing the hint only moves
                // the class spinner to 0 and leaves categoryId as it was.
                if (0 < position || 1 == parent.getAdapter().getCount()) {
                    Course course = (Course) parent.getAdapter().getItem(position);
                    boolean changed = categoryId != course.category_id;
                    categoryId = course.category_id;
                    loadClassesForCategory(course.category_id);
                    // A new category's classes start again at the hint.
                    if (changed) {
                        classSpinner.setSelection(0);
                    }
                } else if (0 == position) {
                    classSpinner.setSelection(position, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any class choice, including the hint, copies its course_id into lessonId, which
                // the submit checks then read.
                Course course = (Course) parent.getAdapter().getItem(position);
                lessonId = course.course_id;
                // resource 2 is the same trial marker that isTrialCourse tests. Here it only
                // warns; submitting is blocked later.
                if (course.resource == 2) {
                    ToastUtil.show(CommitAnswerActivity.this,
                            getResources().getString(R.string.trying_lesson_answer_commit_notice));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The hint is added after the listeners are set, and only when there are at least two
        // categories.
        if (1 < courses.size()) {
            courseAdapter.addHintItem();
        }
        // A lesson passed in is selected and both spinners are locked. Without one, the latest
        // play record's lesson is selected, or the first item when there is no record.
        if (0 == lessonId) {
            if (null == record) {
                selectFirstCourse();
            } else {
                selectCourse(record.getCid());
            }
        } else {
            selectCourse(lessonId);
            courseSpinner.setEnabled(false);
            classSpinner.setEnabled(false);
        }
    }

    /**
     * Puts the lesson id under the "classid" key that onCreate reads, and starts the screen with
     * request code 0.
     */
    public static void start(Activity act, int lessonID) {
        Intent intent = new Intent(act, CommitAnswerActivity.class);
        intent.putExtra("classid", lessonID);
        act.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        // Read before initSpinners, which branches on it. A missing extra gives 0, meaning no
        // preset lesson.
        lessonId = data.getIntExtra("classid", 0);

        setContentView(R.layout.activity_commit_answer);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        courseSpinner = (Spinner) findViewById(R.id.commit_answer_course_spinner);
        classSpinner = (Spinner) findViewById(R.id.commit_answer_class_spinner);
        questionTitleEdit = (EditText) findViewById(R.id.commit_question_title_text);
        questionDetailEdit = (EditText) findViewById(R.id.commit_question_detail_text);

        // Both init methods use the views found above, so they must run after the findViewById
        // calls.
        initTitleBar();
        initSpinners();
    }

    @Override
    protected void onDestroy() {
        // Only an active subscription is cancelled, and then the progress dialog it may have shown
        // is dismissed as well.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            ProgressDialogUtil.dismissProgress();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
