/*
 * Holds the id of one paragraph and its start point in the lesson video.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 课时段落
 */
public class Paragraph extends BaseEntity {

    public int id;

    // 段落在视频中的位置（秒）
    public int point;
}
