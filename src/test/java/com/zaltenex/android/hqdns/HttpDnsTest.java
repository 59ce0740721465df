package com.zaltenex.android.hqdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.velrono.data.LocalServer;
import com.zaltenex.android.cpssdk.AdInfo;
import com.zaltenex.android.cpssdk.CPSPref;
import com.zaltenex.android.cpssdk.CPSSDK;
import com.zaltenex.android.hqdns.internal.IpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @Test
    public void ipServerAnswersFromTheSettingAndCachesTheHost() throws Exception {
        LocalServer.get();
        Context context = RuntimeEnvironment.getApplication();
        IpServer server = new IpServer(context, "1.0", "kaota", 3);
        assertEquals(Collections.singletonList("127.0.0.1"), server.fetchIps("course-api.example"));
        assertTrue(context.getSharedPreferences("preference.common", Context.MODE_PRIVATE)
                .contains("host_ip_course-api.example"));
    }

    @Test
    public void deepLinkWithThePaySchemeIsStored() throws Exception {
        LocalServer.get();
        Context context = RuntimeEnvironment.getApplication();
        CPSSDK sdk = CPSSDK.getInstance();
        sdk.init(context, "kaota", "kaota", null);
        assertTrue(sdk.fetchAdPageUrl(new OkHttpClient(), "kaota").endsWith("/ad/kaota"));

        sdk.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open?chid=9&adid=8")));
        assertEquals(null, CPSPref.load(context).data.adLastCall.chid);
        sdk.handleDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("kaota://open?chid=7&adid=3")));
        AdInfo stored = CPSPref.load(context);
        assertNotNull(stored);
        assertEquals("7", stored.data.adLastCall.chid);
        assertEquals("3", stored.data.adLastCall.adid);
    }
}
