/*
 * Sets up app-wide services: on start it resolves a server base URL, builds one Retrofit ServerAPI
 * client shared through a static accessor, and lazily offers a three-thread pool. The URL comes
 * from the manifest's upgrade_url meta-data, then a kaota.server system property overrides it; a
 * fixed default covers a missing key, missing meta-data or a lookup failure.
 */
package com.yy.android.educommon.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yy.android.educommon.utils.ServerAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import retrofit.RestAdapter;

public abstract class CommonApp extends Application {
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable r) {
            return new Thread(r);
        }
    };
    private static ServerAPI serverApi;
    private ExecutorService executor;

    public static ServerAPI getServerApi() {
        // Null until onCreate has run.
        return serverApi;
    }

    public ExecutorService getExecutor() {
        // Created on first call and reused after that; work queued beyond three running tasks
        // waits.
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(3, threadFactory);
        }
        return this.executor;
    }

    @Override // android.app.Application
    public void onCreate() {
        String upgradeUrl;
        super.onCreate();
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData would come back null.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), 128).metaData;
            if (metaData == null) {
                upgradeUrl = "http://api.example/";
            } else {
                upgradeUrl = metaData.getString("upgrade_url", "http://api.example/");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            upgradeUrl = "http://api.example/";
        }
        // A run points every server at the loopback replacement through the kaota.server setting.
        upgradeUrl = System.getProperty("kaota.server", upgradeUrl);
        serverApi = new RestAdapter.Builder().setEndpoint(upgradeUrl).setLogLevel(RestAdapter.LogLevel.FULL).build().create(ServerAPI.class);
    }
}
