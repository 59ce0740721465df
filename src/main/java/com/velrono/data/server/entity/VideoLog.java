/*
 * Viewing summary: total and weekly watch time, the last course and lesson watched with its title,
 * and that lesson's start time as a long.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

public class VideoLog extends BaseEntity {

    /**
     * 所有观看时间
     */
    public long all_time;

    /**
     * 本周观看时间
     */
    public long week_time;

    // 最后一次观看的课程，课程ID
    public int latest_course_id;

    // 课程名字
    public String title;

    // 最后一次观看的课节ID
    public int latest_lesson_id;

    // 最后一次观看时间
    public long latest_lesson_start_time;
}
