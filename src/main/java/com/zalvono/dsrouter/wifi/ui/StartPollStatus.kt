/*
 * Polls the WPS status endpoint every two seconds and copies enabled entries and the refreshed
 * selected entry into the view model. It then signals that the list items changed. The connection
 * is looked up again on each pass, and errors are printed rather than ending the loop.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.wifi.webapi.WPSStatusApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.startPollStatus(model: WPSMainViewModel) {
    while (true) {
        try {
            val conn = CoreModule.currentConnectionManager.require()
            val vo = WPSStatusApi.getAsync(conn).await()
            conn.validate(vo)

            val data = vo.data
            synchronized(this) {
                val statusList = data.statusList
                model.enableStatus = statusList.filter { it.enable }

                // An entry replaces the selection only when both networkId and radioType match.
                // Otherwise the previous selectedStatus is kept.
                val status = statusList
                    .firstOrNull { it.networkId == model.selectedStatus.networkId && it.radioType == model.selectedStatus.radioType }
                if (status != null) {
                    model.selectedStatus = status
                }
            }

            model.updateStatusItems()
            model.isListItemUpdated.postValue(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Poll every two seconds
        delay(2000L)

        // The delay is outside the try, so cancellation during it ends the loop instead of being
        // printed.
        if (!this.isActive) {
            return
        }
    }
}
