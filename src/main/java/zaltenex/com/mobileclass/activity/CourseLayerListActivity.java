/*
 * Opens a list for a single Course in the mode given by pageType: start packs both into the
 * Intent, and onCreate reads them back, hands them to CourseLayerAdapter and sets the title bar
 * for the mode. A missing course or a pageType of 0 shows the no-data view instead and never
 * attaches an adapter. In mode 1 the title bar's right button starts this activity again for the
 * same course in mode 2.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velrono.data.server.entity.Course;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.adapter.CourseLayerAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;

/**
 * 课程层级列表(作业，错题记录，往期直播)
 */
public class CourseLayerListActivity extends BaseActivity {

    private ListView listView;
    private CourseLayerAdapter adapter;
    private TitleBar titleBar;
    /**
     * Shown only when the course or mode is missing.
     */
    private RelativeLayout emptyView;
    private int pageType; // 1.作业 2.错题记录 3.往期直播

    /**
     * onCreate reads the course back with getSerializableExtra, so the Course must be stored as a
     * Serializable.
     */
    public static void start(Context context, Course course, int pageType){
        Intent intent = new Intent(context, CourseLayerListActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("currentPageType", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_layer_list);

        listView = (ListView)findViewById(R.id.course_layer_list);
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        emptyView = (RelativeLayout)findViewById(R.id.rl_no_data);

        final Course course = (Course)getIntent().getSerializableExtra("course");
        pageType = getIntent().getIntExtra("currentPageType", 0);

        // Without a course or mode nothing can be listed, so the empty view appears and the method
        // returns before the adapter and title bar are set.
        if (course == null || pageType == 0){
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Both the mode and the course are given to the adapter before it is attached to the list.
        adapter = new CourseLayerAdapter(this);
        adapter.setPageType(pageType);
        adapter.setCourse(course);
        listView.setAdapter(adapter);

        switch (pageType){
            case 1:
                titleBar.setTitle("作业");
                titleBar.setRightText("错题记录");
                titleBar.setLeftText("课程");
                // The right button starts this activity for the same course in mode 2.
                titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick(View v, TitleBar titleBar) {
                        start(CourseLayerListActivity.this, course, 2);
                    }
                });
                break;
            case 2:
                // Modes 2 and 3 clear the right text and register no right click listener.
                titleBar.setTitle("错题记录");
                titleBar.setRightText("");
                titleBar.setLeftText("作业");
                break;
            case 3:
                titleBar.setTitle("往期直播");
                titleBar.setRightText("");
                titleBar.setLeftText("直播");
                break;
            // Any other nonzero mode keeps the title bar texts from the layout.
            default:
        }

    }
}
