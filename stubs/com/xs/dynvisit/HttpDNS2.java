/*
 * Stand-in for the speech-evaluation SDK's com.xs.dynvisit.HttpDNS2 (the SDK is not served by any
 * registry): the lookup of a usable evaluation host. The real SDK asks its DNS service for the
 * engine's hosts; this stand-in has no such service and takes the candidate hosts ("host:port",
 * comma separated) from the system property xs.engine.hosts. getUsableWss blocks while it tries
 * them and answers the first that takes a connection, or "" when none does.
 */
package com.xs.dynvisit;

import android.content.Context;

public class HttpDNS2 {

    public static final String HOSTS_PROPERTY = "xs.engine.hosts";

    public HttpDNS2(Context context, String appKey, String uid, boolean useCache, boolean useIpv6) {
    }

    public String getUsableWss() {
        String hosts = System.getProperty(HOSTS_PROPERTY, "");
        for (String host : hosts.split(",")) {
            host = host.trim();
            if (HttpConnectHelper.isHealthIp(host)) {
                return host;
            }
        }
        return "";
    }
}
