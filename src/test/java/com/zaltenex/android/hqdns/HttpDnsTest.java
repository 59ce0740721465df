/*
 * Tests the DNS and channel helpers against the StubServer: IpServer lookups and the cache they
 * leave in preference.common, CPSSDK deep-link storage, IpServer recovery after failures,
 * DnsInterceptor's last timeout, and HttpDnsImpl's address switching. The lookup address comes
 * from the kaota.server system property, so the test that changes it restores it in a finally
 * block.
 */
package com.zaltenex.android.hqdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.velrono.data.LocalServer;
import com.zaltenex.android.cpssdk.AdInfo;
import com.zaltenex.android.cpssdk.CPSPref;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.hqdns.impl.HttpDnsImpl;
import com.zaltenex.android.hqdns.internal.IpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @Test
    public void ipServerAnswersFromTheSettingAndCachesTheHost() throws Exception {
        LocalServer.get();
        Context context = RuntimeEnvironment.getApplication();
        IpServer server = new IpServer(context, "1.0", "kaota", 3);
        // The server answers the lookup with loopback as the only address.
        assertEquals(Collections.singletonList("127.0.0.1"), server.fetchIps("course-api.example"));
        // The result is cached under "host_ip_" plus the host name.
        assertTrue(context.getSharedPreferences("preference.common", Context.MODE_PRIVATE)
                .contains("host_ip_course-api.example"));
    }

    @Test
    public void deepLinkWithThePaySchemeIsStored() throws Exception {
        LocalServer.get();
        Context context = RuntimeEnvironment.getApplication();
        CPSSDK sdk = CPSSDK.getInstance();
        sdk.init(context, "kaota", "kaota", null);
        // For channel "kaota" the ad page URL ends in "/ad/kaota".
        assertTrue(sdk.fetchAdPageUrl(new OkHttpClient(), "kaota").endsWith("/ad/kaota"));

        // A scheme other than "kaota" is ignored, so chid stays null.
        sdk.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open?chid=9&adid=8")));
        assertEquals(null, CPSPref.load(context).data.adLastCall.chid);
        sdk.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("kaota://open?chid=7&adid=3")));
        AdInfo stored = CPSPref.load(context);
        assertNotNull(stored);
        // The matching scheme stores the query values chid and adid as strings.
        assertEquals("7", stored.data.adLastCall.chid);
        assertEquals("3", stored.data.adLastCall.adid);
    }

    /** After lookups fail while the server is down, the same IpServer asks the server again once it is back. */
    @Test
    public void ipServerAsksAgainAfterFailures() throws Exception {
        LocalServer.get();
        String setting = System.getProperty("kaota.server");
        int closedPort;
        // Binds a free port and closes it at once, leaving a port on which connections are
        // expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        IpServer server = new IpServer(RuntimeEnvironment.getApplication(), "1.0", "kaota", 3);
        try {
            System.setProperty("kaota.server", "http://127.0.0.1:" + closedPort);
            // A lookup that cannot reach the server returns null.
            assertNull(server.fetchIps("course-api.example"));
        } finally {
            System.setProperty("kaota.server", setting);
        }
        // The same instance succeeds once the setting points back at the server, so the earlier
        // failures do not block later lookups.
        assertEquals(Collections.singletonList("127.0.0.1"), server.fetchIps("course-api.example"));
    }

    /** A request whose every attempt times out ends in the timeout, not in a null response. */
    @Test
    public void dnsInterceptorRethrowsTheLastTimeout() throws Exception {
        // The socket accepts connections through its backlog but never answers, so each read runs
        // into the 200 ms timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(200, TimeUnit.MILLISECONDS);
            client.interceptors().add(new OkHttpHelper.DnsInterceptor(2));
            Request request = new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build();
            try {
                // SocketTimeoutException is an InterruptedIOException, so the read timeout is
                // caught here.
                client.newCall(request).execute();
                fail("no response was expected");
            } catch (InterruptedIOException expected) {
                // the read timeout of the last attempt
            }
        }
    }

    /** A host switched away from its first address keeps resolving to the address it was switched to. */
    @Test
    public void switchedAddressIsTheOneResolvedAfterwards() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds the cache in the JSON shape the lookup stores, with two addresses and a timestamp
        // of now.
        context.getSharedPreferences("preference.common", Context.MODE_PRIVATE).edit()
                .putString("host_ip_media.example", "{\"hosts\":[{\"host\":\"media.example\",\"iplist\":[\"10.0.0.1\",\"10.0.0.2\"]}]}")
                .putLong("host_ip_media.example_time", System.currentTimeMillis()).commit();
        // The resolver HQDns wraps, on this test's preferences rather than the first test's
        HttpDnsImpl dns = new HttpDnsImpl(context, "kaota", "1.0");
        // 30 minutes is 1,800,000 ms, so the seeded entry counts as fresh and no lookup is made.
        dns.setTtl(30 * 60 * 1000);
        dns.addHost("media.example");
        // Resolves to the first address in the list. resolveAndSwitch moves to the second, and
        // later resolveIp calls keep returning it.
        assertEquals("10.0.0.1", dns.resolveIp("media.example"));
        assertEquals("10.0.0.2", dns.resolveAndSwitch("media.example"));
        assertEquals("10.0.0.2", dns.resolveIp("media.example"));
    }
}
