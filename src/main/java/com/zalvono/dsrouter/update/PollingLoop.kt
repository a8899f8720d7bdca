/*
 * Polls the router for upgrade status, auto-upgrade status, download progress and mesh system
 * info, and stores the results in an UpgradeViewModel. Each round starts all four requests, then
 * awaits and validates them one by one. The model's fields are written only if all four succeed.
 * Any exception is printed and that round's data is dropped. model.updateStatus() runs after every
 * round, and the loop repeats every five seconds while the scope is active.
 */
package com.zalvono.dsrouter.update

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.MeshSystemInfoApi
import com.zalvono.dsrouter.webapi.UpgradeApi
import com.zalvono.dsrouter.webapi.UpgradeAutoUpgradeApi
import com.zalvono.dsrouter.webapi.UpgradeDownloadApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun CoroutineScope.pollingLoop(model: UpgradeViewModel) {
    // Fetched once before the loop, so every round uses the same connection manager.
    val connectionManager = CoreModule.currentConnectionManager.require()
    do {
        try {
            // start all requests before awaiting any of them
            val upgradeStatusApi = UpgradeApi.statusAsync(connectionManager)
            val upgradeAutoStatusApi = UpgradeAutoUpgradeApi.statusAsync(connectionManager)
            val upgradeServerDownloadApi = UpgradeDownloadApi.progressAsync(connectionManager)
            val meshSystemApi = MeshSystemInfoApi.getAsync(connectionManager)

            val upgradeStatus = run {
                val upgradeStatusResponse = upgradeStatusApi.await()
                // Validation comes before reading data, so a failed response ends the round before
                // any model field changes.
                connectionManager.validate(upgradeStatusResponse)
                upgradeStatusResponse.data
            }

            val upgradeAutoStatus = run {
                val upgradeAutoStatusResponse = upgradeAutoStatusApi.await()
                connectionManager.validate(upgradeAutoStatusResponse)
                upgradeAutoStatusResponse.data
            }

            val upgradeServerDownload = run {
                val upgradeServerDownloadResponse = upgradeServerDownloadApi.await()
                connectionManager.validate(upgradeServerDownloadResponse)
                upgradeServerDownloadResponse.data
            }

            val meshSystem = run {
                val meshSystemResponse = meshSystemApi.await()
                connectionManager.validate(meshSystemResponse)
                meshSystemResponse.data
            }

            // results are applied only once every request has succeeded
            model.updateStatus.upgradeStatus = upgradeStatus
            model.updateStatus.upgradeAutoStatus = upgradeAutoStatus
            model.updateStatus.upgradeServerDownload = upgradeServerDownload
            // More than one node counts as a mesh, e.g. total 1 gives false and total 2 gives
            // true.
            model.isMeshSystem = meshSystem.total > 1
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike, so observers are notified every round even when
            // the data is stale.
            model.updateStatus()
        }

        // Because this is a do-while, the first poll happens immediately and isActive is checked
        // only after the wait.
        delay(5000)
    } while (isActive)
}
