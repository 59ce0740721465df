/*
 * Holds one course entry: its class id, name, both category names and its Course, plus a selection
 * flag that is kept only locally.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 已下载页中的一门课程
 */
public class Classroom extends BaseEntity {

    public int classId;
    public String name;
    public String category_name;
    public String second_category_name;
    public Course course;

    // 编辑模式下的选中状态
    public boolean select;
}
