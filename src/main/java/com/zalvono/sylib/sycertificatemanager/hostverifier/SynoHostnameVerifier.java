/*
 * Decides whether the peer of a TLS session is acceptable for a host. It first applies strict
 * hostname matching to the peer's leaf certificate. On a mismatch it accepts the certificate if
 * the user already trusts it for the address they entered, or if CertificateVerifierHelper's
 * exception handler accepts it. Every check parses the certificate into a CertificateItem and
 * publishes it, with two outcome flags, through static CertificateStorageManager methods.
 * verify(host) reads the session stored by verify(host, session); on an instance that has not seen
 * a session it finds no certificate and throws.
 */
package com.zalvono.sylib.sycertificatemanager.hostverifier;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.util.CertificateVerifierHelper;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class SynoHostnameVerifier implements HostnameVerifier {
    private final String TAG = "SynoHostnameVerifier";
    private final Context mContext;
    private final String mUserInputAddress;
    private final StrictHostnameVerifier mStrictHostnameVerifier = new StrictHostnameVerifier();
    private SSLSession mSslSession;

    public SynoHostnameVerifier(@NonNull Context context,
                                @NonNull String userInputAddress) {
        mContext = context.getApplicationContext();
        mUserInputAddress = userInputAddress;
    }

    @Override
    public synchronized boolean verify(String host, SSLSession session) {
        // The session is kept in a field so that verify(host) can read the peer certificate. That
        // makes an instance stateful, so concurrent handshakes sharing one instance are handled
        // one at a time.
        mSslSession = session;

        try {
            // Any SSLException from verify(host), including the missing-certificate case, becomes
            // false; normal completion becomes true.
            verify(host);
        } catch (SSLException exception) {
            return false;
        }

        return true;
    }

    public void verify(@NonNull String host) throws SSLException {
        X509Certificate certificate = getX509Certificate();

        if (null == certificate) {
            // No peer certificate available, the host cannot be verified
            throw new SSLPeerUnverifiedException("No peer certificate");
        }

        final CertificateItem currentInvalidCertificateItem
            = new CertificateItem.Builder().parse(certificate, mUserInputAddress)
                .build();

        // Handed to the storage manager before the hostname check, so the parsed certificate is
        // offered whether or not it passes.
        CertificateStorageManager.setCurrentCertificateItemIfNecessary(mUserInputAddress, currentInvalidCertificateItem);

        boolean isLegalCertificate = true;
        boolean isLegalOrTrustedCertificate = true;

        try {
            mStrictHostnameVerifier.verify(host, certificate);

            // Congrats! We have received a legal certificate
            isLegalCertificate = true;
            isLegalOrTrustedCertificate = true;
        } catch (SSLException exception) {
            isLegalCertificate = false;

            // Reached only on a hostname mismatch. Trust the user already gave wins first, then
            // the helper's handler gets a chance; the original exception is rethrown only when
            // both decline.
            if (checkInvalidCertificateTrustedByUser(currentInvalidCertificateItem)) {
                isLegalOrTrustedCertificate = true;
            } else if (CertificateVerifierHelper.onHandleQuickConnectCertificateRelatedException(mContext,
                mUserInputAddress,
                certificate)) {
                isLegalOrTrustedCertificate = true;
            } else {
                isLegalOrTrustedCertificate = false;
                throw exception;
            }
        } finally {
            // Runs on both the success and the rethrow paths. The flags end as true/true for a
            // matching host, false/true for a mismatch that was accepted, and false/false when the
            // exception escapes. The no-certificate throw happens before this try, so in that case
            // the flags keep their previous values.
            setIsLegalCertificate(isLegalCertificate);
            setIsLegalOrTrustedCertificate(isLegalOrTrustedCertificate);
        }
    }

    private X509Certificate getX509Certificate() {
        if (mSslSession != null) {
            try {
                // The first entry of the peer chain is the peer's own certificate, the one whose
                // names are matched against the host.
                Certificate[] certificates = mSslSession.getPeerCertificates();
                if (certificates != null && certificates.length > 0) {
                    Certificate certificate = certificates[0];
                    if (certificate instanceof X509Certificate) {
                        return (X509Certificate) certificate;
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // An unverified peer is treated like an absent certificate: null is returned and
                // verify(host) throws.
                e.printStackTrace();
            }
        }

        return null;
    }

    private boolean checkInvalidCertificateTrustedByUser(@NonNull CertificateItem certificate) {
        // Looked up in the storage manager instance obtained for the application context kept by
        // the constructor.
        return getCertificateStorageManager().containCertificate(certificate);
    }

    private void setIsLegalCertificate(boolean isLegalCertificate) {
        CertificateStorageManager.setIsLegalCertificate(isLegalCertificate);
        if (!isLegalCertificate) {
            Log.e(TAG, "SynoHostnameVerifier verify fail");
        }
    }

    private void setIsLegalOrTrustedCertificate(boolean isLegalOrTrustedCertificate) {
        CertificateStorageManager.setIsLegalOrTrustedCertificate(isLegalOrTrustedCertificate);
    }

    private CertificateStorageManager getCertificateStorageManager() {
        return CertificateStorageManager.getInstance(mContext);
    }
}
