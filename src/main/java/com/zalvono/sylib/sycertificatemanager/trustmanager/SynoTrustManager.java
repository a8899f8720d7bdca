/*
 * Acts as the TLS trust manager for one address the user typed. Each server chain passed to
 * checkServerTrusted is stored on the instance, and verify() runs it through a trust manager from
 * TrustManagerProvider that all instances share. When that check throws, the leaf certificate is
 * still accepted if certificate storage already holds it or the helper for certificate-related
 * exceptions handles it. Otherwise the exception is rethrown. Outcome flags go to
 * CertificateStorageManager through static calls, and this class only ever sets them to false.
 */
package com.zalvono.sylib.sycertificatemanager.trustmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.util.CertificateVerifierHelper;
import com.zalvono.sylib.syhttp3.TrustManagerProvider;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Verifies the server certificate with the provided trust manager and falls back
 * to certificates trusted by the user or handled for QuickConnect
 */
public class SynoTrustManager implements X509TrustManager {
    private final String TAG = "SynoTrustManager";
    /**
     * Address the user typed; it is attached to each parsed CertificateItem and passed to the
     * storage and helper calls.
     */
    private final String mUserInputAddress;
    private final Context mContext;
    /**
     * Last chain given to checkServerTrusted; verify reads it, so verify finds nothing to check
     * until that call has happened.
     */
    private X509Certificate[] mServerChain;
    private String mServerAuthType;
    /**
     * Fetched once when the class loads and shared by every instance; it may be null, and each use
     * checks for that.
     */
    private static final X509TrustManager mX509TrustManager = TrustManagerProvider.getX509TrustManager();

    public SynoTrustManager(Context context, String userInputAddress) {
        mUserInputAddress = userInputAddress;
        // The application context is kept so the instance holds no reference to a short-lived
        // Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        if (mX509TrustManager != null) {
            mX509TrustManager.checkClientTrusted(x509Certificates, s);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // The chain is stored per instance, so each trust manager verifies only its own chain.
        mServerChain = x509Certificates;
        mServerAuthType = s;
        verify();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Marks the certificate as not legal when the trust check fails, and additionally
     * as not trusted when the user has not accepted it either
     */
    public void verify() throws CertificateException {
        // Only the leaf, the first element of the chain, is parsed; a null or empty chain returns
        // without touching either flag.
        X509Certificate x509Certificate = getX509Certificate();
        if (x509Certificate == null) {
            return;
        }
        CertificateItem certificateItem = new CertificateItem.Builder()
                .parse(x509Certificate, mUserInputAddress)
                .build();
        CertificateStorageManager.setCurrentCertificateItemIfNecessary(mUserInputAddress, certificateItem);
        boolean isLegalOrTrustedCertificate = true;
        boolean isLegalCertificate = true;
        try {
            internalCheckServerTrust();
        } catch (CertificateException e) {
            isLegalCertificate = false;
            // Example: the trust check fails but storage already holds this certificate, so
            // isLegalCertificate becomes false, isLegalOrTrustedCertificate stays true and no
            // exception escapes.
            if (!checkInvalidCertificateTrustedByUser(certificateItem)
                    && !CertificateVerifierHelper.onHandleQuickConnectCertificateRelatedException(mContext, mUserInputAddress, x509Certificate)) {
                isLegalOrTrustedCertificate = false;
                throw e;
            }
        } finally {
            // The finally block stores the flags whether verify returns normally or rethrows, so a
            // rejected certificate is still recorded.
            setIsLegalCertificateIfNecessary(isLegalCertificate);
            setIsLegalOrTrustedCertificateIfNecessary(isLegalOrTrustedCertificate);
        }
    }

    public X509Certificate getX509Certificate() {
        if (mServerChain != null && mServerChain.length != 0) {
            return mServerChain[0];
        } else {
            return null;
        }
    }

    /**
     * @return true if trusted by user
     */
    private boolean checkInvalidCertificateTrustedByUser(CertificateItem item) {
        // check if certificate trusted by user before
        return getCertificateStorageManager().containCertificate(item);
    }

    /**
     * The flags are only cleared here and never set back to true by this class, so a later success
     * leaves an earlier failure recorded.
     */
    private void setIsLegalCertificateIfNecessary(boolean isLegalCertificate){
        if (!isLegalCertificate) {
            CertificateStorageManager.setIsLegalCertificate(false);
            Log.e(TAG, "SynoTrustManager verify fail");
        }
    }

    private void setIsLegalOrTrustedCertificateIfNecessary(boolean isLegalOrTrustedCertificate){
        if (!isLegalOrTrustedCertificate) {
            CertificateStorageManager.setIsLegalOrTrustedCertificate(false);
        }
    }

    private CertificateStorageManager getCertificateStorageManager() {
        return CertificateStorageManager.getInstance(mContext);
    }

    private void internalCheckServerTrust() throws CertificateException {
        if (mX509TrustManager != null &&
                mServerChain != null && !TextUtils.isEmpty(mServerAuthType)) {
            mX509TrustManager.checkServerTrusted(mServerChain, mServerAuthType);
        }
    }

}
