/*
 * Sends GET and form POST requests through a supplied OkHttp client, adds optional headers and
 * query or form parameters from Hashtables, and decodes a successful body as JSON into the
 * requested class with Gson. A non-successful response is closed and turned into an
 * HqHttpException. The get and post interface methods delegate with no extra headers.
 */
package com.zaltenex.android.hqdns.impl;

import com.zaltenex.android.hqdns.DnsLog;
import com.zaltenex.android.hqdns.IHqHttp;
import com.zaltenex.android.hqdns.exception.HqHttpException;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.Hashtable;

public class HqHttpOkClientImpl implements IHqHttp {

    private OkHttpClient client;
    private Gson gson;

    /**
     * Requests go through whatever interceptors the given client carries.
     */
    public HqHttpOkClientImpl(OkHttpClient client) {
        this.client = client;
        gson = new Gson();
    }

    @Override
    public <T> T get(String url, Hashtable<String, String> query, Class<T>
            clazz) throws Exception {
        return getWithQuery(url, null, query, clazz);
    }

    public <T> T getWithQuery(String url, Hashtable<String, String> headers, Hashtable<String, String> query, Class<T> clazz) throws Exception {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (query != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            // Hashtable iteration order is not defined, so the order of the added query parameters
            // is not fixed either; addQueryParameter encodes each name and value.
            for (String key : query.keySet()) {
                builder.addQueryParameter(key, query.get(key));
            }
            httpUrl = builder.build();
        }
        Request.Builder builder = new Request.Builder();
        builder.url(httpUrl);
        if (headers != null) {
            for (String key : headers.keySet()) {
                // header replaces any earlier value under the same name, so each key yields one
                // header.
                builder.header(key, headers.get(key));
            }
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        // When response.isSuccessful() is false the body is not read, and an HqHttpException with the code
        // and message is thrown instead.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new HqHttpException(response.code(), response.message());
        }
        // string reads the whole body into memory and closes it.
        String result = response.body().string();
        DnsLog.logMessage("http-result:" + result);
        // Gson returns null for an empty body, so a caller may get null from a successful call.
        return gson.fromJson(result, clazz);
    }

    @Override
    public <T> T post(String url, Hashtable<String, String> params, Class<T> clazz) throws Exception {
        return postWithForm(url, null, params, clazz);
    }

    public <T> T postWithForm(String url, Hashtable<String, String> headers, Hashtable<String,
            String> params, Class<T> clazz) throws Exception {
        HttpUrl httpUrl = HttpUrl.parse(url);
        RequestBody requestBody = null;
        // Without params, requestBody stays null and builder.post is skipped.
        if (params != null) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
            requestBody = builder.build();
        }
        Request.Builder builder = new Request.Builder();
        builder.url(httpUrl);
        if (requestBody != null) {
            // With no form body the request keeps OkHttp's default GET method, so postWithForm
            // then sends a GET.
            builder.post(requestBody);
        }
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.header(key, headers.get(key));
            }
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();

        if (!response.isSuccessful()) {
            response.body().close();
            throw new HqHttpException(response.code(), response.message());
        }

        String result = response.body().string();
        DnsLog.logMessage("http-result:" + result);
        return gson.fromJson(result, clazz);
    }
}
