/*
 * Holds the IHqHttp passed at construction; the article interface it implements declares no
 * methods.
 */
package com.velrono.data.server.impl;

import com.zaltenex.android.hqdns.IHqHttp;

public class ArticleApiImpl implements IServerArticleApi {

    private IHqHttp hqHttp;

    public ArticleApiImpl(IHqHttp hqHttp) {
        this.hqHttp = hqHttp;
    }
}
