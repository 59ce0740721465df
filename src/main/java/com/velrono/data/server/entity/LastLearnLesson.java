/*
 * Wraps the most recently learned lesson; the nested LastLesson holds its lesson id, title and
 * watch time.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 最近学习的课节
 */
public class LastLearnLesson extends BaseEntity {

    public LastLesson lastLesson;

    public static class LastLesson extends BaseEntity {
        public int lesson_id;
        public String title;

        // 观看时间（毫秒）
        public long watchTime;
    }
}
