/*
 * Caches one ExamTime per second category and signed-in user in the exam_time table as JSON, read
 * back through ExamTimeStorage$ExamTimeRowMapper.
 */
package zaltenex.com.mobileclass.storage;

import com.velrono.data.server.entity.ExamTime;
import com.lorsato.data.JsonMapper;

import zaltenex.com.mobileclass.UserHelper;

public class ExamTimeStorage extends UniBaseStorage {

    public ExamTime getExamTime(int secondCategory) {
        final String sql = "SELECT json FROM exam_time WHERE second_category = ? AND userId = ?";
        // Params follow the placeholder order: category first, then the signed-in user's id.
        Object[] params = new Object[]{secondCategory, UserHelper.getUserId()};
        return queryOne(sql, new ExamTimeStorage$ExamTimeRowMapper(), params);
    }

    public void saveExamTime(ExamTime examTime, int secondCategory) {
        // A null examTime is ignored, so any existing row is left as it is.
        if (examTime != null){
            beginTransaction();
            // exam_time's primary key is (second_category, userId), so REPLACE overwrites the
            // earlier entry for that pair instead of adding a second row.
            final String sql = "REPLACE INTO exam_time (second_category,userId,json) VALUES (?,?,?)";
            Object[] params = new Object[]{secondCategory, UserHelper.getUserId(), JsonMapper.toJson(examTime)};
            execute(sql, params);
            setTransactionSuccessful();
            endTransaction();
        }
    }
}
