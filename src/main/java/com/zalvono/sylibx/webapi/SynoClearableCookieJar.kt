/*
 * Adapts a java.net CookieHandler to the ClearableCookieJar interface by delegating loading and
 * saving to OkHttp's JavaNetCookieJar, so OkHttp requests and the handler share one cookie store.
 */
package com.zalvono.sylibx.webapi

import com.franmontiel.persistentcookiejar.ClearableCookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.JavaNetCookieJar
import java.net.CookieHandler
import java.net.CookieManager

/**
 * Cookie jar bridge for [CookieHandler]
 */
class SynoClearableCookieJar(private val cookieHandler: CookieHandler) : ClearableCookieJar {
    private val javaNetCookieJar = JavaNetCookieJar(cookieHandler)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        javaNetCookieJar.saveFromResponse(url, cookies)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return javaNetCookieJar.loadForRequest(url)
    }

    override fun clear() {
        // Only a CookieManager exposes a store to empty; any other CookieHandler keeps its
        // cookies.
        if (cookieHandler is CookieManager) {
            cookieHandler.cookieStore.removeAll()
        }
    }

    /**
     * Leaves every cookie in place, session cookies included.
     */
    override fun clearSession() {
        // Do nothing
    }
}
