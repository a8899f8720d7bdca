/*
 * Sends the upgrade start request, posts any exception to the view model, then marks processing as
 * done.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.webapi.UpgradeApi
import com.zalvono.sylibx.webapi.ConnectionManager

internal suspend fun upgradeStartRequestWorker(conn: ConnectionManager, model: UpgradeViewModel) {
    try {
        val result = UpgradeApi.startAsync(conn).await()
        conn.validate(result)
    } catch (e: Exception) {
        model.exception.postValue(e)
    } finally {
        model.isProcessing.postValue(false)
        // Set even when the request failed or validation threw.
        model.isUpgradeStarted.postValue(true)
    }
}
