/*
 * Acts as an OkHttp interceptor that passes each request through unchanged. On a socket or
 * unknown-host failure, it clears all relay records when the failing host is a valid QuickConnect
 * ID, then rethrows the same exception.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import java.net.SocketException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Clears the cached relay records when a request to a QuickConnect ID fails with a connection error
 */
class MyRelayInterceptor : Interceptor {
    /**
     * Null until the first matching failure. After that the answer is cached for this instance,
     * and the hosts of later requests are not checked again.
     */
    var isQuickConnectId: Boolean? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (e: Exception) {
            if (e is SocketException || e is UnknownHostException) {
                if (null == isQuickConnectId) {
                    val url = request.url.toUrl()
                    isQuickConnectId = Utils.checkQuickConnectIdValid(url.host)
                }
                if (isQuickConnectId == true) {
                    RelayUtil.clearAllRelayRecords()
                }
            }
            throw e
        }

    }
}
