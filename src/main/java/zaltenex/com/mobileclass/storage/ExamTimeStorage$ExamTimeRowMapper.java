/*
 * Turns an exam_time row into an ExamTime by parsing its json column; ExamTimeStorage.getExamTime
 * hands it to queryOne.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.ExamTime;
import com.lorsato.data.JsonMapper;
import com.lorsato.storage.RowMapper;

public class ExamTimeStorage$ExamTimeRowMapper implements RowMapper<ExamTime> {
    @Override
    public ExamTime mapRow(Cursor c) throws Exception {
        // Delegates, so callers holding the concrete mapper can also convert a cursor row
        // directly.
        return toExamTime(c);
    }

    public ExamTime toExamTime(Cursor c) throws Exception {
        // The cursor must include a column named json, which the select in getExamTime requests.
        return JsonMapper.fromJsonUnchecked(c.getString(c.getColumnIndex("json")), ExamTime.class);
    }
}
