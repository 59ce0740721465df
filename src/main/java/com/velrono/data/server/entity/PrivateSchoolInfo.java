/*
 * Summarizes a tutoring class: its sign status, start time, second category and a classes string.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 私塾班信息
 */
public class PrivateSchoolInfo extends BaseEntity {

    // 签约状态，2 为已签约
    public int signStatus;

    // 开课时间
    public long startTime;

    public int secondCategory;
    public String classes;
}
