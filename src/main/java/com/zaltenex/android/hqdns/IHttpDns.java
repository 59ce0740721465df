/*
 * Interface for resolving a host to an IP string, adding hosts and setting a TTL.
 */
package com.zaltenex.android.hqdns;

public interface IHttpDns {
    public String resolveIp(String host);

    public void setTtl(long ttl);

    public void addHost(String host);

    public String resolveAndSwitch(String host);
}
