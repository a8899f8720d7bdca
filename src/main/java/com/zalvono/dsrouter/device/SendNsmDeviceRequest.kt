/*
 * Saves the device's MAC, hostname and type through the NSM device API and validates the reply,
 * then reloads data and rebuilds the list; any failure is posted to exception.
 */
package com.zalvono.dsrouter.device

import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun DeviceEditViewModel.sendNSMDeviceRequest(conn: ConnectionManager) {
    coroutineScope {
        try {
            NsmDeviceApi.setAsync(
                conn, device.mac, device.hostname, device.devType
            ).await().run {
                conn.validate(this)
            }
            loadDataAsync(conn)
            // Inside coroutineScope, this is the scope's receiver, so the lock is held on that
            // scope object.
            synchronized(this) {
                createList()
            }
        } catch (e: Exception) {
            exception.postValue(e)
        } finally {
            // The switch to Main is needed because the finish handler assigns value directly.
            withContext(Dispatchers.Main) {
                onNsmDeviceRequestFinished()
            }
        }
    }
}
