/*
 * Runs the same set-or-remove flow for beamforming on the edited device's MAC address, using the
 * current connection manager. The request, validation, reload and list rebuild run on the IO
 * dispatcher, and errors go to model.exception.
 */
package com.zalvono.dsrouter.device

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.webapi.NsmBeamformingApi
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendBfRequestBlock(private val isEnabled: Boolean, private val model: DeviceEditViewModel) {
    suspend operator fun invoke() {
        val conn = CoreModule.currentConnectionManager.require<ConnectionManager>()
        // All network and reload work stays on IO, so the error below is sent with postValue,
        // which can be called off the main thread.
        withContext(Dispatchers.IO) {
            try {
                val result = if (isEnabled) {
                    NsmBeamformingApi.setAsync(conn, model.device.mac).await()
                } else {
                    NsmBeamformingApi.removeAsync(conn, model.device.mac).await()
                }
                conn.validate(result)

                model.loadDataAsync(conn)
                synchronized(this) {
                    model.createList()
                }
            } catch (ex: Exception) {
                model.exception.postValue(ex)
            } finally {
                // Switching to Main allows isProcessing to be set directly, and the flag is
                // cleared after both success and failure.
                withContext(Dispatchers.Main) {
                    model.isProcessing.value = false
                }
            }
        }
    }
}
