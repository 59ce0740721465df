/*
 * Retrofit interface declaring synchronous GET calls for exam time, home banners and the index
 * page; each method returns its parsed response object directly and declares Exception for
 * failures.
 */
package com.velrono.data.server.impl;

import com.velrono.data.server.response.ExamTimeRes;
import com.velrono.data.server.response.HomeBannerRes;
import com.velrono.data.server.response.IndexRes;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 请求http接口
 * <p>
 * 定义接口、接口对应的url、及请求方式
 */
public interface IServerApiRetrofit {

    @GET("/mobile/v1/exam/time")
    ExamTimeRes getExamTime(@Query("id") int id) throws Exception;

    /**
     * The Java parameter type is sent under the query key pos, not type.
     */
    @GET("/mobile/v2/banner/gets")
    HomeBannerRes getHomeBanner(@Query("examid") int examId, @Query("limit") int limit, @Query("pos") int type) throws Exception;

    @GET("/mobile/v2/index/gets")
    IndexRes getIndex(@Query("examid") int examId) throws Exception;

}
