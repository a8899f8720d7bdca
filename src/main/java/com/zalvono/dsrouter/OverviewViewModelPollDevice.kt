/*
 * Polls the router every three seconds through the current connection manager. Each cycle posts
 * online wireless and wired device counts, plus summed upload and download totals, to the view
 * model's LiveData. The host name is posted once, before the loop starts.
 */
package com.zalvono.dsrouter

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.ReadableByteConverter
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.webapi.NgfwTrafficApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun OverviewViewModel.pollDevice(scope: CoroutineScope) {
    hostName.postValue(RouterInfoManager.routerInfo.serverName)

    val manager = CoreModule.currentConnectionManager.require()
    while (true) {
        try {
            // Both requests are issued before either is awaited, so they can run at the same time.
            val requestNsmDevice = NsmDeviceApi.getAsync(manager)
            val requestNgfwTraffic = NgfwTrafficApi.getAsync(manager)

            val vo = requestNsmDevice.await()
            manager.validate(vo)
            val data = vo.data
            // Counts online devices that match the given condition
            val sumDevices = { condition: (NsmDeviceApi.NsmDeviceVo.Device) -> Boolean ->
                data.devices.count { it.isOnline && condition(it) }
            }
            wirelessCount.postValue(sumDevices { it.isWireless })
            wiredCount.postValue(sumDevices { !it.isWireless })

            val trafficVo = requestNgfwTraffic.await()
            manager.validate(trafficVo)
            // Skips empty entries and sums the rest: uploads of 100 and 50 give 150.
            val (upload, download) = trafficVo.data.filterNot { it.isEmpty() }.fold(0L to 0L) { total, entry ->
                Pair(total.first + entry.totalUpload, total.second + entry.totalDownload)
            }

            uploadBps.postValue(ReadableByteConverter.ReadableByte(upload))
            downloadBps.postValue(ReadableByteConverter.ReadableByte(download))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        delay(3_000L)
        // Activity is checked only after the wait, so the loop ends on the first check after the
        // scope stops.
        if (!scope.isActive) break
    }
}
