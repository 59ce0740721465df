/*
 * Turns a list of categories into flat ListView rows. setCourses stores the caller's list and
 * calls notifyDataSetChanged. That call rebuilds rows and categoryRows, and the ListView then
 * reads getCount, getItemViewType and getView against them. Both lists are replaced with new ones
 * on each rebuild, never edited in place. Category rows and course rows use separate layouts and
 * view types, so a recycled view is always handed back to a row of its own type.
 */
package zaltenex.com.mobileclass.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrono.data.server.entity.Course;
import com.zaltenex.android.kaota.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The study centre's course tree as list rows: each category (a Course carrying category_name)
 * followed by its courses (its children). A tap on a course row goes to the delegate.
 */
public class CourseTreeViewListAdapter extends BaseAdapter {

    public interface CourseTreeViewListAdapterDelegate {
        void onCourseClick(Course course);
    }

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_COURSE = 1;

    private LayoutInflater inflater;
    private List<Course> categories;
    /** The rows: categories and courses in tree order, rebuilt on each notifyDataSetChanged. */
    private List<Course> rows = new ArrayList<>();
    /**
     * Row indices that hold a category. For category A with children a1, a2 and category B with
     * child b1, rows is A, a1, a2, B, b1 and this list is [0, 3].
     */
    private List<Integer> categoryRows = new ArrayList<>();
    private CourseTreeViewListAdapterDelegate delegate;

    public CourseTreeViewListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public void setDelegate(CourseTreeViewListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Keeps the caller's list, so clearing it and calling notifyDataSetChanged empties the tree.
     */
    public void setCourses(List<Course> courses) {
        this.categories = courses;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        rows = new ArrayList<>();
        categoryRows = new ArrayList<>();
        if (categories != null) {
            for (Course category : categories) {
                // The index is taken before the add, so it is exactly the position the category
                // lands at.
                categoryRows.add(rows.size());
                rows.add(category);
                if (category.getChildren() != null) {
                    rows.addAll(category.getChildren());
                }
            }
        }
        // The superclass is notified only after both lists are rebuilt, so the ListView reads the
        // new count and types.
        super.notifyDataSetChanged();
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
        // Ids are positions, so a row's id changes whenever a rebuild shifts the rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A linear search of the category indices on every call; any index not in the list is a
        // course.
        return categoryRows.contains(position) ? TYPE_CATEGORY : TYPE_COURSE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Course course = getItem(position);
        if (getItemViewType(position) == TYPE_CATEGORY) {
            // The cast below requires the category layout's root to be a TextView. The course
            // layout has the same requirement.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_course_tree_category, parent, false);
            }
            ((TextView) convertView).setText(course.category_name);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_tree_course, parent, false);
        }
        ((TextView) convertView).setText(course.name);
        // A new listener is set on every bind. A recycled view therefore reports the course it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onCourseClick(course);
                }
            }
        });
        return convertView;
    }
}
