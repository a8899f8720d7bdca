/*
 * Wraps the platform's default X509 trust manager in a lazily created singleton that forwards
 * client and server chain checks to it. The wrapped manager is set once in the constructor. If
 * setup fails, the wrapped manager stays null, so every chain check throws and no issuers are
 * reported.
 */
package com.zalvono.sylib.syapi.webapi.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class VerifyCertsManager implements X509TrustManager {

    private static VerifyCertsManager sInstance;
    private X509TrustManager mTrustmanager = null;


    private VerifyCertsManager() {
        TrustManagerFactory trustManagerFactory = null;
        if (trustManagerFactory == null) {
            try {
                // If getting or initialising the factory fails, the catch below leaves
                // mTrustmanager null, and both check methods then reject every chain.
                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory fall back to the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                // Only the first manager the factory returns is kept; the cast assumes it handles
                // X509 certificates.
                mTrustmanager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
            }
        }
    }

    /**
     * @return Singleton
     */
    public static VerifyCertsManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (VerifyCertsManager.class) {
                if (sInstance == null) {
                    sInstance = new VerifyCertsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Delegates to the default trust manager; rejects the chain when none is available.
     */
    @Override
    public void checkClientTrusted(final X509Certificate[] certificates, final String authType) throws CertificateException {
        if (null != mTrustmanager) {
            mTrustmanager.checkClientTrusted(certificates, authType);
        } else {
            throw new CertificateException("No trust manager available");
        }
    }

    /**
     * Server chains follow the same rule as client chains: forward when the default manager
     * exists, otherwise reject.
     */
    @Override
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType) throws CertificateException {
        if (null != mTrustmanager) {
            mTrustmanager.checkServerTrusted(certificates, authType);
        } else {
            throw new CertificateException("No trust manager available");
        }
    }

    /**
     * Returns the accepted issuers of the default trust manager, or an empty array if none is available.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (null != mTrustmanager) {
            return mTrustmanager.getAcceptedIssuers();
        } else {
            // With no default manager there are no accepted issuers, so an empty array is returned
            // rather than null.
            return new X509Certificate[0];
        }
    }
}
