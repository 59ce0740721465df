/*
 * Glide DataFetcher that downloads one GlideUrl with OkHttp and hands Glide the response body as
 * an InputStream. loadData makes a blocking request that carries the URL's headers, and keeps the
 * response body and stream in fields. cleanup closes both once Glide is done reading. getId
 * returns the URL's cache key, which Glide uses for caching.
 */
package zaltenex.com.mobileclass.utils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl url;
    /**
     * Both fields are set by loadStream and closed by cleanup; they stay null if the request never
     * ran.
     */
    private InputStream stream;
    private ResponseBody responseBody;


    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (responseBody != null) {
            try {
                responseBody.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    @Override
    public void cancel() {
        return;
    }

    @Override
    public String getId() {
        return url.getCacheKey();
    }

    public InputStream loadStream(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // execute() blocks the calling thread until the response headers arrive; Glide calls
        // loadData from a background thread.
        Response response = client.newCall(request).execute();

        // The body is stored before the status check, so cleanup can still close it when the
        // failure IOException is thrown.
        responseBody = response.body();

        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        // The body stream is wrapped together with the reported length, which OkHttp gives as -1
        // when the server sends none.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }
}
