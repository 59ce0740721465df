/*
 * Bundles one Article, one LiveClass and a banner list into a single entity; any of the three
 * stays null unless it is assigned.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

public class ArticleWrapper extends BaseEntity {

    public Article mArticle;

    public LiveClass mLiveClass;

    public List<Banner> mBannerList;
}
