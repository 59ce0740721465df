/*
 * Serializable article entry with public fields. Several values, such as numbers, tags and
 * sub_type, are kept as plain strings.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.io.Serializable;

/**
 * 文章
 */

public class Article extends BaseEntity implements Serializable {

    public int id;
    public String title;
    public String sub_title;
    public String teacher;
    public String cover;
    public String numbers;
    public String qq;
    public String url;
    public String sub_type;
    public String tags;
}
