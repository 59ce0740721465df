/*
 * Keeps one playback progress row per lesson in video_record, with no user column. saveRecord
 * overwrites the row for a lesson, and getRecord reads it back through VideoRecordRowMapper.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.VideoRecord;
import com.lorsato.storage.RowMapper;

/**
 * desc : 视频的播放进度 (video_record)，每个课时一行
 */
public class VideoRecordStorage extends UniBaseStorage {

    public VideoRecord getRecord(int lessonId) {
        final String sql = "SELECT * FROM video_record WHERE lessonId = ?";
        return queryOne(sql, new VideoRecordRowMapper(), new Object[]{lessonId});
    }

    public void saveRecord(int lessonId, long position, long duration) {
        // REPLACE keys on the lesson, so saving lesson 5 twice leaves only the last position and
        // duration.
        final String sql = "REPLACE INTO video_record (lessonId,position,duration) VALUES (?,?,?)";
        execute(sql, new Object[]{lessonId, position, duration});
    }

    private static class VideoRecordRowMapper implements RowMapper<VideoRecord> {
        @Override
        public VideoRecord mapRow(Cursor c) throws Exception {
            VideoRecord record = new VideoRecord();
            // Columns are looked up by name, which relies on the SELECT * in getRecord.
            record.setLessonId(c.getInt(c.getColumnIndex("lessonId")));
            record.setPosition(c.getInt(c.getColumnIndex("position")));
            record.setDuration(c.getLong(c.getColumnIndex("duration")));
            return record;
        }
    }
}
