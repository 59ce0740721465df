/*
 * Reads every cached lesson row, with no user or class filter, sorted ascending by sort_number.
 */
package zaltenex.com.mobileclass.storage;

import com.velrono.data.server.entity.Lesson;

import java.util.List;

/**
 * desc : 课程表信息缓存
 */
public class LessonCacheStorage extends UniBaseStorage {

    public List<Lesson> getLessons() {
        final String orderBy = " order by sort_number";
        final String sql = "SELECT * From lessons_cache" + orderBy;
        // Params are null because the query has no placeholders.
        List<Lesson> lessons = queryList(sql, new LessonCacheStorage$LessonRowMapper(), null);
        return lessons;
    }
}
