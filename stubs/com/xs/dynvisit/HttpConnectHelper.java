/*
 * Stand-in for the speech-evaluation SDK's com.xs.dynvisit.HttpConnectHelper (the SDK is not
 * served by any registry): whether an evaluation host ("host" or "host:port", port 443 when none)
 * takes a TCP connection within two seconds.
 */
package com.xs.dynvisit;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HttpConnectHelper {

    private static final int TIME_OUT = 2000;

    public static boolean isHealthIp(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        int colon = host.lastIndexOf(':');
        String name = colon < 0 ? host : host.substring(0, colon);
        int port = colon < 0 ? 443 : Integer.parseInt(host.substring(colon + 1));
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(name, port), TIME_OUT);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
