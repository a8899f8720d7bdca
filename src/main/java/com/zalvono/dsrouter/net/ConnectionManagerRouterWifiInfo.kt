/*
 * Runs queryAll and then listWifiInfo in the calling coroutine, and reports the outcome on
 * Dispatchers.Main so both callbacks run on the main thread.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.WifiInfoListVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConnectionManager.loadRouterWifiInfo(onSuccess: (WifiInfoListVo) -> Unit, onFail: () -> Unit) {
    try {
        queryAll()

        val wifiInfoListRvo = listWifiInfo()

        withContext(Dispatchers.Main) {
            when {
                // Success casts data to WifiInfoListVo; a failed response, any exception, or an
                // exception thrown by onSuccess ends in onFail, which gets no detail.
                wifiInfoListRvo.success -> onSuccess(wifiInfoListRvo.data as WifiInfoListVo)
                else -> onFail()
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onFail()
        }
    }
}
