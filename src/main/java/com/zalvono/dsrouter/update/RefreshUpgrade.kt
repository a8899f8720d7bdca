/*
 * Loads the upgrade settings, then the patch check, storing each on the view model; failures go to
 * exception, and polling starts either way.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.webapi.UpgradePatchApi
import com.zalvono.dsrouter.webapi.UpgradeSettingApi
import com.zalvono.sylibx.webapi.ConnectionManager

internal suspend fun UpgradeViewModel.refreshUpgrade(conn: ConnectionManager) {
    try {
        val settingVo = UpgradeSettingApi.getAsync(conn).await()
        conn.validate(settingVo)
        val updateSetting = settingVo.data
        this.updateSetting = updateSetting
        updateStatus()
        isLoaded.postValue(true)

        // Runs only after the settings load succeeded, so isLoaded can be true while this check
        // fails.
        val checkVo = UpgradePatchApi.checkAsync(conn).await()
        conn.validate(checkVo)
        val upgradeCheck = checkVo.data
        this@refreshUpgrade.upgradeCheck = upgradeCheck
        // success becomes false only when available is true but version is empty.
        upgradeCheck.success = !(upgradeCheck.available && upgradeCheck.version.isEmpty())
    } catch (e: Exception) {
        exception.postValue(e)
    } finally {
        startPolling() // Start polling upgrade status after refresh
    }
}
