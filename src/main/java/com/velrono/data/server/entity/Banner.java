package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 广告图
 */
public class Banner extends BaseEntity {

    // 图片地址
    public String path;

    // 跳转地址
    public String url;

    // 跳转方式
    public int redirectType;
}
