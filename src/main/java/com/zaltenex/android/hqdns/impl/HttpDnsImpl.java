/*
 * Keeps, per registered host, one current address with an expiry, picked from an address list
 * looked up in order: an in-memory cache, a copy in SharedPreferences younger than 24 hours,
 * IpServer, and finally a bundled asset. addHost registers a host or refreshes it, resolveIp
 * returns the current address while it is unexpired, and resolveAndSwitch rotates the list to move
 * to the next address. A list taken from the cache or the asset is the stored object itself, so
 * rotating it changes what later lookups see.
 */
package com.zaltenex.android.hqdns.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.android.hqdns.DnsLog;
import com.zaltenex.android.hqdns.IHttpDns;
import com.zaltenex.android.hqdns.internal.HostIp;
import com.zaltenex.android.hqdns.internal.HostIp.HostEntity;
import com.zaltenex.android.hqdns.internal.IpServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpDnsImpl implements IHttpDns {
    private Context context;
    /**
     * Only addHost puts entries; resolveIp returns null for a host that was never added or whose
     * entry expired and was removed.
     */
    private Map<String, ResolveHost> resolveHosts = new HashMap<>(0);
    /**
     * Filled from SharedPreferences; nothing in this class removes an entry, so once loaded a list
     * skips the 24-hour age check.
     */
    private Map<String, List<String>> cachedIps = new HashMap<>(0);
    /**
     * Fallback lists from the app_iplist.json asset, loaded once in the constructor; a repeated
     * host keeps its last list.
     */
    private Map<String, List<String>> localIps = new HashMap<>(0);
    private IpServer ipServer;
    /**
     * Added to the current time for each expiry; it is 0 until setTtl runs, making a new address
     * expire on the next millisecond.
     */
    private long ttl;

    public HttpDnsImpl(Context context, String appId, String appVersion) {
        this.context = context;
        ipServer = new IpServer(context, appVersion, appId, 3);
        loadLocalIpList(context);
    }

    private void loadLocalIpList(Context context) {
        DnsLog.logMessage("get ip list from local");
        InputStream is = null;
        try {
            is = context.getAssets().open("app_iplist.json");
            Gson gson = new Gson();
            HostIp ipList = gson.fromJson(new InputStreamReader(is), HostIp.class);
            if (ipList != null && ipList.mHosts != null && ipList.mHosts.size() > 0) {
                for (HostEntity host : ipList.mHosts) {
                    localIps.put(host.host, host.iplist);
                }
            }
        } catch (IOException e) {
            DnsLog.logMessage("get local ip list from local error");
            DnsLog.logError(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DnsLog.logError(e);
                }
            }
        }
    }

    /**
     * Returns a non-empty list from the cache or IpServer, else the asset list for the host, else
     * null.
     */
    private List<String> fetchIpList(String host) {
        //缓存ip
        List<String> ips = getCachedIps(host);
        DnsLog.logMessage("getIpByHost: getHostIpsByCache " + host + (ips == null ? " is null" : " not null"));

        //动态获取ip
        if(ips == null || ips.isEmpty()) {
            ips = ipServer.fetchIps(host);
            DnsLog.logMessage("getIpByHost: mIpServer.getIpsByHost " + host + (ips == null ? " is null" : " not null"));
        }

        if(ips != null && ips.size() > 0) {
            DnsLog.logMessage("getIpByHost: get ip " + host + " : ip list is " + ips);

        } else if(localIps.containsKey(host)) {
            //本地ip
            DnsLog.logMessage("getIpListByHost: mLocalHostIpsMap contains host " + host);
            ips = localIps.get(host);
        } else {
            ips = null;
        }
        return ips;
    }

    private List<String> getCachedIps(String host) {
        List<String> ips = null;
        if(cachedIps.containsKey(host)) {
            DnsLog.logMessage("getHostIpsByCache: mCachedHostIpsMap contains host " + host);
            ips = cachedIps.get(host);

        } else {
            //从本地取ip
            DnsLog.logMessage("getHostIpsByCache: mCachedHostIpsMap not contains host " + host);
            // A missing time reads as 0, so a host never saved counts as stale; stale means older
            // than 24 * 60 * 60 * 1000 = 86,400,000 ms.
            long time = context.getSharedPreferences("preference.common", Context.MODE_PRIVATE).getLong("host_ip_" + host + "_time", 0);
            if(System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                return null;
            }
            String json = context.getSharedPreferences("preference.common", Context.MODE_PRIVATE).getString("host_ip_" + host, null);
            if(TextUtils.isEmpty(json)) {
                DnsLog.logMessage("getHostIpsByCache:cache host " + host + " ip list is null");
                return null;
            }
            DnsLog.logMessage("getHostIpsByCache:cache host " + host + " ip list is not null");
            Gson gson = new Gson();
            HostIp ipList = gson.fromJson(json, HostIp.class);
            // Only the first host entry of the saved JSON is used, and it is kept in memory so
            // later calls skip SharedPreferences.
            if(ipList.mHosts != null && ipList.mHosts.size() > 0) {
                cachedIps.put(host, ipList.mHosts.get(0).iplist);
                return ipList.mHosts.get(0).iplist;
            }
        }
        return ips;
    }

    @Override
    public String resolveIp(String host) {
        String ip = null;
        // A host not added through addHost gets null without any lookup.
        if (resolveHosts.containsKey(host)) {
            ResolveHost resolveHost = resolveHosts.get(host);
            if (TextUtils.isEmpty(resolveHost.ip)) {
                //第一步：解析ip为空(没有配置解析ip)
                DnsLog.logMessage("getIpByHost: resolveHost ip is null");
                List<String> ipList = fetchIpList(host);

                // The first address of the list becomes current and lasts ttl from now, e.g. 30
                // minutes as set by HQDns.
                if(ipList != null && ipList.size() > 0) {
                    ip = ipList.get(0);
                    resolveHost.ip = ip;
                    resolveHost.expiredTime = (System.currentTimeMillis() + ttl);
                }
            } else {

                DnsLog.logMessage("getIpByHost: resolveHost ip is" + resolveHost.toString());
                //第二步：检测ip过期时间
                if (System.currentTimeMillis() > resolveHost.expiredTime) {
                    DnsLog.logMessage("getIpByHost: expired " + resolveHost.toString());
                    // An expired entry is dropped and null is returned this time; the host must be
                    // added again before it resolves.
                    resolveHosts.remove(host);
                } else {
                    DnsLog.logMessage("getIpByHost: resolveHost ip is not expired");
                    ip = resolveHost.ip;
                }
            }
        } else {
            DnsLog.logMessage("getIpByHost: mResolveHostMap not contains host " + host);
        }
        return ip;
    }

    @Override
    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public void addHost(String host) {
        if (!resolveHosts.containsKey(host)) {
            DnsLog.logMessage("addResolveHost: mResolveHostMap not contains host " + host);
            ResolveHost resolveHost = new ResolveHost();
            resolveHost.host = host;
            List<String> ipList = fetchIpList(host);

            DnsLog.logMessage("addResolveHost: if getIpListByHost " + host + " : ip list is " + ipList);
            if (ipList != null && ipList.size() > 0) {
                resolveHost.ip = ipList.get(0);
                resolveHost.expiredTime = (System.currentTimeMillis() + ttl);
            }

            // The entry is stored even when no address was found, so a later resolveIp retries the
            // lookup.
            resolveHosts.put(host, resolveHost);
        } else {
            ResolveHost resolveHost = resolveHosts.get(host);
            DnsLog.logMessage("addResolveHost: resolveHost ip is " + resolveHost.toString());
            List<String> ipList = fetchIpList(host);

            DnsLog.logMessage("addResolveHost: else getIpListByHost " + host + " : ip list is " + ipList);
            // When the list head equals the current address it moves to the tail, e.g. [A, B, C]
            // with ip A becomes [B, C, A] while ip stays A; otherwise the head becomes current
            // with a fresh expiry. An entry with no address is left unchanged.
            if (!TextUtils.isEmpty(resolveHost.ip) && ipList != null) {
                if (TextUtils.equals(resolveHost.ip, ipList.get(0))) {
                    ipList.remove(0);
                    ipList.add(resolveHost.ip);
                } else {
                    resolveHost.ip = ipList.get(0);
                    resolveHost.expiredTime = (System.currentTimeMillis() + ttl);
                }
            }
        }
    }

    @Override
    public String resolveAndSwitch(String host) {
        // The host must already have an entry; HQDns calls this only after resolveIp returned an
        // address, which needs one.
        ResolveHost resolveHost = resolveHosts.get(host);
        DnsLog.logMessage("changeResolveIp: resolveHost ip is " + resolveHost.toString());
        List<String> ipList = fetchIpList(host);

        DnsLog.logMessage("changeResolveIp: else getIpListByHost " + host + " : ip list is " + ipList);
        // With no current address or no list, nothing is stored, but the list head, if any, is
        // still returned.
        if (!TextUtils.isEmpty(resolveHost.ip) && ipList != null) {
            if (TextUtils.equals(resolveHost.ip, ipList.get(0))) {
                ipList.remove(0);
                ipList.add(resolveHost.ip);
            }
            resolveHost.ip = ipList.get(0);
            resolveHost.expiredTime = (System.currentTimeMillis() + ttl);
        }
        // Returns the list head after rotation, which is now the stored ip. For example, [A, B]
        // with ip A returns B and stores B.
        return ipList != null && !ipList.isEmpty() ? ipList.get(0) : null;
    }

    static class ResolveHost {
        String host;
        String ip;
        /**
         * Absolute time in milliseconds after which resolveIp drops the entry.
         */
        long expiredTime;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ResolveHost{");
            sb.append("host='").append(host).append('\'');
            sb.append(", ip='").append(ip).append('\'');
            sb.append(", expiredTime=").append(expiredTime);
            sb.append('}');
            return sb.toString();
        }
    }
}
