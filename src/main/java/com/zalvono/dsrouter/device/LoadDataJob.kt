/*
 * Loads device data, rebuilds the list while holding a lock on scope, and logs and posts any
 * exception.
 */
package com.zalvono.dsrouter.device

import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadDataJob(
    scope: CoroutineScope,
    connectionManager: ConnectionManager,
    viewModel: DeviceEditViewModel
) {
    try {
        viewModel.run {
            loadDataAsync(connectionManager)

            synchronized(scope) { createList() }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        viewModel.exception.postValue(e)
    } finally {
        // This runs in finally, so isLoaded turns true even when loading fails.
        withContext(Dispatchers.Main) { viewModel.setLoaded() }
    }
}
