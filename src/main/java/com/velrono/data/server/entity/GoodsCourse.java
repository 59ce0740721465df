/*
 * Holds the lesson id and title of one product lesson that can be previewed.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 商品中可试听的课节
 */
public class GoodsCourse extends BaseEntity {

    public int lesson_id;
    public String title;
}
