/*
 * Shows the subjects under one exam category and opens a subject's goods when it is tapped. The
 * title and the category id both come from resource arrays at the position given by the "index"
 * extra, so the two arrays must line up entry for entry. The subjects are the database children of
 * that id.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrono.data.server.entity.Category;
import com.yy.android.educommon.widget.TitleBar;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.adapter.TrialVideoSelectSubjectAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.ActUtils;

import java.util.List;

/**
 * 学科中心: the subjects (second categories) of one exam category of the home screen's grid. The
 * "index" extra is the category's place in the categorys / category_ids arrays. A subject opens
 * its goods.
 */
public class SelectSubCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    List<Category> subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_sub_center);
        // Defaults to 0 when the extra is absent, so a plain start shows the first category. An
        // index past the end of either array throws.
        int index = getIntent().getIntExtra("index", 0);
        String[] titles = getResources().getStringArray(R.array.categorys);
        int[] ids = getResources().getIntArray(R.array.category_ids);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(titles[index]);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, TitleBar titleBar) {
                finish();
            }
        });

        // Child categories of the chosen id. They are kept in the field because click positions
        // index into this list.
        subjects = DbStore.getInstance().getCategoryStorage().getChildCategories(ids[index]);
        TrialVideoSelectSubjectAdapter adapter = new TrialVideoSelectSubjectAdapter(this);
        adapter.setCategories(subjects);
        ListView listView = (ListView) findViewById(R.id.lv_subjects);
        listView.setAdapter(adapter);
        // When the category has no children, the no-subject text is shown in place of the list.
        listView.setEmptyView(findViewById(R.id.tv_no_subject));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category subject = subjects.get(position);
        // Passes false together with the subject's id and name. This screen is not finished, so
        // back returns here.
        ActUtils.startCommodity(this, false, subject.id, subject.name);
    }
}
