/*
 * Builds one OkHttp client whose interceptor rewrites each request's URL host to an address
 * resolved by HQDns, keeps the original name in the Host header, and retries a fixed number of
 * times. initClient must run before getClient returns non-null, and a host gets an address only
 * after HQDns.init and addHost for it; otherwise the request goes out with its own host. After a
 * code above 500, an unknown host or another I/O error, the interceptor calls HQDns.addHost, which
 * re-fetches the host's address list, before the next try; timeouts just retry.
 */
package com.zaltenex.android.hqdns;

import android.text.TextUtils;
import android.util.Patterns;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

public final class OkHttpHelper {

    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Only the first call builds the client; a later tryCount is ignored.
     */
    public static void initClient(int tryCount) {
        if (client == null) {
            client = new OkHttpClient();
            client.interceptors().add(new DnsInterceptor(tryCount));
        }
    }

    static Request replaceHostWithIp(Request request, String ip) {
        HttpUrl httpUrl = request.httpUrl().newBuilder().host(ip).build();
        return request.newBuilder().url(httpUrl).build();
    }

    /**
     * Matches an IP address anywhere in the full URL string, not only in its host.
     */
    static boolean isIpHost(Request request) {
        String requestUrl = request.urlString();
        return Patterns.IP_ADDRESS.matcher(requestUrl).find();
    }

    static class DnsInterceptor implements Interceptor {

        private int maxAttempts;

        DnsInterceptor(int tryCount) {
            maxAttempts = tryCount;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            // With maxAttempts 3 the loop makes tries 1, 2 and 3; with 0 or less it never runs and
            // null is returned.
            int tryCount = 0;
            Response response = null;
            while (tryCount++ < maxAttempts) {
                Request request = chain.request();
                String host = request.header("Host");
                if (TextUtils.isEmpty(host)) {
                    host = request.httpUrl().host();
                    if (!TextUtils.isEmpty(host)) {
                        // Setting Host before the URL host is swapped for an address keeps the
                        // original name in the request.
                        request = request.newBuilder().header("Host", host).build();
                    }
                }

                if (!TextUtils.isEmpty(host)) {// replace host with ip
                    String ip = HQDns.getInstance().resolveIp(host);
                    DnsLog.logMessage("http-host-ip: " + host + " - " + ip);
                    if (!TextUtils.isEmpty(ip)) {
                        request = replaceHostWithIp(request, ip);
                    } else if (isIpHost(request)) {
                        request = replaceHostWithIp(request, host);
                    }
                }

                // UnknownHostException and InterruptedIOException both extend IOException, so
                // their handlers must stay above the generic one to be reached.
                try {
                    DnsLog.logMessage("http-url: " + request.urlString());
                    DnsLog.logMessage("http-try: " + tryCount);
                    DnsLog.logMessage("http-host: " + host);
                    response = chain.proceed(request);
                    int responseCode = response.code();
                    DnsLog.logMessage("http-code: " + responseCode);
                    // Any code at or below 500, such as 404 or 500, is returned to the caller;
                    // only codes above 500, such as 503, lead to another try.
                    if (responseCode == 200 || responseCode <= 500) {
                        return response;
                    } else { // switch server
                        if (!TextUtils.isEmpty(host)) {
                            HQDns.getInstance().addHost(host);
                        }
                        if (tryCount < maxAttempts) {
                            // The body is closed only when another try follows, so the last
                            // response stays readable for the caller.
                            response.body().close();
                        }
                    }

                } catch (UnknownHostException e) {
                    DnsLog.logError(e);
                    if (!(TextUtils.isEmpty(host) || tryCount >= maxAttempts)) {
                        HQDns.getInstance().addHost(host);
                    } else {
                        throw e;
                    }
                } catch (InterruptedIOException e) {
                    // A timeout only retries, without switching address. On the last try the
                    // exception is rethrown to the caller.
                    DnsLog.logError(e);
                    if (tryCount >= maxAttempts) {
                        throw e;
                    }
                } catch (IOException e) {
                    DnsLog.logError(e);
                    if (!(TextUtils.isEmpty(host) || tryCount >= maxAttempts)) {
                        HQDns.getInstance().addHost(host);
                    } else {
                        throw e;
                    }
                }
            }

            // Reached after the last try got a code above 500. Holds the last response, or null.
            return response;
        }
    }
}
