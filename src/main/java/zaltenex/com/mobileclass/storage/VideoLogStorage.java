/*
 * Caches one VideoLog per second category and signed-in user in the video_log table as JSON, read
 * back through VideoLogStorage$VideoLogRowMapper.
 */
package zaltenex.com.mobileclass.storage;

import com.velrono.data.server.entity.VideoLog;
import com.lorsato.data.JsonMapper;

import zaltenex.com.mobileclass.UserHelper;

public class VideoLogStorage extends UniBaseStorage {

    public VideoLog getVideoLog(int secondCategory) {
        final String sql = "SELECT json FROM video_log WHERE second_category = ? AND userId = ?";
        // Params follow the placeholder order: category first, then the signed-in user's id.
        Object[] params = new Object[]{secondCategory, UserHelper.getUserId()};
        return queryOne(sql, new VideoLogStorage$VideoLogRowMapper(), params);
    }

    public void saveVideoLog(VideoLog videoLog, int secondCategory) {
        // A null videoLog is ignored, so any existing row is left as it is.
        if (videoLog != null){
            beginTransaction();
            // video_log's primary key is (second_category, userId), so REPLACE overwrites the
            // earlier entry for that pair instead of adding a second row.
            final String sql = "REPLACE INTO video_log (second_category,userId,json) VALUES (?,?,?)";
            Object[] params = new Object[]{secondCategory, UserHelper.getUserId(), JsonMapper.toJson(videoLog)};
            execute(sql, params);
            setTransactionSuccessful();
            endTransaction();
        }
    }
}
