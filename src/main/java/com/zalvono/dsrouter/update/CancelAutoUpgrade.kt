/*
 * Calls the cancel endpoint for auto-upgrade, posts any failure to exception, and clears
 * isProcessing whether or not the call succeeded.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.webapi.UpgradeAutoUpgradeApi
import com.zalvono.sylibx.webapi.ConnectionManager

internal suspend fun UpgradeViewModel.cancelAutoUpgrade(conn: ConnectionManager) {
    try {
        val vo = UpgradeAutoUpgradeApi.cancelAsync(conn).await()
        conn.validate(vo)
    } catch (e: Exception) {
        exception.postValue(e)
    } finally {
        isProcessing.postValue(false)
    }
}
