/*
 * Lets the user pick an exam in one list and then one of its subjects in a second list. onCreate
 * loads the level-1 categories from DbStore and preselects the first one when there is any.
 * selectExam marks the exam in its adapter and fills the subject adapter with that exam's child
 * categories, keeping them in subjects. One click handler serves both lists and tells them apart
 * by view id.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrono.data.server.entity.Category;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.adapter.TrialVideoSelectExamAdapter;
import zaltenex.com.mobileclass.adapter.TrialVideoSelectSubjectAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;

import java.util.List;

/**
 * 选择考试: exams on the left, their subjects on the right. The chosen subject is stored as the
 * selected second category, which the home screen reads, and the home screen opens.
 */
public class SelectExamCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Level-1 categories in the order the exam list shows them; exam-list positions index into
     * this list.
     */
    List<Category> exams;
    /**
     * Replaced on each selectExam. Subject-list click positions index into it, so it must stay the
     * same list the subject adapter shows.
     */
    List<Category> subjects;
    TrialVideoSelectExamAdapter examAdapter;
    TrialVideoSelectSubjectAdapter subjectAdapter;

    /**
     * With finishCurrent true, the calling activity is finished so that back does not return to
     * it.
     */
    public static void start(Activity activity, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, SelectExamCategoryActivity.class));
        if (finishCurrent) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_exam_category);
        exams = DbStore.getInstance().getCategoryStorage().getCategoriesByLevel(1);
        examAdapter = new TrialVideoSelectExamAdapter(this, exams);
        subjectAdapter = new TrialVideoSelectSubjectAdapter(this);
        ListView examListView = (ListView) findViewById(R.id.lv_exams);
        ListView subjectListView = (ListView) findViewById(R.id.lv_subjects);
        examListView.setAdapter(examAdapter);
        subjectListView.setAdapter(subjectAdapter);
        examListView.setOnItemClickListener(this);
        subjectListView.setOnItemClickListener(this);
        // Preselects the first exam so the subject list is filled on entry. It is skipped when
        // there are no level-1 categories, since exams.get(0) would throw on an empty list.
        if (!exams.isEmpty()) {
            selectExam(0);
        }
    }

    private void selectExam(int position) {
        examAdapter.setSelectedIndex(position);
        // Looks up subjects by the tapped exam's id. The new list replaces the old one both here
        // and in the adapter, which keeps click positions and rows in step.
        subjects = DbStore.getInstance().getCategoryStorage().getChildCategories(exams.get(position).id);
        subjectAdapter.setCategories(subjects);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists report here. The exam list is recognised by its id, and any other list is
        // taken to be the subject list.
        if (parent.getId() == R.id.lv_exams) {
            selectExam(position);
        } else {
            // Saves the chosen subject before the home screen starts so that the home screen can
            // read it, then finishes so back does not return to this picker.
            PrefStore.getInstance().setSelectSecondCategoryId(subjects.get(position).id);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
