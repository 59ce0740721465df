/*
 * Wraps a DBLesson and exposes its download fields through getters and setters that read and write
 * the lesson directly, so a DownloadInfo keeps no copy of that data. The only state held on the
 * wrapper itself is the HTTP handler. Equality and hash code both come from the lesson id, so two
 * wrappers around different lesson objects with the same id count as equal in equals lookups and
 * hash-based collections. The boolean flags are stored on the lesson as 1 or 0.
 */
package zaltenex.com.mobileclass.download;

import com.velrono.data.db.entity.DBLesson;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public static final int VALID_CODE_OK = 10;
    public static final int VALID_CODE_NO_OK = 20;
    private DBLesson mLesson;
    private HttpHandler<File> handler;

    /**
     * An empty DBLesson is created here so that every delegating accessor has a lesson to act on
     * even before setLesson is called.
     */
    public DownloadInfo() {
        mLesson = new DBLesson();
    }

    /**
     * The lesson is kept by reference, so the setters here change the same DBLesson object that
     * any other holder of it sees.
     */
    public DownloadInfo(DBLesson lesson) {
        this.mLesson = lesson;
    }

    /**
     * Compares lesson ids only; any other field, including progress and state, may differ. This
     * matches hashCode, which returns that same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if ((o instanceof DownloadInfo)) {
            DownloadInfo another = (DownloadInfo) o;
            return getLessonId() == another.getLessonId();
        } else {
            return false;
        }
    }

    public int getCanDownLoad() {
        return mLesson.getSafeCanDownload();
    }

    public String getCategoryName() {
        return mLesson.getCategoryName();
    }

    public String getClassName() {
        return mLesson.getClassName();
    }

    public int getClazzId() {
        return mLesson.getCourse_id();
    }

    public String getDownloadUrl() {
        return mLesson.getDownload_url();
    }

    public long getFileLength() {
        return mLesson.getFileLength();
    }

    public String getFileName() {
        return mLesson.getFileName();
    }

    public String getFileSavePath() {
        return mLesson.getFileSavePath();
    }

    /**
     * The handler lives on the wrapper rather than on the lesson, so replacing the lesson with
     * setLesson leaves it in place.
     */
    public HttpHandler<File> getHandler() {
        return handler;
    }

    public long getId() {
        return mLesson.getId();
    }

    public DBLesson getLesson() {
        return mLesson;
    }

    public int getLessonId() {
        return mLesson.getLesson_id();
    }

    public long getProgress() {
        return mLesson.getProgress();
    }

    public long getPublishDate() {
        return mLesson.getSafePublish_date();
    }

    public int getSortNumber() {
        return mLesson.getOrder();
    }

    public int getState() {
        return mLesson.getState();
    }

    public int getStatus() {
        return mLesson.getStatus();
    }

    public int getStudyProgress() {
        return mLesson.getSafeStudyProgress();
    }

    public long getTimeStamp() {
        return mLesson.getTimeStamp();
    }

    public int getUserId() {
        return mLesson.getUserId();
    }

    public int getValidCode() {
        return mLesson.getValidCode();
    }

    /**
     * Returning the lesson id keeps hashCode consistent with equals: wrappers with equal ids get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return getLessonId();
    }

    public int isAddedToDownload() {
        return mLesson.getSafeIsAddedToDownload();
    }

    /**
     * Only a stored value of exactly 1 reads as true; 0 or any other value reads as false.
     */
    public boolean isAutoRename() {
        return mLesson.getAutoRename() == 1;
    }

    public boolean isAutoResume() {
        return mLesson.getAutoResume() == 1;
    }

    /**
     * Writes 1 for true and 0 for false, the encoding that isAutoRename and isAutoResume read
     * back.
     */
    public void setAutoRename(boolean autoRename) {
        mLesson.setAutoRename(autoRename ? 1:0);
    }

    public void setAutoResume(boolean autoResume) {
        mLesson.setAutoResume(autoResume? 1: 0);
    }

    public void setCanDownLoad(int canDownLoad) {
        mLesson.setCan_download(canDownLoad);
    }

    public void setCategoryName(String categoryName) {
        mLesson.setCategoryName(categoryName);
    }

    public void setClassName(String className) {
        mLesson.setClassName(className);
    }

    public void setClazzId(int clazzId) {
        mLesson.setCourse_id(clazzId);
    }

    public void setDownloadUrl(String downloadUrl) {
        mLesson.setDownload_url(downloadUrl);
    }

    public void setFileLength(long fileLength) {
        mLesson.setFileLength(fileLength);
    }

    public void setFileName(String fileName) {
        mLesson.setFileName(fileName);
    }

    public void setFileSavePath(String fileSavePath) {
        mLesson.setFileSavePath(fileSavePath);
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public void setId(long id) {
        mLesson.setId(id);
    }

    /**
     * Swapping the lesson can change the lesson id and with it the equals and hashCode results, so
     * do it only while the wrapper is not held in a hash-based collection.
     */
    public void setLesson(DBLesson lesson) {
        this.mLesson = lesson;
    }

    /**
     * Changes the identity used by equals and hashCode, so the same rule as for setLesson applies.
     */
    public void setLessonId(int lessonId) {
        mLesson.setLesson_id(lessonId);
    }

    /**
     * DownloadHolder divides this value by getFileLength to compute the percentage it displays.
     */
    public void setProgress(long progress) {
        mLesson.setProgress(progress);
    }

    public void setPublishDate(long publishDate) {
        mLesson.setPublish_date(publishDate);
    }

    /**
     * DownloadHolder turns the order stored here into the one-based, two-digit number in the
     * lesson title.
     */
    public void setSortNumber(int order) {
        mLesson.setOrder(order);
    }

    public void setState(int state) {
        mLesson.setState(state);
    }

    public void setStudyProgress(int studyProgress) {
        mLesson.setStudy_progress(studyProgress);
    }

    public void setTimeStamp(long timeStamp) {
        mLesson.setTimeStamp(timeStamp);
    }

    public void setUserId(int userId) {
        mLesson.setUserId(userId);
    }

    public void setValidCode(int validCode) {
        mLesson.setValidCode(validCode);
    }
}
