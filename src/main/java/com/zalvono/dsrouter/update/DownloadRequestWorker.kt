/*
 * Sends a start or cancel download request and reports failures and completion to the view model.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.webapi.UpgradeDownloadApi
import com.zalvono.sylibx.webapi.ConnectionManager

internal suspend fun downloadRequestWorker(
    isStart: Boolean,
    conn: ConnectionManager,
    model: UpgradeViewModel
) {
    try {
        val result =
            if (isStart) UpgradeDownloadApi.startAsync(conn).await() else UpgradeDownloadApi.cancelAsync(
                conn
            ).await()
        conn.validate(result)
    } catch (e: Exception) {
        // Any exception, including one thrown by validate, is posted for observers instead of
        // being rethrown.
        model.exception.postValue(e)
    } finally {
        // In finally, so processing ends whether the request succeeded or threw.
        model.isProcessing.postValue(false)
    }
}
