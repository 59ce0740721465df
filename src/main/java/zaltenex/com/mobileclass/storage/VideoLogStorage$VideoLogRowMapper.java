/*
 * Turns a video_log row into a VideoLog by parsing its json column; VideoLogStorage.getVideoLog
 * hands it to queryOne.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.VideoLog;
import com.lorsato.data.JsonMapper;
import com.lorsato.storage.RowMapper;

public class VideoLogStorage$VideoLogRowMapper implements RowMapper<VideoLog> {
    @Override
    public VideoLog mapRow(Cursor c) throws Exception {
        return toVideoLog(c);
    }

    public VideoLog toVideoLog(Cursor c) throws Exception {
        // The cursor must include a column named json, which the select in getVideoLog requests.
        return JsonMapper.fromJsonUnchecked(c.getString(c.getColumnIndex("json")), VideoLog.class);
    }
}
