/*
 * Sends qosInfo, validates the response, reloads data and rebuilds the list, and posts any
 * exception; afterwards the processing flag is always cleared on the main thread.
 */
package com.zalvono.dsrouter.device

import com.zalvono.dsrouter.webapi.NgfwQosApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun enableQosRequestJob(
    scope: CoroutineScope,
    connectionManager: ConnectionManager,
    viewModel: DeviceEditViewModel
) {
    try {
        viewModel.run {
            connectionManager.validate(NgfwQosApi.setAsync(connectionManager, qosInfo).await())

            loadDataAsync(connectionManager)
            // Locking on scope keeps jobs that share it from rebuilding the list at the same time.
            synchronized(scope) { createList() }
        }
    } catch (e: Exception) {
        viewModel.exception.postValue(e)
    } finally {
        withContext(Dispatchers.Main) { viewModel.enableQosRequestDone() }
    }
}
