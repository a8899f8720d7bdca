/*
 * Sends a ban or unban request, chosen by isEnabled, for the edited device's MAC address, then
 * reloads the model and rebuilds its list. Failures are posted to model.exception, and
 * isProcessing is cleared on the main thread in every outcome.
 */
package com.zalvono.dsrouter.device

import com.zalvono.dsrouter.webapi.RouterBanDeviceApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendBanDeviceRequestBlock(private val isEnabled: Boolean, private val conn: ConnectionManager, private val model: DeviceEditViewModel) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            val result = if (isEnabled) {
                RouterBanDeviceApi.setAsync(conn, model.device.mac).await()
            } else {
                RouterBanDeviceApi.removeAsync(conn, model.device.mac).await()
            }
            // The response is checked before reloading, so a rejected response skips the refresh
            // and goes to the catch.
            conn.validate(result)

            model.loadDataAsync(conn)
            synchronized(this) {
                model.createList()
            }
        } catch (ex: Exception) {
            model.exception.postValue(ex)
        } finally {
            withContext(Dispatchers.Main) {
                model.isProcessing.value = false
            }
        }
    }
}
