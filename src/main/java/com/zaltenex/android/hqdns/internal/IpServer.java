/*
 * Fetches the IP list for a host name over HTTP, moving to the next entry of a fixed server list
 * on each attempt and retrying by recursion until a per-instance attempt budget is used up. Each
 * request carries the app version, a seconds timestamp, the app id, the host and an MD5 hex of
 * "host|timestamp". When HQDns.serverOverride() returns a URL, it replaces the rotated server. A
 * successful reply is parsed with Gson into HostIp and cached as raw JSON with its fetch time in
 * shared preferences, and the first host entry's IP list is returned; retryCount and serverIndex
 * persist across calls.
 */
package com.zaltenex.android.hqdns.internal;

import android.content.Context;

import com.zaltenex.android.hqdns.DnsLog;
import com.zaltenex.android.hqdns.HQDns;
import com.google.gson.Gson;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class IpServer {

    private String appVersion;

    private String appId;

    private int maxRetry;

    private int retryCount;

    private Context context;

    private OkHttpClient httpClient;

    private final static String[] serverIps = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};

    private int serverIndex = 0;

    public IpServer(Context context, String appVersion, String appId, int maxRetry) {
        this.appVersion = appVersion;
        this.appId = appId;
        // Clamped so at least one attempt is always made, e.g. 0 or -5 becomes 1.
        this.maxRetry = maxRetry < 1 ? 1 : maxRetry;
        httpClient = new OkHttpClient();
        this.context = context;
    }

    private String nextServer() {
        // Advances before reading, so with four entries successive calls return index 1, 2, 3, 0,
        // 1 and so on.
        serverIndex ++;
        serverIndex %= serverIps.length;
        return serverIps[serverIndex];
    }

    /**
     * Emits two lowercase hex digits per byte, padding with a leading zero below 16: byte 0x0A
     * gives n=10 and "0a", byte -1 gives n=255 and "ff", so a 16-byte MD5 becomes 32 characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int n = bytes[i] & 0xff; // change to unsigned type
            if (n < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(n));
        }
        return sb.toString();
    }

    public static String md5(String input) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() encodes with the platform default charset.
            byte[] md5Bytes = md.digest(input.getBytes());
            result = toHex(md5Bytes);
        } catch (NoSuchAlgorithmException ignore) {
        }
        return result;
    }

    public List<String> fetchIps(String host) {
        List<String> ips = null;
        // Post-increment check: with maxRetry 3, calls that see a count of 0, 1 and 2 proceed,
        // while the fourth sees 3, resets the counter and returns null, so the next fetchIps
        // starts with a full budget.
        if (retryCount++ >= maxRetry) {
            retryCount = 0;
            return null;
        }
        String ipServer = nextServer();
        // Unix seconds; the same string is sent as _t and hashed into _auth, so both must come
        // from this one value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        StringBuilder authSb = new StringBuilder();
        authSb.append(host);
        authSb.append("|");
        authSb.append(timestamp);
        String auth = md5(authSb.toString());
        String server = HQDns.serverOverride();
        // Only the scheme, host and port of base are used; the path is always rebuilt as
        // host2allip.
        HttpUrl base = HttpUrl.parse(server != null ? server : "http://" + ipServer + ":8080");
        HttpUrl url = new HttpUrl.Builder().scheme(base.scheme())
                .host(base.host()).port(base.port())
                .addPathSegment("host2allip")
                .addQueryParameter("_v", appVersion)
                .addQueryParameter("_t", timestamp)
                .addQueryParameter("_appid", appId)
                .addQueryParameter("_p", host)
                .addQueryParameter("_auth", auth).build();
        Request req = new Request.Builder().url(url).get().build();
        try {
            Response response = httpClient.newCall(req).execute();
            if (response.isSuccessful()) {
                // Resetting on success gives the next lookup a full attempt budget.
                retryCount = 0;
                DnsLog.logMessage("get " + host + " ips from server successful");
                String resp = response.body().string();
                Gson gson = new Gson();
                HostIp hostIp = gson.fromJson(resp, HostIp.class);
                // A reply with no host entries leaves ips null and is not retried.
                if (hostIp != null && hostIp.mHosts != null && hostIp.mHosts.size() > 0) {
                    // Two separate edits store the raw JSON under host_ip_<host> and the fetch
                    // time in milliseconds under host_ip_<host>_time.
                    context.getSharedPreferences("preference.common",
                            Context.MODE_PRIVATE).edit().putString("host_ip_" + host, resp).apply();
                    context.getSharedPreferences("preference.common", Context.MODE_PRIVATE)
                            .edit().putLong("host_ip_" + host + "_time", System.currentTimeMillis()).apply();
                    // Only the first host entry's list is returned.
                    ips = hostIp.mHosts.get(0).iplist;
                }
            } else {
                // The body is closed before retrying; the recursive call uses the next server and
                // consumes one more attempt.
                response.body().close();
                ips = fetchIps(host);
            }
        } catch (Exception e) {
            DnsLog.logError(e);
            // Any exception, including a network or JSON parse error, also leads to a retry.
            ips = fetchIps(host);
        }
        return ips;
    }
}
