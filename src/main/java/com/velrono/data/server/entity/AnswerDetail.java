/*
 * Server record of one answer to one topic, with its grading: whether it is right, its score, the
 * teacher's comment and time, and the grading pictures.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 作答结果与批改
 */
public class AnswerDetail extends BaseEntity {

    public long id;
    public long sumId;
    public long uid;
    public long questionId;
    public long topicId;
    public long optionsId;

    // 1 为答对
    public int isRight;
    public double score;

    // 批改老师
    public long tuid;
    public String comment;
    public long commentTime;

    // 批改图片
    public List<String> pic;
}
