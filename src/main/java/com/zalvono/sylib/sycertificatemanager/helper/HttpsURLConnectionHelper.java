package com.zalvono.sylib.sycertificatemanager.helper;

import android.content.Context;

import com.zalvono.sylib.sycertificatemanager.hostverifier.SynoHostnameVerifier;
import com.zalvono.sylib.sycertificatemanager.trustmanager.SynoTrustManager;
import com.zalvono.sylib.sycertificatemanager.util.CertificateVerifierHelper;

import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

public class HttpsURLConnectionHelper {
    /**
     * @param context
     * @param needCheckHostname
     * @param userInputAddress
     * the address which is defined by the user.
     * e.g. an IP address entered by the user as the value of userInputAddress.
     * @param connection
     * @param syTrustManager
     * @throws SSLException
     * @throws CertificateException
     */
    public static void verifyCertificate(Context context,
                                         boolean needCheckHostname,
                                         String userInputAddress,
                                         HttpsURLConnection connection,
                                         SynoTrustManager syTrustManager) throws SSLException, CertificateException {

        // Verification runs only when the connection carries a SynoHostnameVerifier and a URL, so
        // that the host comes from the URL actually connected to. With any other verifier this
        // method does nothing and throws nothing.
        if (null != connection.getURL()
            && null != connection.getHostnameVerifier()
            && connection.getHostnameVerifier() instanceof SynoHostnameVerifier) {
            // The needCheckHostname and userInputAddress parameters are not passed on; the
            // verifier's own stored address is what applies.
            CertificateVerifierHelper.verifyCertificate(
                syTrustManager,
                (SynoHostnameVerifier) connection.getHostnameVerifier(),
                connection.getURL().getHost());
        }
    }
}
