package zaltenex.com.mobileclass.utils;

import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LiveClass;

import zaltenex.com.mobileclass.storage.DbStore;

/**
 * Conversions between the app's entities.
 */
public class EntityConvertUtils {

    /**
     * The stored category's name, or "" when no stored category has the id.
     */
    public static String getCategoryName(int categoryId) {
        return DbStore.getInstance().getCategoryStorage().getCategoryName(categoryId);
    }

    public static String convertToString(int value) {
        return String.valueOf(value);
    }

    /**
     * A live class as a course of its recording: the course id is the recording's (video).
     */
    public static Course toCourse(LiveClass liveClass) {
        Course course = new Course();
        course.course_id = liveClass.video;
        course.name = liveClass.cname;
        course.category_id = liveClass.category_id;
        course.category_name = getCategoryName(liveClass.category_id);
        course.second_category = liveClass.second_category;
        course.second_category_name = liveClass.second_category_name;
        course.start_time = liveClass.start_time;
        course.end_time = liveClass.end_time;
        course.sign_status = liveClass.sign_status;
        course.resource = liveClass.resource;
        course.type = Course.TYPE_LIVE_HISTORY;
        return course;
    }
}
