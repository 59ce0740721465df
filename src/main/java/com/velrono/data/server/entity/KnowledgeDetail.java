/*
 * Holds a knowledge point's micro-lesson: its video address, title and group, plus the ids of its
 * questions.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 知识点微课
 */
public class KnowledgeDetail extends BaseEntity {

    // 视频地址
    public String url;
    public String title;
    public int groupId;

    // 知识点的题目
    public List<Long> questionIds;
}
