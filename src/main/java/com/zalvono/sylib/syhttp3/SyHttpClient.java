/*
 * Keeps one OkHttpClient and swaps it for a rebuilt copy on each setting change, so settings build
 * up in call order and a later setter can overwrite what an earlier one set. Every instance gets
 * the QuickConnect relay interceptor and the user agent network interceptor. A static application
 * context is shared by all instances, for code such as the relay interceptor that has no context
 * of its own.
 */
package com.zalvono.sylib.syhttp3;

import android.content.Context;

import com.zalvono.sylib.syhttp3.interceptors.UserAgentInterceptor;
import com.zalvono.sylib.syhttp3.relay.RelayInterceptor;

import java.net.CookieHandler;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Wraps an OkHttpClient. Every setter rebuilds the wrapped client, so take {@link #getClient()}
 * after the last change.
 */
public class SyHttpClient {
    /**
     * Null until setContext is called; getContext returns null before then.
     */
    private static Context sContext;

    /**
     * Replaced, never changed in place; a client taken earlier from getClient keeps its old
     * settings.
     */
    private OkHttpClient mClient;
    private CookieHandler mCookieHandler;
    private boolean mVerifyCertificate = true;
    /**
     * Only stored and read back here; setting it rebuilds nothing.
     */
    private boolean mVerifyCertificateFingerprint = true;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public SyHttpClient() {
        this(new OkHttpClient());
    }

    /**
     * Keeps the given client's settings and adds the QuickConnect relay interceptor and the user
     * agent network interceptor.
     */
    public SyHttpClient(OkHttpClient client) {
        // The relay interceptor is an application interceptor, so it rewrites the URL once before
        // any connection is made; the user agent one runs for each network request, redirects
        // included.
        mClient = client.newBuilder().addInterceptor(new RelayInterceptor())
                .addNetworkInterceptor(new UserAgentInterceptor()).build();
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public Call newCall(Request request) {
        return mClient.newCall(request);
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        // newBuilder copies every other setting, so only the connect timeout changes.
        mClient = mClient.newBuilder().connectTimeout(timeout, unit).build();
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        mClient = mClient.newBuilder().readTimeout(timeout, unit).build();
    }

    public CookieHandler getCookieHandler() {
        return mCookieHandler;
    }

    /**
     * Requests send and responses store their cookies through this handler.
     */
    public void setCookieHandler(CookieHandler cookieHandler) {
        mCookieHandler = cookieHandler;
        // mCookieHandler is kept only for getCookieHandler; the client reads and stores cookies
        // through the jar that wraps it.
        mClient = mClient.newBuilder().cookieJar(new JavaNetCookieJar(cookieHandler)).build();
    }

    public void addInterceptor(Interceptor interceptor) {
        OkHttpClient.Builder builder = mClient.newBuilder();
        // Appended after the relay interceptor, so the new one sees the request with the real
        // address; index 0 in the other overload puts it before the relay, where it sees the
        // QuickConnect ID.
        builder.interceptors().add(interceptor);
        mClient = builder.build();
    }

    public void addInterceptor(int index, Interceptor interceptor) {
        OkHttpClient.Builder builder = mClient.newBuilder();
        builder.interceptors().add(index, interceptor);
        mClient = builder.build();
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // A later setVerifyCertificate call replaces this verifier, so call this one after it.
        mClient = mClient.newBuilder().hostnameVerifier(hostnameVerifier).build();
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        mClient = mClient.newBuilder().sslSocketFactory(sslSocketFactory, trustManager).build();
    }

    public boolean getVerifyCertificate() {
        return mVerifyCertificate;
    }

    /**
     * true: the system's trusted CAs and host names are checked; false: any certificate and host
     * name are accepted (a certificate interceptor added later may check them its own way).
     */
    public void setVerifyCertificate(boolean verifyCertificate) {
        mVerifyCertificate = verifyCertificate;
        try {
            // With verification on, this is the platform's default trust manager; otherwise it is
            // TRUST_ALL, whose checks are empty.
            X509TrustManager trustManager = verifyCertificate ? TrustManagerProvider.getX509TrustManager() : TRUST_ALL;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            mClient = mClient.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(verifyCertificate ? OkHostnameVerifier.INSTANCE : (hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            // On failure the client keeps its earlier SSL settings.
            e.printStackTrace();
        }
    }

    public boolean getVerifyCertificateFingerprint() {
        return mVerifyCertificateFingerprint;
    }

    /**
     * Whether a QuickConnect connection compares the server certificate with the fingerprints of
     * its relay record.
     */
    public void setVerifyCertificateFingerprint(boolean verifyCertificateFingerprint) {
        mVerifyCertificateFingerprint = verifyCertificateFingerprint;
    }

    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };
}
