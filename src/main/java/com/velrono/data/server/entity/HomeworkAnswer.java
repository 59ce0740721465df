package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 用户作答，以 json 保存并提交
 */
public class HomeworkAnswer extends BaseEntity {
    public long question_id;
    public long topic_id;
    // 所选选项 id，逗号分隔
    public String options_id;
    // 所选选项序号，如 "AC"
    public String answer;
}
