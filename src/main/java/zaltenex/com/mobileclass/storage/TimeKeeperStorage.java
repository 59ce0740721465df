/*
 * Stores one TimeKeeperBean per lesson and user in lesson_timekeeper as JSON and reads it back by
 * the same pair.
 */
package zaltenex.com.mobileclass.storage;

import com.lorsato.data.JsonMapper;

import io.vov.vitamio.caidao.TimeKeeperBean;

public class TimeKeeperStorage extends UniBaseStorage {

    public TimeKeeperBean getTimeKeeper(int lessonId, String userId) {
        final String sql = "select json from lesson_timekeeper where lessonId = ? and userId = ? ";
        // The user id comes from the caller, not from the signed-in user.
        Object[] params = new Object[]{lessonId, userId};
        return queryOne(sql, new TimeKeeperStorage$CategoryRowMapper(), params);
    }

    public void saveTimeKeeper(TimeKeeperBean timeKeeperBean) {
        // With primary key (lessonId, userId), REPLACE overwrites the earlier bean for that lesson
        // and user; both key values come from the bean itself.
        final String sql = "REPLACE INTO lesson_timekeeper (lessonId,json,userId) VALUES (?,?,?)";
        Object[] params = new Object[]{timeKeeperBean.getLessonId(), JsonMapper.toJson(timeKeeperBean), timeKeeperBean
                .getUserId()};
        execute(sql, params);
    }
}
