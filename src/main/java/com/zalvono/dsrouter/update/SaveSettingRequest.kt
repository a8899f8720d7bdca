/*
 * Sends the edited settings and validates the reply; errors go to exception, then isProcessing is
 * cleared and the screen refreshes on main.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.webapi.UpgradeSettingApi
import com.zalvono.sylibx.webapi.ConnectionManager

suspend fun UpgradeViewModel.saveSettingRequest(
    conn: ConnectionManager,
    updateSetting: UpgradeSettingApi.UpgradeSettingVo,
) {
    try {
        val response = UpgradeSettingApi.setAsync(conn, updateSetting).await()
        conn.validate(response)
    } catch (e: Exception) {
        exception.postValue(e)
    } finally {
        isProcessing.postValue(false)
        refreshOnMain()
    }
}
