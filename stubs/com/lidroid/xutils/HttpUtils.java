// Stand-in for the customised xUtils 2 fork (com.lidroid.xutils), which no registry serves. Only the
// members the app calls: a resumable file download over HTTP on a small thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static int poolSize = 3;
    private static ExecutorService executor;

    public HttpUtils configRequestThreadPoolSize(int size) {
        poolSize = size > 0 ? size : poolSize;
        return this;
    }

    /**
     * Downloads url into target for the lesson lessonId, sending the user's token. With autoResume
     * an existing file is continued with a Range request. startNow false only makes a waiting
     * handler.
     */
    public HttpHandler<File> download(int lessonId, String token, String url, String target, boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callBack, boolean startNow) {
        String sep = url.contains("?") ? "&" : "?";
        HttpHandler<File> handler = new HttpHandler<>(url + sep + "lid=" + lessonId + "&zaltenex_token=" + token,
                target, autoResume, autoRename, callBack);
        if (startNow) {
            executor().execute(handler);
        }
        return handler;
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        return executor;
    }
}
