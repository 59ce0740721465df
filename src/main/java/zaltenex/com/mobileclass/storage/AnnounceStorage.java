/*
 * Reads and writes the announce table, with every query and the bulk save filtered on or tagged
 * with UserHelper.getUserId(). Reads go through UniBaseStorage's query helpers, with
 * AnnounceRowMapper turning each row into an Announce. saveAnnounces writes a whole batch inside
 * one transaction.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.Announce;
import com.lorsato.storage.RowMapper;

import zaltenex.com.mobileclass.UserHelper;

import java.util.List;

/**
 * desc : 公告 (announce)，按当前用户存取
 */
public class AnnounceStorage extends UniBaseStorage {

    public Announce getAnnounce(int announceId) {
        final String sql = "SELECT * FROM announce WHERE announceId = ? AND userId = ?";
        // Only a row whose id matches and which belongs to the current user is returned.
        return queryOne(sql, new AnnounceRowMapper(), new Object[]{announceId, UserHelper.getUserId()});
    }

    /**
     * Newest push_time first.
     */
    public List<Announce> getAnnounces() {
        final String sql = "SELECT * FROM announce WHERE userId = ? ORDER BY push_time DESC";
        return queryList(sql, new AnnounceRowMapper(), new Object[]{UserHelper.getUserId()});
    }

    /**
     * REPLACE on the (announceId, userId) key overwrites an announcement stored before.
     */
    public void saveAnnounces(List<Announce> announces) {
        final String sql = "REPLACE INTO announce (announceId,title,content,push_time,pull_time,is_readed,is_pop,userId)" +
                " VALUES (?,?,?,?,?,?,?,?)";
        // Read once, so every row in the batch is stored under the same user.
        int userId = UserHelper.getUserId();
        // endTransaction sits in finally so it runs even when an execute throws, and
        // setTransactionSuccessful is reached only after every row was written.
        beginTransaction();
        try {
            for (Announce announce : announces) {
                execute(sql, new Object[]{announce.id, announce.title, announce.content, announce.push_time,
                        announce.pull_time, announce.is_readed, announce.is_pop, userId});
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public int getUnreadCount() {
        final String sql = "SELECT COUNT(*) FROM announce WHERE userId = ? AND is_readed = 0";
        // Only rows with is_readed 0 count as unread; any other value counts as read.
        return queryInt(sql, new Object[]{UserHelper.getUserId()});
    }

    private static class AnnounceRowMapper implements RowMapper<Announce> {
        @Override
        public Announce mapRow(Cursor c) throws Exception {
            Announce announce = new Announce();
            // The announceId column fills Announce.id, and the userId column is not read back.
            announce.id = c.getInt(c.getColumnIndex("announceId"));
            announce.title = c.getString(c.getColumnIndex("title"));
            announce.content = c.getString(c.getColumnIndex("content"));
            announce.push_time = c.getLong(c.getColumnIndex("push_time"));
            announce.pull_time = c.getLong(c.getColumnIndex("pull_time"));
            announce.is_readed = c.getInt(c.getColumnIndex("is_readed"));
            announce.is_pop = c.getInt(c.getColumnIndex("is_pop"));
            return announce;
        }
    }
}
