package com.velrono.data;

import com.squareup.okhttp.OkHttpClient;
import com.zaltenex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Starts the server replacement once on loopback and points the data layer at it, as the app's
 * setting kaota.server does.
 */
public class LocalServer {

    private static StubServer server;

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("kaota.server", server.getBaseUrl());
        }
        return server;
    }

    /** Inits DataApiFactory the way the Application does, with every host on the local server. */
    public static DataApiFactory initData() throws IOException {
        String base = get().getBaseUrl();
        OkHttpClient client = new OkHttpClient();
        DataApiFactory factory = DataApiFactory.getInstance();
        factory.initDbApi(RuntimeEnvironment.getApplication());
        factory.initServerApi(client, null, base, base, "kaota", "1.0", null);
        factory.initUserApi(client, "kaota", base, null, null);
        return factory;
    }
}
