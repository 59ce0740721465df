package com.velrono.data;

import com.squareup.okhttp.HttpUrl;
import com.zaltenex.stubserver.StubServer;

import java.io.IOException;

/**
 * Starts the server replacement once on loopback, on the port of the app's setting kaota.server
 * (surefire sets it), so that Edu24App points the data layer at it.
 */
public class LocalServer {

    private static StubServer server;

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = StubServer.start(HttpUrl.parse(System.getProperty("kaota.server")).port());
        }
        return server;
    }
}
