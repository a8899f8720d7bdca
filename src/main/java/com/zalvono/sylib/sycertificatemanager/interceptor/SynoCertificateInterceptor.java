/*
 * Puts certificate checking into an HTTP client when the object is constructed. Either constructor
 * builds a hostname verifier and a trust manager tied to the user-entered address, installs the
 * verifier, and installs a TLS socket factory backed by that trust manager. The two constructors
 * differ only in their target, a SyHttpClient or an OkHttpClient.Builder. intercept forwards each
 * request unchanged, so the checks happen during the client's TLS handshakes.
 */
package com.zalvono.sylib.sycertificatemanager.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalvono.sylib.sycertificatemanager.hostverifier.SynoHostnameVerifier;
import com.zalvono.sylib.sycertificatemanager.trustmanager.SynoTrustManager;
import com.zalvono.sylib.syhttp3.SyHttpClient;

import java.io.IOException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SynoCertificateInterceptor implements Interceptor {
    private final Context mContext;
    private final String mUserInputAddress;
    private final SynoHostnameVerifier mSynoHostnameVerifier;
    private final SynoTrustManager mSynoTrustManager;

    public SynoCertificateInterceptor(@NonNull SyHttpClient syHttpClient,
                                      @NonNull Context context,
                                      @NonNull String userInputAddress) {
        mContext = context.getApplicationContext();
        mUserInputAddress = userInputAddress;
        mSynoHostnameVerifier = new SynoHostnameVerifier(mContext, mUserInputAddress);
        mSynoTrustManager = new SynoTrustManager(mContext, mUserInputAddress);
        syHttpClient.setHostnameVerifier(mSynoHostnameVerifier);
        setSSlSocketFactory(syHttpClient);
    }

    public SynoCertificateInterceptor(@NonNull OkHttpClient.Builder builder,
                                      @NonNull Context context,
                                      @NonNull String userInputAddress) {
        mContext = context.getApplicationContext();
        mUserInputAddress = userInputAddress;
        mSynoHostnameVerifier = new SynoHostnameVerifier(mContext, mUserInputAddress);
        mSynoTrustManager = new SynoTrustManager(mContext, mUserInputAddress);
        builder.hostnameVerifier(mSynoHostnameVerifier);
        setSSlSocketFactory(builder);
    }

    private void setSSlSocketFactory(@NonNull SyHttpClient syHttpClient) {
        final SSLSocketFactory sslSocketFactory = getSocketFactory();
        // If the TLS context could not be built, the client keeps its existing socket factory and
        // only the hostname verifier is replaced.
        if (null != sslSocketFactory) {
            syHttpClient.setSslSocketFactory(sslSocketFactory, mSynoTrustManager);
        }
    }

    private void setSSlSocketFactory(@NonNull OkHttpClient.Builder builder) {
        final SSLSocketFactory sslSocketFactory = getSocketFactory();
        if (null != sslSocketFactory) {
            // The trust manager passed here is the same one the factory's context was initialized
            // with, so OkHttp receives a matching pair.
            builder.sslSocketFactory(sslSocketFactory, mSynoTrustManager);
        }
    }

    private SSLSocketFactory getSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            // No key managers are given, so no client certificate is offered. SynoTrustManager is
            // the only trust manager and judges every server chain. Any failure is printed and
            // null is returned.
            sc.init(null, new TrustManager[]{mSynoTrustManager}, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
