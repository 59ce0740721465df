/*
 * Builds GET requests for the exam time, banner and index endpoints through the injected IHqHttp
 * client. Each method joins its path onto the base URL, starts from a fresh common parameter
 * table, adds its arguments with Hashtable.put and calls httpClient.get with the response class.
 * No call sends a user token.
 */
package com.velrono.data.server.impl;

import android.support.annotation.NonNull;

import com.velrono.data.server.response.ExamTimeRes;
import com.velrono.data.server.response.HomeBannerRes;
import com.velrono.data.server.response.IndexRes;
import com.zaltenex.android.hqdns.IHqHttp;

import java.util.Hashtable;

import retrofit.http.Query;

public class ServerApiRetrofitImpl implements IServerApiRetrofit {
    private IHqHttp httpClient;
    private String appVersion;
    private String appId;
    private String baseUrl;

    public ServerApiRetrofitImpl(IHqHttp httpClient, String appVersion, String appId, String baseUrl) {
        this.httpClient = httpClient;
        this.appVersion = appVersion;
        this.appId = appId;
        // Only null selects this class's own default host; any other value is used as given.
        this.baseUrl = baseUrl != null ? baseUrl : "https://io-api.example";
    }

    private String buildUrl(@NonNull String path) {
        return baseUrl + path;
    }

    private Hashtable<String, String> buildCommonParams() {
        Hashtable<String, String> paramsMap = new Hashtable<String, String>();
        paramsMap.put("_os", "1");
        paramsMap.put("_t", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("_v", appVersion);
        paramsMap.put("_appid", appId);
        // org_id here is 2 rather than the 28 used by the course API class, so requests from the
        // two classes carry different values.
        paramsMap.put("org_id", String.valueOf(2));

        return paramsMap;
    }

    @Override
    public ExamTimeRes getExamTime(@Query("id") int cateId) throws Exception {
        String url = buildUrl("/mobile/v1/exam/time");
        Hashtable<String, String> paramsMap = buildCommonParams();

        // cateId is sent under the key id; appVersion and appId must be non-null, because
        // Hashtable rejects null values.
        paramsMap.put("id", String.valueOf(cateId));

        return httpClient.get(url, paramsMap, ExamTimeRes.class);
    }

    @Override
    public HomeBannerRes getHomeBanner(@Query("examid") int examId, @Query("limit") int limit, @Query("pos") int pos) throws Exception {
        // All three arguments are ints, so examid, limit and pos are always present.
        String url = buildUrl("/mobile/v2/banner/gets");
        Hashtable<String, String> paramsMap = buildCommonParams();

        paramsMap.put("examid", String.valueOf(examId));
        paramsMap.put("limit", String.valueOf(limit));
        paramsMap.put("pos", String.valueOf(pos));

        return httpClient.get(url, paramsMap, HomeBannerRes.class);
    }

    @Override
    public IndexRes getIndex(@Query("examid") int examId) throws Exception {
        String url = buildUrl("/mobile/v2/index/gets");
        Hashtable<String, String> paramsMap = buildCommonParams();

        paramsMap.put("examid", String.valueOf(examId));

        return httpClient.get(url, paramsMap, IndexRes.class);
    }
}
