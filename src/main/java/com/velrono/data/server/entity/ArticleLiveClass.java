/*
 * Serializable live class recommended inside an article. It holds course and section ids, a stream
 * url, start and end times as longs, teacher and description text, and links.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.io.Serializable;

/**
 * 文章中推荐配置的直播课
 */
public class ArticleLiveClass extends BaseEntity implements Serializable {

    // 课程id
    public int exGoodId;

    // 课节id
    public int sectionId;

    public String sectionName;

    // 直播地址
    public String url;

    // 课程开始时间
    public long startTime;

    // 课程结束时间
    public long endTime;
    public String image;

    // 讲师名字
    public String teacherName;
    public String description;
    /**
     * Plain boolean flag stored with the class. Because it is a boolean it defaults to false.
     */
    public boolean isSummit;

    // 直播概述
    public String overview;
    public int courseId;
    public String categoryName;
    public String examinationUrlH5;
}
