/*
 * Gets the current connection on the caller's context, then runs the save request on the IO
 * dispatcher.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.webapi.UpgradeSettingApi
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UpgradeViewModel.saveUpgradeSetting(updateSetting: UpgradeSettingApi.UpgradeSettingVo) {
    // This runs outside the try in saveSettingRequest, so anything thrown here reaches the caller
    // instead of exception.
    val conn: ConnectionManager = CoreModule.currentConnectionManager.require()
    withContext(Dispatchers.IO) {
        saveSettingRequest(conn, updateSetting)
    }
}
