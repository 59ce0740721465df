/*
 * Holds one task in a tutoring phase: its type, pattern, linked lesson and course, status, time
 * window and optional knowledge points.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 私塾阶段中的任务，视频任务可带知识点
 */
public class PrivateSchoolTask extends BaseEntity {

    public int id;
    public String name;

    // 0 视频, 2 试卷, 3 答疑, 6 直播, 7 资料
    public int type;
    public int pattern;
    public int lessonId;
    public int courseId;

    // 2 为已完成
    public int status;
    public long startTime;
    public long endTime;
    /**
     * Each KnowledgeDto carries its own lessonId and courseId, separate from the task's.
     */
    public List<KnowledgeDto> mKnowledgeDtos;

    public static class KnowledgeDto extends BaseEntity {
        public int id;
        public String name;
        public int lessonId;
        public int courseId;
    }
}
