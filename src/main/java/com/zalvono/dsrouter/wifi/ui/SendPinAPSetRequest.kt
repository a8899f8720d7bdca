/*
 * Turns on the access-point PIN through the web API, reads the PIN back and stores it on the view
 * model. Any failure is posted to the model's exception holder, and the processing flag is always
 * cleared.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.wifi.webapi.WPSMainPINAPApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.sendPinAPSetRequest(conn: ConnectionManager, model: WPSMainViewModel) {
    try {
        val setVo = WPSMainPINAPApi.setAsync(conn, true).await()
        conn.validate(setVo)

        // The PIN is only read after the set call passes validate. A failure in either call skips
        // straight to the catch.
        val vo = WPSMainPINAPApi.getAsync(conn).await()
        conn.validate(vo)

        val data = vo.data
        synchronized(this) {
            model.apPin = data
        }
    } catch (e: Exception) {
        model.exception.postValue(e)
    } finally {
        model.isProcessing.postValue(false)
    }
}
