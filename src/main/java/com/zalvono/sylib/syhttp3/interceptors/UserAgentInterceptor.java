package com.zalvono.sylib.syhttp3.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that sends the platform's HTTP user agent (system property http.agent)
 * instead of OkHttp's own. Without that property the request is left as it is.
 */
public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = System.getProperty("http.agent");
        if (userAgent != null && !userAgent.isEmpty()) {
            // As a network interceptor this runs after OkHttp adds its default User-Agent, so
            // header() replaces it, along with any the caller set.
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
