/*
 * Passes each request through unchanged. When a request fails with a socket or unknown-host error
 * and Utils.checkQuickConnectIdValid accepts the host, it broadcasts a relay-update intent, then
 * rethrows the same exception in every case.
 */
package com.zalvono.dsrouter.legacy.net

import android.content.Intent
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketException
import java.net.UnknownHostException

class MyRelayInterceptor : Interceptor {
    var isQuickConnectId: Boolean? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (tr: Exception) {
            if (tr is SocketException ||
                    tr is UnknownHostException) {
                // Null means not yet checked. The answer for the first failing host is cached and
                // reused for all later failures through this instance.
                if (isQuickConnectId == null) {
                    isQuickConnectId = Utils.checkQuickConnectIdValid(request.url.host)
                }
                if (isQuickConnectId == true) {
                    CoreModule.applicationContext.sendBroadcast(Intent("com.zalvono.sylib.syhttp3.UPDATE_RELAY"))
                }
            }
            throw tr
        }
    }
}
