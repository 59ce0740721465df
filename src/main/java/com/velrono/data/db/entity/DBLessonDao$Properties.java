package com.velrono.data.db.entity;

import de.greenrobot.dao.Property;

/**
 * Column descriptors for building queries on DBLESSON.
 */
public class DBLessonDao$Properties {
    /**
     * The first argument is the column position and must match createTable's order, the cursor
     * offsets and the bind slot minus one. The boolean marks the primary key, which only "_id"
     * has. The last argument is the SQL column name used in generated WHERE and ORDER BY clauses.
     */
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
    public static final Property Lesson_id = new Property(2, Integer.class, "lesson_id", false, "LESSON_ID");
    public static final Property Course_id = new Property(3, Integer.class, "course_id", false, "COURSE_ID");
    /**
     * Its column name is an SQL keyword and needs quoting wherever it is written into raw SQL by
     * hand.
     */
    public static final Property Order = new Property(4, Integer.class, "order", false, "ORDER");
    public static final Property Title = new Property(5, String.class, "title", false, "TITLE");
    public static final Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
    public static final Property Draft = new Property(7, String.class, "draft", false, "DRAFT");
    public static final Property Url = new Property(8, String.class, "url", false, "URL");
    public static final Property Download_url = new Property(9, String.class, "download_url", false, "DOWNLOAD_URL");
    public static final Property Pak_url = new Property(10, String.class, "pak_url", false, "PAK_URL");
    public static final Property Status = new Property(11, Integer.class, "status", false, "STATUS");
    public static final Property LessonType = new Property(12, Integer.class, "lessonType", false, "LESSON_TYPE");
    public static final Property Publish_date = new Property(13, Long.class, "publish_date", false, "PUBLISH_DATE");
    public static final Property IsAddedToDownload = new Property(14, Integer.class, "isAddedToDownload", false, "IS_ADDED_TO_DOWNLOAD");
    public static final Property State = new Property(15, Integer.class, "state", false, "STATE");
    public static final Property FileSavePath = new Property(16, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
    public static final Property FileName = new Property(17, String.class, "fileName", false, "FILE_NAME");
    /**
     * Long-typed properties hold values read with getLong, while Integer ones are read with
     * getInt. Changing a type here without changing readEntity would mismatch the two.
     */
    public static final Property FileLength = new Property(18, Long.class, "fileLength", false, "FILE_LENGTH");
    public static final Property AutoRename = new Property(19, Integer.class, "autoRename", false, "AUTO_RENAME");
    public static final Property AutoResume = new Property(20, Integer.class, "autoResume", false, "AUTO_RESUME");
    public static final Property Progress = new Property(21, Long.class, "progress", false, "PROGRESS");
    public static final Property TimeStamp = new Property(22, Long.class, "timeStamp", false, "TIME_STAMP");
    public static final Property ClassName = new Property(23, String.class, "className", false, "CLASS_NAME");
    public static final Property CategoryName = new Property(24, String.class, "categoryName", false, "CATEGORY_NAME");
    public static final Property ValidCode = new Property(25, Integer.class, "validCode", false, "VALID_CODE");
    public static final Property HomeworkProgress = new Property(26, Integer.class, "homeworkProgress", false, "HOMEWORK_PROGRESS");
    public static final Property CreateTime = new Property(27, Long.class, "createTime", false, "CREATE_TIME");
    public static final Property UpdateTime = new Property(28, Long.class, "updateTime", false, "UPDATE_TIME");
    public static final Property Is_prestudy = new Property(29, Integer.class, "is_prestudy", false, "IS_PRESTUDY");
    public static final Property Study_progress = new Property(30, Integer.class, "study_progress", false, "STUDY_PROGRESS");
    public static final Property Can_download = new Property(31, Integer.class, "can_download", false, "CAN_DOWNLOAD");
}
