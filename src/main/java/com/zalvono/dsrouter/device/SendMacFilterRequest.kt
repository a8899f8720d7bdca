/*
 * Sends the device list to the global MAC filter API along with the view model's broadcast
 * settings, then validates the reply through the same connection; whatever the outcome, it clears
 * the processing flag and refreshes the view model.
 */
package com.zalvono.dsrouter.device

import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeviceEditViewModel.sendMacFilterRequest(conn: ConnectionManager, devices: List<MacFilter.Device>) {
    try {
        MacFilterGlobalApi.setAsync(
            conn,
            macFilterGlobalVo.enablePreventBroadcast,
            macFilterGlobalVo.maximumBroadcast,
            devices
        ).await().run {
            conn.validate(this)
        }
    } catch (e: Exception) {
        // Any failure, including one raised by validation, is posted to exception rather than
        // thrown to the caller.
        exception.postValue(e)
    } finally {
        isProcessing.postValue(false)
        // A review is triggered only when isMacFilterBlock is false.
        if (!isMacFilterBlock) {
            triggerReview.postValue(true)
        }
        // The refresh runs in finally on Main, so it also happens after a failure.
        withContext(Dispatchers.Main){
            refreshAfterMacFilter()
        }
    }
}
