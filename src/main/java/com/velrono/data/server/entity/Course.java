/*
 * Serializable course entry that can nest. children holds sub-courses, course holds one embedded
 * course, and level records depth. resource defaults to 0, which equals RESOURCE_BUY, until it is
 * set. Sorting goes through compareTo, which looks only at second_category.
 */
package com.velrono.data.server.entity;

import android.support.annotation.NonNull;

import com.velrono.data.server.entity.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程信息
 */
public class Course extends BaseEntity implements Serializable, Comparable<Course> {

    // 观看记录类型
    public static final int TYPE_RECOED = 0;

    // 历史直播
    public static final int TYPE_LIVE_HISTORY = 1;

    // 白名单类型
    public static final int RESOURCE_WHITE_LIST = 1;

    // 可试听类型
    public static final int RESOURCE_TRY = 2;

    // 可购买类型
    public static final int RESOURCE_BUY = 0;

    // 课程ID
    public int course_id;

    /**
     * 大类
     */
    public int first_category;

    /**
     * 二级分类
     */
    public int second_category;

    /**
     * 二级分类名称
     */
    public String second_category_name;

    // 课程名字
    public String name;

    // 课程开始时间
    public long start_time;

    // 课程结束时间
    public long end_time;

    public int category_id;
    public String category_name;

    // 在展示时候的优先级
    public double show_priority;

    // 过期状态
    public int is_expired;

    // 签到状态
    public int sign_status;

    // 选课用
    public boolean isChecked;

    // 资源类型，见 RESOURCE_BUY / RESOURCE_WHITE_LIST / RESOURCE_TRY
    public int resource;

    // 观看记录类型
    public int type;

    // 课程类型
    public int class_type;

    /**
     * Nesting depth. It is read and written through getLevel and setLevel as well as directly as a
     * public field.
     */
    public int level;

    /**
     * Public, and also reachable through getChildren and setChildren. Both paths share the same
     * list reference.
     */
    public List<Course> children;


    // 嵌套课程
    public Course course;

    public List<Course> getChildren() {
        return children;
    }

    public void setChildren(List<Course> children) {
        this.children = children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int compareTo(@NonNull Course o) {
        // Orders ascending by second_category alone. For example, 3 against 5 gives -1, and two
        // courses with the same category give 0, so a stable sort such as Collections.sort keeps
        // their input order.
        return this.second_category > o.second_category ? 1 : this.second_category == o.second_category ? 0 : -1;
    }
}
