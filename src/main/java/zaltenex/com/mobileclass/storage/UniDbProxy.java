/*
 * Defines the app's SQLite database: the file name and schema version passed to DbProxy, the
 * create statements, the table list and the step-by-step upgrades from older versions. One
 * instance is created lazily and shared by every UniBaseStorage subclass. The create statements
 * already describe the version 9 schema, while upgradeTables brings an older schema to the same
 * shape one version at a time, so the two must be changed together.
 */
package zaltenex.com.mobileclass.storage;

import android.database.sqlite.SQLiteDatabase;

import com.lorsato.storage.DbProxy;

/**
 *
 * desc : 应用数据库代理
 */
public class UniDbProxy extends DbProxy{

    /**
     * Single instance returned by getInstance.
     */
    private static UniDbProxy instance;

    private UniDbProxy() {
        // 9 is the newest schema version; raising it needs a case for the previous number in
        // upgradeTables, e.g. moving to 10 needs case 9.
        super("com_qa.db", 9);
    }

    public static UniDbProxy getInstance() {
        if (instance == null) {
            // Created on the first call; the private constructor keeps other code from making
            // more.
            instance = new UniDbProxy();
        }
        return instance;
    }

    @Override
    protected void upgradeTables(SQLiteDatabase db, int oldVer, int newVer) {
        // Equal versions leave nothing to migrate.
        if (oldVer != newVer) {
            // Step i upgrades version i to i+1; from oldVer 6 to newVer 9 the loop runs cases 6, 7
            // and 8 in that order.
            for(int i = oldVer;i<newVer;i++){
                // Cases are listed newest first, but the switch jumps straight to the matching
                // value, so only the loop sets the order; each case ends with continue, so none
                // falls through.
                switch (i){
                    default:
                        // Versions without a case, such as 0 and 1, need no change.
                        continue;
                    case 8:
                        // Adds the show_priority column that the courses create statement already
                        // contains.
                        db.execSQL("ALTER TABLE courses ADD COLUMN show_priority REAL");
                        continue;
                    case 7:
                        // Dropping and recreating discards existing play records; the new table
                        // matches the create statement, with primary key (classId, userId).
                        db.execSQL("drop table lesson_play_recorder");
                        db.execSQL("CREATE TABLE lesson_play_recorder(classId INT NOT NULL ,lessonId INT NOT NULL,examId INT NOT NULL,userId INT NOT NULL,position INT NOT NULL,name TEXT,subjectName TEXT,courseName TEXT,watchTime INTEGER,watchType INTEGER,PRIMARY KEY(classId,userId))");
                        //qa_categories表添加sort列，并清空该表数据
                        db.execSQL("ALTER TABLE qa_categories ADD COLUMN sort INT");
                        // Rows saved before the sort column existed are removed rather than kept
                        // with an empty sort.
                        db.execSQL("DELETE from qa_categories");
                        continue;
                    case 6:
                        // This column and course_type in the next case also appear in the create
                        // statement, so new and upgraded databases end up alike.
                        db.execSQL("ALTER TABLE courses ADD COLUMN resource INT");
                        continue;
                    case 5:
                        db.execSQL("ALTER TABLE courses ADD COLUMN course_type INT");
                        continue;
                    case 4:
                        // if not exists leaves this step harmless when the table is already there.
                        db.execSQL("CREATE TABLE if not exists announce(announceId INT NOT NULL,title TEXT,content TEXT,push_time INTEGER,pull_time INTEGER,is_readed INT,is_pop INT,userId INT,PRIMARY KEY(announceId,userId))");
                        continue;
                    case 3:
                        db.execSQL("ALTER TABLE courses ADD COLUMN is_expired INT");
                        db.execSQL("ALTER TABLE courses ADD COLUMN sign_status INT");
                        // lessons_cache is rebuilt with the columns and key of its create
                        // statement, discarding cached lessons.
                        db.execSQL("drop table lessons_cache");
                        db.execSQL("CREATE TABLE if not exists lessons_cache (" +
                                "lessonId INT NOT NULL" +
                                ",classId INT" +
                                ",title TEXT" +
                                ",download_url TEXT" +
                                "," + "isAddedToDownload INT" +
                                ",state INT" +
                                ",sort_number INT" +
                                ",status INT" +
                                ",publish_date TEXT"+
                                ",userId INT" +
                                ",PRIMARY KEY(lessonId,classId,userId))"
                        );
                        continue;
                    case 2:
                        // No type is given for duration; SQLite accepts a column without a
                        // declared type.
                        db.execSQL("ALTER TABLE video_record ADD COLUMN duration");
                        continue;
                }
            }
        }
    }

    @Override
    protected String[] getCreateStatements() {
        // Statements for the current schema, each guarded by if not exists; they already contain
        // every column added in upgradeTables, so a database created from them is at version 9.
        return new String[]{
//                课程表信息
                "CREATE TABLE if not exists lessons (" +
                "lessonId INT NOT NULL" +
                ",json TEXT" +
                ",classId INT" +
                ",PRIMARY KEY(lessonId,classId))",
//                分类信息
                "CREATE TABLE if not exists qa_categories (" +
                        "id INT NOT NULL" +
                ",json TEXT" +
                ",parentId INT" +
                ",level INT" +
                ",sort INT" +
                ",PRIMARY KEY(id))",
//                我的课程信息
                "CREATE TABLE if not exists courses (" +
                "courseId INT NOT NULL" +
                ",userId INT" +
                ",name TEXT" +
                ",first_category INT" +
                ",second_category INT" +
                ",category_id INT" +
                ",class_type INT" +
                ",category_name TEXT" +
                ",second_category_name TEXT" +
                ",start_time TEXT" +
                ",end_time TEXT" +
                ",is_expired INT" +
                ",sign_status INT" +
                ",course_type INT" +
                ",resource INT" +
                ",show_priority real"+
                ",PRIMARY KEY(courseId,userId))",
                "CREATE TABLE if not exists lessons_cache (" +
                        "lessonId INT NOT NULL" +
                        ",classId INT" +
                        ",title TEXT" +
                        ",download_url TEXT" +
                        "," + "isAddedToDownload INT" +
                        ",state INT" +
                        ",sort_number INT" +
                        ",status INT" +
                        ",publish_date TEXT"+
                        ",userId INT" +
                        ",PRIMARY KEY(lessonId,classId,userId))",
                //课时计时
                "CREATE TABLE if not exists lesson_timekeeper (" +
                        "lessonId INT NOT NULL" +
                        ",json TEXT" +
                        ",userId TEXT" +
                        ",PRIMARY KEY(lessonId,userId))",
                "CREATE TABLE if not exists lesson_play_recorder(classId INT NOT NULL ,lessonId INT NOT NULL,examId INT NOT NULL,userId INT NOT NULL,position INT NOT NULL,name TEXT,subjectName TEXT,courseName TEXT,watchTime INTEGER,watchType INTEGER,PRIMARY KEY(classId,userId))",
                //按url缓存的json数据
                "CREATE TABLE if not exists home_data(" +
                "url TEXT PRIMARY KEY NOT NULL" +
                ",json TEXT " +
                ")",
             //视频的播放进度
                "CREATE TABLE if not exists video_record(" +
                        "lessonId INT PRIMARY KEY NOT NULL"+
                ",position INT NOT NULL" +
                ",duration INT" +
                ")",
                //视频日志
                "CREATE TABLE if not exists video_log(" +
                        "second_category INT NOT NULL" +
                        ",userId INT" +
                        ",json TEXT" +
                        ",PRIMARY KEY(second_category,userId))",
                //考试时间
                "CREATE TABLE if not exists exam_time(" +
                        "second_category INT NOT NULL" +
                        ",userId INT" +
                        ",json TEXT" +
                        ",PRIMARY KEY(second_category,userId))",
                //公告
                "CREATE TABLE if not exists announce(" +
                        "announceId INT NOT NULL" +
                        ",title TEXT" +
                        ",content TEXT" +
                        ",push_time INTEGER" +
                        ",pull_time INTEGER" +
                        ",is_readed INT" +
                        ",is_pop INT" +
                        ",userId INT" +
                        ",PRIMARY KEY(announceId,userId))",
        };
    }

    @Override
    protected String[] getTableNames() {
        // Names the same eleven tables as getCreateStatements, in a different order; the two lists
        // have to stay in step.
        return new String[] {
                //课程表信息
                "lessons",
                //我的课程信息
                "courses",
                //分类信息
                "qa_categories",
                //课程表信息缓存
                "lessons_cache",
                //课时计时
                "lesson_timekeeper",
                //课程播放记录
                "lesson_play_recorder",
                //按url缓存的json数据
                "home_data",
                //视频的播放进度
                "video_record",
                //视频日志
                "video_log",
                //考试时间
                "exam_time",
                //公告
                "announce"
        };
    }
}
