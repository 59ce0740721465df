package zaltenex.com.mobileclass.data;

import com.velrono.data.server.entity.PrivateSchoolTask;

/**
 * One row of a private school task list: a task (levelType 1) or one of its knowledge points
 * (levelType 2). lineType: 0 last row, 1 line on to the next task, 2 line on to the task's
 * knowledge points, 3 line on to the next knowledge point.
 */
public class PrivateSchoolTypeBean {
    public int levelType;
    public int lineType;
    public String name;

    // 0 视频, 2 试卷, 3 答疑, 6 直播, 7 资料
    public int type;
    public int pattern;
    public int taskId;
    public int lessonId;
    public int courseId;
    public int knowledgeId;

    // 2 为已完成
    public int status;
    public long startTime;
    public long endTime;

    public void initValue(PrivateSchoolTask task) {
        name = task.name;
        type = task.type;
        pattern = task.pattern;
        taskId = task.id;
        lessonId = task.lessonId;
        courseId = task.courseId;
        status = task.status;
        startTime = task.startTime;
        endTime = task.endTime;
    }

    public void initValue(PrivateSchoolTask task, PrivateSchoolTask.KnowledgeDto knowledge) {
        initValue(task);
        levelType = 2;
        name = knowledge.name;
        knowledgeId = knowledge.id;
        lessonId = knowledge.lessonId;
        courseId = knowledge.courseId;
    }
}
