/*
 * Rebuilds a PlayRecord from a lesson_play_recorder row; every lookup in PlayRecordStorage uses
 * it.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.PlayRecord;
import com.lorsato.storage.RowMapper;

public class PlayRecordStorage$LessonRowMapper implements RowMapper<PlayRecord> {
    @Override
    public PlayRecord mapRow(Cursor c) throws Exception {
        return toPlayRecord(c);
    }

    public PlayRecord toPlayRecord(Cursor c) throws Exception {
        PlayRecord record = new PlayRecord();
        // The lessonId, classId and examId columns feed setLid, setCid and setEid respectively.
        record.setLid(c.getInt(c.getColumnIndex("lessonId")));
        record.setCid(c.getInt(c.getColumnIndex("classId")));
        record.setEid(c.getInt(c.getColumnIndex("examId")));
        // userId is read as a string although the table declares it INT.
        record.setUserId(c.getString(c.getColumnIndex("userId")));
        record.setPosition(c.getInt(c.getColumnIndex("position")));
        record.setName(c.getString(c.getColumnIndex("name")));
        record.setCourseName(c.getString(c.getColumnIndex("courseName")));
        record.setSubjectName(c.getString(c.getColumnIndex("subjectName")));
        // watchTime is read as a long from the INTEGER column that the lookups sort by.
        record.setWatchTime(c.getLong(c.getColumnIndex("watchTime")));
        record.setWatchType(c.getInt(c.getColumnIndex("watchType")));
        return record;
    }
}
