/*
 * Filters, converts and indexes entity lists. Every method except sort reads its input through
 * asList, which turns null into an empty list and copies otherwise, so the caller's list is never
 * changed and a null input gives an empty result; sort alone works in place.
 */
package zaltenex.com.mobileclass.download;

import com.velrono.data.server.entity.Category;
import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LiveClass;

import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.utils.EntityConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List helpers for courses, categories and live classes. Null lists count as empty.
 */
public class ListUtils {

    /**
     * Puts lesson rows in lesson order.
     */
    public static void sort(List<DownloadBean> beans) {
        // Sorts in place by ascending getSortNumber; Collections.sort is stable, so rows with
        // equal numbers keep their order.
        Collections.sort(beans, new Comparator<DownloadBean>() {
            @Override
            public int compare(DownloadBean lhs, DownloadBean rhs) {
                return lhs.downloadInfo.getSortNumber() - rhs.downloadInfo.getSortNumber();
            }
        });
    }

    public static <T> List<T> asList(List<T> list) {
        // A new ArrayList either way, so callers may change the result without touching the input.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * The first course of each second category, in list order.
     */
    public static List<Course> distinctBySecondCategory(List<Course> courses) {
        List<Course> result = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Course course : asList(courses)) {
            // Set.add returns false for an id already seen, so later courses of that second
            // category are dropped; for second categories 3, 5, 3 the first and second courses are
            // kept.
            if (seen.add(course.second_category)) {
                result.add(course);
            }
        }
        return result;
    }

    /**
     * The first course of each category, in list order.
     */
    public static List<Course> distinctByCategory(List<Course> courses) {
        List<Course> result = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Course course : asList(courses)) {
            if (seen.add(course.category_id)) {
                result.add(course);
            }
        }
        return result;
    }

    public static HashMap<Integer, Category> toCategoryMap(List<Category> categories) {
        HashMap<Integer, Category> map = new HashMap<>();
        for (Category category : asList(categories)) {
            // When ids repeat, the later category replaces the earlier one in the map.
            map.put(category.id, category);
        }
        return map;
    }

    public static List<Integer> getCourseIds(List<Course> courses) {
        List<Integer> ids = new ArrayList<>();
        for (Course course : asList(courses)) {
            ids.add(course.course_id);
        }
        return ids;
    }

    /**
     * The ids of the live classes' recordings, the ones that get downloaded.
     */
    public static List<Integer> getLiveClassIds(List<LiveClass> liveClasses) {
        List<Integer> ids = new ArrayList<>();
        for (LiveClass liveClass : asList(liveClasses)) {
            ids.add(liveClass.video);
        }
        return ids;
    }

    /**
     * The live classes as courses of their recordings, grouped by category_id in list order.
     */
    public static Map<Integer, List<Course>> groupByCategory(List<LiveClass> liveClasses) {
        // LinkedHashMap keeps groups in the order each category_id first appears; categories 2, 1,
        // 2 give keys 2 then 1, with the group for 2 holding two courses.
        Map<Integer, List<Course>> groups = new LinkedHashMap<>();
        for (LiveClass liveClass : asList(liveClasses)) {
            List<Course> group = groups.get(liveClass.category_id);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(liveClass.category_id, group);
            }
            // Each live class is stored as the Course that EntityConvertUtils makes of it.
            group.add(EntityConvertUtils.toCourse(liveClass));
        }
        return groups;
    }
}
