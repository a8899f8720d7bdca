package com.zalvono.sylib.syhttp3;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Gives the platform's default X509 trust manager (the system's trusted CAs).
 */
public class TrustManagerProvider {
    /**
     * Null when the platform offers no X509 trust manager.
     */
    public static X509TrustManager getX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's trusted CAs.
            factory.init((KeyStore) null);
            // The first X509 manager in the array is taken, and other kinds are skipped.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
