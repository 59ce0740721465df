/*
 * Parses the json column of a lesson_timekeeper row into a TimeKeeperBean for
 * TimeKeeperStorage.getTimeKeeper.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.lorsato.data.JsonMapper;
import com.lorsato.storage.RowMapper;

import io.vov.vitamio.caidao.TimeKeeperBean;

public class TimeKeeperStorage$CategoryRowMapper implements RowMapper<TimeKeeperBean> {
    @Override
    public TimeKeeperBean mapRow(Cursor c) throws Exception {
        return toTimeKeeperBean(c);
    }

    public TimeKeeperBean toTimeKeeperBean(Cursor c) throws Exception {
        // The cursor must include the json column, which the select in getTimeKeeper requests.
        return JsonMapper.fromJsonUnchecked(c.getString(c.getColumnIndex("json")), TimeKeeperBean.class);
    }
}
