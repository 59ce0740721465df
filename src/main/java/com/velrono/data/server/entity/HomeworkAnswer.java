package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 用户作答，以 json 保存并提交
 */
public class HomeworkAnswer extends BaseEntity {
}
