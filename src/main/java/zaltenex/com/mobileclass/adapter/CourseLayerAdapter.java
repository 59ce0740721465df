/*
 * Flattens a course's two-level tree into one list and opens the screen for the tapped course.
 * setCourse walks the course's children. A child that has children becomes a disabled heading
 * followed by its children as rows, and a child without children becomes a plain row. rows and
 * headings are parallel lists that add keeps the same length. Taps are caught on each row's course
 * text, which carries its Course as a tag, and onClick routes them by the pageType the caller
 * sets.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrono.data.server.entity.Course;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.activity.LessonListActivity;
import zaltenex.com.mobileclass.homework.activity.QuestionAnswerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tree as a list: each child of the course is a heading (its category), followed by
 * its own children, the courses. A tapped course opens, by page type, its lessons with their
 * homework (1), its wrong-answer records (2) or its past live lessons (3).
 */
public class CourseLayerAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Rows in display order; entry i of headings tells whether row i is a heading.
     */
    private final List<Course> rows = new ArrayList<>();
    private final List<Boolean> headings = new ArrayList<>();
    /**
     * Stays 0 until it is set; any value other than 1 to 3 makes taps do nothing.
     */
    private int pageType;

    public CourseLayerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Rebuilds both lists from scratch. Example: children A (with B and C) and D (with no
     * children) give rows A, B, C, D and headings true, false, false, false. A null child list
     * leaves the list empty.
     */
    public void setCourse(Course course) {
        rows.clear();
        headings.clear();
        if (course.getChildren() != null) {
            for (Course layer : course.getChildren()) {
                // A child without children is listed as a tappable row, not as a heading.
                if (layer.getChildren() == null) {
                    add(layer, false);
                } else {
                    add(layer, true);
                    for (Course child : layer.getChildren()) {
                        add(child, false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The only place rows and headings grow, so their sizes stay equal.
     */
    private void add(Course course, boolean heading) {
        rows.add(course);
        headings.add(heading);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Course getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headings are reported as disabled, so the list does not treat them as clickable items.
        return !headings.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One layout serves both kinds of row; the visibility settings below pick the heading text
        // or the course text.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_course_layer, parent, false);
        TextView headingView = (TextView) view.findViewById(R.id.tv_layer_category);
        TextView courseView = (TextView) view.findViewById(R.id.tv_layer_course);
        Course course = getItem(position);
        boolean heading = headings.get(position);
        headingView.setVisibility(heading ? View.VISIBLE : View.GONE);
        courseView.setVisibility(heading ? View.GONE : View.VISIBLE);
        // Headings show their category name and fall back to the course name when that is null.
        headingView.setText(course.category_name != null ? course.category_name : course.name);
        courseView.setText(course.name);
        // onClick finds the course through this tag, so the tag must be reset on every bind of a
        // recycled row.
        courseView.setTag(course);
        courseView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Course course = (Course) v.getTag();
        // The caller's page type picks the screen. Type 3 opens the lesson list with true, false
        // and the course name.
        switch (pageType) {
            case 1:
                LessonListActivity.start(context, course);
                break;
            case 2:
                QuestionAnswerActivity.startWrongRecords(context, course);
                break;
            case 3:
                LessonListActivity.startWithOptions(context, course, true, false, course.name);
                break;
            default:
                break;
        }
    }
}
