/*
 * Keeps lesson play records in lesson_play_recorder, one row per class and user because of the
 * table's (classId, userId) primary key. Each lookup sorts matching rows by watchTime descending,
 * so the row first in order is the most recently watched, and saveRecord overwrites with REPLACE.
 */
package zaltenex.com.mobileclass.storage;

import com.velrono.data.server.entity.PlayRecord;

import zaltenex.com.mobileclass.UserHelper;

public class PlayRecordStorage extends UniBaseStorage {

    public PlayRecord getRecordByClass(int mClassId) {
        final String orderBy = " order by watchTime desc";
        final String sql = "SELECT * from lesson_play_recorder where userId = ? and classId = ?" + orderBy;
        // Uses the signed-in user's id, while the other lookups take the user id as an argument.
        Object[] params = new Object[]{UserHelper.getUserId(),mClassId};
        return queryOne(sql, new PlayRecordStorage$LessonRowMapper(), params);
    }

    public PlayRecord getRecordByExam(String userId, int mExamId, int watchType) {
        final String orderBy = " order by watchTime desc";
        // Filters on watchType as well, so a record of one watch type never answers a query for
        // another.
        final String sql = "SELECT * from lesson_play_recorder where userId = ? and examId = ? and watchType = ?" + orderBy;
        Object[] params = new Object[]{userId,mExamId, watchType};
        return queryOne(sql, new PlayRecordStorage$LessonRowMapper(), params);
    }

    public void saveRecord(int lessonId, int classId, int examId, String userId, long position,
                           String name, String subjectName, String courseName, long watchTime, int watchType) {
        // The column list starts classId, lessonId, so the params below follow that order rather
        // than the method's argument order.
        final String sql = "REPLACE INTO lesson_play_recorder(classId" +
                ",lessonId" + ",examId"
                + ",userId" + ",position" + ",name" + ",subjectName" + ",courseName" + ",watchTime" + ",watchType" +
                ") VALUES (?,?,?,?,?,?,?,?,?,?)";
        Object[] params = new Object[]{
                classId,
                lessonId,
                examId,
                userId,
                position,
                name,
 subjectName,courseName,watchTime,watchType};
        // With the (classId, userId) key, saving a different lesson of the same class replaces the
        // earlier record for that class.
        execute(sql, params);
    }

    public PlayRecord getLatestRecord(String userId) {
        final String orderBy = " order by watchTime desc";
        final String sql = "SELECT * from lesson_play_recorder where userId = ? and watchType = ?" + orderBy;
        // Only watchType 0 records count; a newer row with watchType 1 is skipped in favour of the
        // newest watchType 0 row.
        Object[] params = new Object[]{userId,0};
        return queryOne(sql, new PlayRecordStorage$LessonRowMapper(), params);
    }
}
