/*
 * Groups the phases of a tutoring program under one subject category. Each TutorPhase has an id, a
 * name, a time window and a task count. Progress reads from count and complete, for example 3
 * complete of 8.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 私塾的学习阶段，按科目分组
 */
public class Phase extends BaseEntity {

    public int categoryId;
    public String categoryName;
    public List<TutorPhase> mTutorPhases;

    public static class TutorPhase extends BaseEntity {
        public int id;
        public String name;
        public long startTime;
        public long endTime;
        public TutorStudentTaskCount mTutorStudentTaskCount;
    }

    // 阶段内的任务数与已完成数
    public static class TutorStudentTaskCount extends BaseEntity {
        public int count;
        public int complete;
    }
}
