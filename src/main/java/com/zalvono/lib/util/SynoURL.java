package com.zalvono.lib.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The URL of the router's web server for an address as typed: scheme and port taken from the
 * address when it has them, else https with httpsPort or http with httpPort; any path dropped.
 */
public class SynoURL extends com.zalvono.sylib.data.SynoURL {
    private SynoURL(URL url) {
        super(url);
    }

    /**
     * For example ("192.168.1.1", false, 8000, 8001) gives http://192.168.1.1:8000 and
     * ("router.lan:9000", true, 8000, 8001) gives https://router.lan:9000.
     *
     * @throws IllegalArgumentException when the address can't be a URL (e.g. a port that is not
     *         a number)
     */
    public static SynoURL composeValidURL(String address, boolean isHttps, int httpPort, int httpsPort) {
        try {
            // A null address throws NullPointerException rather than IllegalArgumentException.
            URL typed = new URL(withScheme(address.trim(), isHttps));
            boolean https = "https".equalsIgnoreCase(typed.getProtocol());
            // getPort returns -1 when the address had no port.
            int port = typed.getPort() != -1 ? typed.getPort() : (https ? httpsPort : httpPort);
            // An empty file drops any path or query. The superclass constructor then turns an
            // IPv4-mapped host into plain IPv4.
            return new SynoURL(new URL(typed.getProtocol(), typed.getHost(), port, ""));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
