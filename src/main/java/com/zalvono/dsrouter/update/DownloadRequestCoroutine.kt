/*
 * Starts or cancels an upgrade download through the current connection manager, doing the network
 * work on the IO dispatcher.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadRequestCoroutine(isStart: Boolean, model: UpgradeViewModel) {
    // Fetched on the caller's context before switching threads.
    val conn = CoreModule.currentConnectionManager.require()
    withContext(Dispatchers.IO) {
        downloadRequestWorker(isStart, conn, model)
    }
}
