/*
 * Keeps the current user's course list in the courses table, one row per course and user. All
 * reads and the bulk save are filtered on UserHelper.getUserId(). saveCourses rewrites that user's
 * rows wholesale. The two rename methods change rows for a category regardless of user.
 * CourseRowMapper maps columns back to Course fields by name.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.velrono.data.server.entity.Course;
import com.lorsato.storage.RowMapper;

import zaltenex.com.mobileclass.UserHelper;

import java.util.Collections;
import java.util.List;

/**
 * desc : 我的课程信息 (courses)，按当前用户存取
 */
public class CourseStorage extends UniBaseStorage {

    public List<Course> getAllCourses() {
        final String sql = "SELECT * FROM courses WHERE userId = ?";
        return queryList(sql, new CourseRowMapper(), new Object[]{UserHelper.getUserId()});
    }

    public Course getCourse(int courseId) {
        final String sql = "SELECT * FROM courses WHERE courseId = ? AND userId = ?";
        return queryOne(sql, new CourseRowMapper(), new Object[]{courseId, UserHelper.getUserId()});
    }

    public List<Course> getCoursesBySecondCategory(int secondCategory) {
        final String sql = "SELECT * FROM courses WHERE second_category = ? AND userId = ?";
        return queryList(sql, new CourseRowMapper(), new Object[]{secondCategory, UserHelper.getUserId()});
    }

    public List<Course> getCoursesByCategory(int categoryId) {
        final String sql = "SELECT * FROM courses WHERE category_id = ? AND userId = ?";
        return queryList(sql, new CourseRowMapper(), new Object[]{categoryId, UserHelper.getUserId()});
    }

    /**
     * The stored courses of the current user whose id is in courseIds.
     */
    public List<Course> queryCourses(List<Integer> courseIds) {
        // One placeholder per id keeps the values bound rather than concatenated: three ids give
        // "courseId IN (?,?,?)". An empty list gives "IN ()", which SQLite accepts and which
        // matches no rows.
        final String sql = "SELECT * FROM courses WHERE userId = ? AND courseId IN ("
                + TextUtils.join(",", Collections.nCopies(courseIds.size(), "?")) + ")";
        // params[0] fills the userId placeholder and the ids follow in list order: ids [7, 9] for
        // user 42 give {42, 7, 9}.
        Object[] params = new Object[courseIds.size() + 1];
        params[0] = UserHelper.getUserId();
        for (int i = 0; i < courseIds.size(); i++) {
            params[i + 1] = courseIds.get(i);
        }
        return queryList(sql, new CourseRowMapper(), params);
    }

    /**
     * Replaces the current user's stored courses with the given list, in one transaction.
     */
    public void saveCourses(List<Course> courses) {
        final String sql = "REPLACE INTO courses (courseId,userId,name,first_category,second_category,category_id" +
                ",class_type,category_name,second_category_name,start_time,end_time,is_expired,sign_status" +
                ",resource,show_priority) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Read once, so the delete and every insert use the same user.
        int userId = UserHelper.getUserId();
        beginTransaction();
        try {
            // Deleting first drops courses the server no longer returns; REPLACE alone would only
            // overwrite rows with matching keys.
            execute("DELETE FROM courses WHERE userId = ?", new Object[]{userId});
            for (Course course : courses) {
                // The value order must match the column list above; course.course_id goes into
                // courseId and the user id comes second.
                execute(sql, new Object[]{course.course_id, userId, course.name, course.first_category,
                        course.second_category, course.category_id, course.class_type, course.category_name,
                        course.second_category_name, course.start_time, course.end_time, course.is_expired,
                        course.sign_status, course.resource, course.show_priority});
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void updateCategoryName(String categoryName, int categoryId) {
        // There is no userId filter, so the name changes in every user's rows that have this
        // category_id.
        final String sql = "UPDATE courses SET category_name = ? WHERE category_id = ?";
        execute(sql, new Object[]{categoryName, categoryId});
    }

    public void updateSecondCategoryName(String secondCategoryName, int secondCategory) {
        // As with updateCategoryName, every user's rows with this second_category are renamed.
        final String sql = "UPDATE courses SET second_category_name = ? WHERE second_category = ?";
        execute(sql, new Object[]{secondCategoryName, secondCategory});
    }

    private static class CourseRowMapper implements RowMapper<Course> {
        @Override
        public Course mapRow(Cursor c) throws Exception {
            Course course = new Course();
            // Columns are found by name with getColumnIndex, which suits the SELECT * queries
            // above; the userId column is not mapped.
            course.course_id = c.getInt(c.getColumnIndex("courseId"));
            course.name = c.getString(c.getColumnIndex("name"));
            course.first_category = c.getInt(c.getColumnIndex("first_category"));
            course.second_category = c.getInt(c.getColumnIndex("second_category"));
            course.category_id = c.getInt(c.getColumnIndex("category_id"));
            course.class_type = c.getInt(c.getColumnIndex("class_type"));
            course.category_name = c.getString(c.getColumnIndex("category_name"));
            course.second_category_name = c.getString(c.getColumnIndex("second_category_name"));
            course.start_time = c.getLong(c.getColumnIndex("start_time"));
            course.end_time = c.getLong(c.getColumnIndex("end_time"));
            course.is_expired = c.getInt(c.getColumnIndex("is_expired"));
            course.sign_status = c.getInt(c.getColumnIndex("sign_status"));
            course.resource = c.getInt(c.getColumnIndex("resource"));
            // show_priority is read as a double to match its Course field.
            course.show_priority = c.getDouble(c.getColumnIndex("show_priority"));
            return course;
        }
    }
}
