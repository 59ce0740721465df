/*
 * Course API answer whose data is a list of articles.
 */
package com.velrono.data.server.response;

import com.velrono.data.server.entity.Article;

import java.util.List;

public class ArticleRes extends BaseRes {

    public List<Article> data;
}
