/*
 * Requests WAN detection through ConnectionManager's webApiService and reports the result on
 * Dispatchers.Main. ConnectionManagerWanDetect holds the manager and both callbacks. Its run
 * awaits the reply, checks it with validate, and passes data to one of the callbacks.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.BaseVo
import com.zalvono.dsrouter.vos.WanDetectionVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passes the result unchanged to onSuccess on whatever thread calls it.
 */
internal fun handleWanDetectSuccess(result: WanDetectionVo, onSuccess: (WanDetectionVo) ->Unit) {
    onSuccess(result)
}

/**
 * Prints the stack trace first, then passes the same exception to onFail.
 */
internal fun handleWanDetectFailure(e: Exception, onFail: (Exception) -> Unit) {
    e.printStackTrace()
    onFail(e)
}

private class ConnectionManagerWanDetect(
        private val mgr: ConnectionManager,
        val onSuccess: (WanDetectionVo) -> Unit,
        val onFail: (Exception) -> Unit) {

    /**
     * Must be called from a coroutine, because it awaits the deferred reply.
     */
    suspend fun run() {
        try {
            var resultVo: WanDetectionVo
            // Asks for detection on eth0 with the last argument "ignore", using the path stored
            // for SYNO.Core.Network.Wandetection.
            val resultVoDeferred = mgr.webApiService.wanDetectionGetAsync(
                    mgr.webApiInfo["SYNO.Core.Network.Wandetection"].path,
                    "SYNO.Core.Network.Wandetection",
                    "detect",
                    1,
                    "eth0",
                    "ignore")
            var resultBaseVo: BaseVo<WanDetectionVo> = resultVoDeferred.await()
            mgr.validate(resultBaseVo)
            resultVo = resultBaseVo.data
            withContext(Dispatchers.Main) {
                onSuccess(resultVo)
            }
        } catch (e: Exception) {
            // An exception thrown by onSuccess is also caught here, so onFail can run after
            // onSuccess.
            withContext(Dispatchers.Main) {
                onFail(e)
            }
        }
    }
}
