/*
 * Holds one lesson's data, with ids, title, media URLs, download bookkeeping and homework and
 * study progress, as a Serializable BaseEntity. Most numeric fields are boxed so an absent value
 * stays null. Many getters replace null with a default, 0 for most and 1 for lessonType, and their
 * getSafe twins return the same default as a primitive, so callers can unbox without null checks.
 * The long constructor sets the persisted fields in a fixed order; select, sd_url, hd_url, md_url,
 * groupId, questionIds and paragraphs are not among its parameters and keep their initial values.
 */
package com.velrono.data.db.entity;

import com.velrono.data.server.entity.Paragraph;
import com.velrono.data.server.entity.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DBLesson extends BaseEntity implements Serializable {
    /**
     * getId returns this value unchanged, so unlike most numeric fields it can come back null.
     */
    private Long id;

    private Integer userId;

    private Integer lesson_id;

    private Integer course_id;

    private Integer order;

    private String title;

    private Integer duration;

    private String draft;

    private String url;

    private String download_url;

    private String pak_url;

    private Integer status;

    private Integer lessonType;

    private Long publish_date;

    /**
     * getIsAddedToDownload and getSafeIsAddedToDownload report a null value as 0, the same as
     * IS_ADDED_TO_DOWNLOAD_FALSE.
     */
    public static final int IS_ADDED_TO_DOWNLOAD_FALSE = 0;
    public static final int IS_ADDED_TO_DOWNLOAD_TRUE  = 1;
    private Integer isAddedToDownload;
    /*
     * internal states
     */
    public static final int DOWNLOAD_STATE_IDLE             = 0x0000;
    /**
     * A null state reads as 0 through getState and getSafeState, the same value as
     * DOWNLOAD_STATE_IDLE.
     */
    public static final int DOWNLOAD_STATE_STARTED          = 0x0001;
    public static final int DOWNLOAD_STATE_SUCCESS          = 0x0005;

    private Integer state;
    private String fileSavePath;
    private String fileName;
    private Long fileLength;
    private Integer autoRename;
    private Integer autoResume;
    private Long progress;
    private Long timeStamp;

    private String className;
    private String categoryName;
    private Integer validCode;
    private Integer homeworkProgress;
    private Long createTime;
    private Long updateTime;
    /**
     * Public and outside the constructor, so it starts false on every instance; toString prints
     * it.
     */
    public boolean select = false;
    private String sd_url;
    private String hd_url;
    private String md_url;

    /**
     * getLessonType's null default of 1 is the same value as TYPE_NEW.
     */
    public static final int TYPE_OLD = 0;
    public static final int TYPE_NEW = 1;
    /**
     * 预习课程
     */
    private Integer is_prestudy;

    /**
     * 学习进度
     */
    private Integer study_progress;
    /**
     * getSafeStudyProgress turns a null study_progress into 0, the same value as
     * STUDY_PROCESS_STUDYING and not STUDY_PROCESS_NOSTART, while getStudy_progress returns the
     * raw value, possibly null.
     */
    public static final int STUDY_PROCESS_NOSTART = -1;
    public static final int STUDY_PROCESS_STUDYING = 0;
    public static final int STUDY_PROCESS_COMPLETE = 1;

    /**
     * 是否可下载
     */
    private Integer can_download;

    /**
     * 录播课组
     */
    @SerializedName("group_id")
    public int groupId;

    /**
     * Public and outside the constructor; hasHomework reads questionIds to decide whether homework
     * exists.
     */
    public List<Long> questionIds;
    public List<Paragraph> paragraphs;

    /**
     * Leaves every field null, so each defaulting getter returns its default until a value is set.
     */
    public DBLesson() {
    }

    /**
     * Sets only id; all other fields stay null or take their initial values.
     */
    public DBLesson(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position, so a caller must pass them in exactly this order;
     * swapping two arguments of the same type, such as lesson_id and course_id, compiles but
     * stores them in the wrong fields.
     */
    public DBLesson(Long id, Integer userId, Integer lesson_id, Integer course_id, Integer order, String title, Integer duration, String draft, String url, String download_url, String pak_url, Integer status, Integer lessonType, Long publish_date, Integer isAddedToDownload, Integer state, String fileSavePath, String fileName, Long fileLength, Integer autoRename, Integer autoResume, Long progress, Long timeStamp, String className, String categoryName, Integer validCode, Integer homeworkProgress, Long createTime, Long updateTime, Integer is_prestudy, Integer study_progress, Integer can_download) {
        this.id = id;
        this.userId = userId;
        this.lesson_id = lesson_id;
        this.course_id = course_id;
        this.order = order;
        this.title = title;
        this.duration = duration;
        this.draft = draft;
        this.url = url;
        this.download_url = download_url;
        this.pak_url = pak_url;
        this.status = status;
        this.lessonType = lessonType;
        this.publish_date = publish_date;
        this.isAddedToDownload = isAddedToDownload;
        this.state = state;
        this.fileSavePath = fileSavePath;
        this.fileName = fileName;
        this.fileLength = fileLength;
        this.autoRename = autoRename;
        this.autoResume = autoResume;
        this.progress = progress;
        this.timeStamp = timeStamp;
        this.className = className;
        this.categoryName = categoryName;
        this.validCode = validCode;
        this.homeworkProgress = homeworkProgress;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.is_prestudy = is_prestudy;
        this.study_progress = study_progress;
        this.can_download = can_download;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getLesson_id() {
        // Though it returns Integer, the result is never null, since null becomes 0;
        // getSafeLesson_id gives the same value as an int.
        return lesson_id == null ? 0 : lesson_id;
    }

    public int getSafeLesson_id() {
        return lesson_id == null ? 0 : lesson_id.intValue();
    }

    public void setLesson_id(Integer lesson_id) {
        this.lesson_id = lesson_id;
    }

    public Integer getCourse_id() {
        return course_id == null ? 0 : course_id;
    }

    public int getSafeCourse_id() {
        return course_id == null ? 0 : course_id.intValue();
    }

    public void setCourse_id(Integer course_id) {
        this.course_id = course_id;
    }

    public Integer getOrder() {
        return order == null ? 0 : order;
    }

    public int getSafeOrder() {
        return order == null ? 0 : order.intValue();
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDuration() {
        return this.duration == null ? 0 : this.duration;
    }

    public int getSafeDuration() {
        return this.duration == null ? 0 : this.duration.intValue();
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDraft() {
        return this.draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownload_url() {
        return this.download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getPak_url() {
        return this.pak_url;
    }

    public void setPak_url(String pak_url) {
        this.pak_url = pak_url;
    }

    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public int getSafeStatus() {
        return status == null ? 0 : status.intValue();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLessonType() {
        // Unlike the other numeric getters, the default here is 1, not 0.
        return lessonType == null ? 1 : lessonType;
    }

    public int getSafeLessonType() {
        return lessonType == null ? 1 : lessonType.intValue();
    }

    public void setLessonType(Integer lessonType) {
        this.lessonType = lessonType;
    }

    public Long getPublish_date() {
        return this.publish_date;
    }

    /**
     * getPublish_date may return null, while this method returns 0 in that case.
     */
    public long getSafePublish_date() {
        return this.publish_date == null ? 0 : this.publish_date.longValue();
    }

    public void setPublish_date(Long publish_date) {
        this.publish_date = publish_date;
    }

    public Integer getIsAddedToDownload() {
        return isAddedToDownload == null ? 0 : isAddedToDownload;
    }

    public int getSafeIsAddedToDownload() {
        return isAddedToDownload == null ? 0 : isAddedToDownload.intValue();
    }

    public void setIsAddedToDownload(Integer isAddedToDownload) {
        this.isAddedToDownload = isAddedToDownload;
    }

    public Integer getState() {
        return state == null ? 0 : state;
    }

    public int getSafeState() {
        return state == null ? 0 : state.intValue();
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileLength() {
        return fileLength == null ? 0 : fileLength;
    }

    public long getSafeFileLength() {
        return fileLength == null ? 0 : fileLength.longValue();
    }

    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    public Integer getAutoRename() {
        return autoRename == null ? 0 : autoRename;
    }

    /**
     * The int value is widened to long, so a stored 1 comes back as 1L.
     */
    public long getSafeAutoRename() {
        return autoRename == null ? 0 : autoRename.intValue();
    }

    public void setAutoRename(Integer autoRename) {
        this.autoRename = autoRename;
    }

    public Integer getAutoResume() {
        return autoResume == null ? 0 : autoResume;
    }

    public long getSafeAutoResume() {
        return autoResume == null ? 0 : autoResume.intValue();
    }

    public void setAutoResume(Integer autoResume) {
        this.autoResume = autoResume;
    }

    public Long getProgress() {
        return progress == null ? 0 : progress;
    }

    public long getSafeProgress() {
        return progress == null ? 0 : progress.longValue();
    }

    public void setProgress(Long progress) {
        this.progress = progress;
    }

    public Long getTimeStamp() {
        return timeStamp == null ? 0 : timeStamp;
    }

    public long getSafeTimeStamp() {
        return timeStamp == null ? 0 : timeStamp.longValue();
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getValidCode() {
        return validCode == null ? 0 : validCode;
    }

    public int getSafeValidCode(){
        return validCode == null ? 0 : validCode.intValue();
    }

    public void setValidCode(Integer validCode) {
        this.validCode = validCode;
    }

    public Integer getHomeworkProgress() {
        return homeworkProgress == null ? 0 : homeworkProgress;
    }

    public int getSafeHomeworkProgress() {
        return homeworkProgress == null ? 0 : homeworkProgress.intValue();
    }

    public void setHomeworkProgress(Integer homeworkProgress) {
        this.homeworkProgress = homeworkProgress;
    }

    public Long getCreateTime() {
        // The 0l literal is boxed to Long, so a missing createTime reads as 0 rather than null.
        return createTime == null ? 0l : createTime;
    }

    public Long getUpdateTime() {
        return updateTime == null ? 0l : updateTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSafeCreateTime() {
        return createTime == null ? 0l : createTime.longValue();
    }

    public long getSafeUpdateTime() {
        return updateTime == null ? 0l : updateTime.longValue();
    }

    public String getSd_url() {
        return sd_url;
    }

    public String getHd_url() {
        return hd_url;
    }

    public String getMd_url() {
        return md_url;
    }

    public Integer getIs_prestudy() {
        return is_prestudy;
    }

    public void setIs_prestudy(Integer is_prestudy) {
        this.is_prestudy = is_prestudy;
    }

    /**
     * Unboxes is_prestudy implicitly and returns 0 when it is null; getIs_prestudy returns the raw
     * value.
     */
    public int getSafeIsPreStudy() {
        return is_prestudy == null ? 0 : is_prestudy;
    }

    public Integer getStudy_progress() {
        return study_progress;
    }

    public void setStudy_progress(Integer study_progress) {
        this.study_progress = study_progress;
    }

    public int getSafeStudyProgress() {
        return study_progress == null ? 0 : study_progress.intValue();
    }

    public Integer getCan_download() {
        return can_download;
    }

    public void setCan_download(Integer can_download) {
        this.can_download = can_download;
    }

    /**
     * Returns 0 for a null can_download, while getCan_download returns the raw value, possibly
     * null.
     */
    public int getSafeCanDownload() {
        return can_download == null ? 0 : can_download.intValue();
    }

    /**
     * Returns false for both a null list and an empty list; one or more question ids makes it
     * true.
     */
    public boolean hasHomework() {
        return questionIds != null && questionIds.size() > 0;
    }

    @Override
    public String toString() {
        // Writes fields as name=value pairs, putting single quotes around String fields; null
        // fields print as null. sd_url, hd_url, md_url, study_progress, can_download, groupId,
        // questionIds and paragraphs are not printed.
        final StringBuilder sb = new StringBuilder("DBLesson{");
        sb.append("id=").append(id);
        sb.append(", userId=").append(userId);
        sb.append(", lesson_id=").append(lesson_id);
        sb.append(", course_id=").append(course_id);
        sb.append(", order=").append(order);
        sb.append(", title='").append(title).append('\'');
        sb.append(", duration=").append(duration);
        sb.append(", draft='").append(draft).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", download_url='").append(download_url).append('\'');
        sb.append(", pak_url='").append(pak_url).append('\'');
        sb.append(", status=").append(status);
        sb.append(", lessonType=").append(lessonType);
        sb.append(", publish_date=").append(publish_date);
        sb.append(", isAddedToDownload=").append(isAddedToDownload);
        sb.append(", state=").append(state);
        sb.append(", fileSavePath='").append(fileSavePath).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", fileLength=").append(fileLength);
        sb.append(", autoRename=").append(autoRename);
        sb.append(", autoResume=").append(autoResume);
        sb.append(", progress=").append(progress);
        sb.append(", timeStamp=").append(timeStamp);
        sb.append(", className='").append(className).append('\'');
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", validCode=").append(validCode);
        sb.append(", homeworkProgress=").append(homeworkProgress);
        sb.append(", createTime=").append(createTime);
        sb.append(", updateTime=").append(updateTime);
        sb.append(", select=").append(select);
        sb.append(", is_prestudy=").append(is_prestudy);
        sb.append('}');
        return sb.toString();
    }
}
