/*
 * Builds a Lesson field by field from a lessons_cache row for LessonCacheStorage.getLessons.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.Lesson;
import com.lorsato.storage.RowMapper;

/**
 * Uses the raw RowMapper type, so mapRow returns Object; the Lesson type comes from toLesson.
 */
public class LessonCacheStorage$LessonRowMapper implements RowMapper {
    @Override
    public Object mapRow(Cursor c) throws Exception {
        return toLesson(c);
    }

    public Lesson toLesson(Cursor c) throws Exception {
        Lesson lesson = new Lesson();
        // Column names differ from field names here: lessonId feeds lesson_id, and sort_number
        // below feeds order. Every column read must be in the cursor, as SELECT * provides.
        lesson.lesson_id = c.getInt(c.getColumnIndex("lessonId"));
        lesson.title = c.getString(c.getColumnIndex("title"));
        lesson.download_url = c.getString(c.getColumnIndex("download_url"));
        lesson.isAddedToDownload = c.getInt(c.getColumnIndex("isAddedToDownload"));
        lesson.state = c.getInt(c.getColumnIndex("state"));
        lesson.order = c.getInt(c.getColumnIndex("sort_number"));
        lesson.status = c.getInt(c.getColumnIndex("status"));
        lesson.publish_date = c.getLong(c.getColumnIndex("publish_date"));
        return lesson;
    }
}
