/*
 * Process-wide entry point to the HTTP DNS resolver: init builds one HttpDnsImpl with a ttl, and
 * until then every instance call does nothing or returns null. A host must be registered through
 * addHost before resolveIp can return an address for it.
 */
package com.zaltenex.android.hqdns;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.android.hqdns.impl.HttpDnsImpl;

public class HQDns {

    private IHttpDns httpDns;

    private HQDns() {

    }

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static HQDns instance = new HQDns();

    public static HQDns getInstance() {
        return instance;
    }

    /**
     * The "kaota.server" system property (e.g. "http://127.0.0.1:8089"), or null when unset. When
     * set, IpServer and CPSSDK ask that server instead of their fixed hosts.
     */
    public static String serverOverride() {
        return System.getProperty("kaota.server");
    }

    public String resolveIp(String host) {
        if (httpDns != null) {
            return httpDns.resolveIp(host);
        }
        return null;
    }

    public void init(Context context, String appId, String appKey) {
        if (httpDns == null) {
            httpDns = new HttpDnsImpl(context, appId, appKey);
            // 30 * 60 * 1000 = 1,800,000 ms, so a chosen address is kept for 30 minutes; only the
            // first init call sets it.
            httpDns.setTtl(30 * 60 * 1000);
        }
    }

    public void addHost(String host) {
        if (httpDns != null) {
            httpDns.addHost(host);
        }
    }

    public synchronized String resolveAndSwitch(String host) {
        if (httpDns != null) {
            String ip = httpDns.resolveIp(host);
            if (!TextUtils.isEmpty(ip)) {
                DnsLog.logMessage("start change resolve ip");
                String resultIp = httpDns.resolveAndSwitch(host);
                if (!TextUtils.isEmpty(resultIp)) {
                    return resultIp;
                }
                DnsLog.logMessage("change resolve ip error is null");
                // A switch that yields nothing falls back to the address just resolved.
                return ip;
            } else {
                httpDns.addHost(host);
                return httpDns.resolveIp(host);
            }
        }

        return null;
    }
}
