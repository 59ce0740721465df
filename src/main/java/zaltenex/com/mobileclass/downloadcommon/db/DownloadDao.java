/*
 * Both methods query the download file table through DaoFactory's DAO with two conditions joined
 * by AND: the given file type, and a state equal to or different from FINISH.
 */
package zaltenex.com.mobileclass.downloadcommon.db;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBDownloadFileDao;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.util.List;

/**
 * Download file records of one file type, finished (state 5) or not.
 */
public class DownloadDao {

    public static List<DownloadFile> getDownloadedFiles(int fileType) {
        return DaoFactory.getInstance().getDownloadFileDao().queryBuilder()
                .where(DBDownloadFileDao.Properties.FileType.eq(fileType),
                        DBDownloadFileDao.Properties.State.eq(DownloadFile.DownloadState.FINISH)).list();
    }

    /**
     * A record with a null state matches neither query, since an SQL comparison with NULL is never
     * true.
     */
    public static List<DownloadFile> getUnfinishedFiles(int fileType) {
        return DaoFactory.getInstance().getDownloadFileDao().queryBuilder()
                .where(DBDownloadFileDao.Properties.FileType.eq(fileType),
                        DBDownloadFileDao.Properties.State.notEq(DownloadFile.DownloadState.FINISH)).list();
    }
}
