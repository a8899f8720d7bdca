/*
 * Polls the router every five seconds for QoS state, the known device list and per-device traffic,
 * then rebuilds the device lists for the UI. Traffic totals are merged into each device, and the
 * result is split into all, wired and wireless lists. Status flags are published through LiveData.
 * startPollDevice launches a single loop on the IO dispatcher. stopPollDevice cancels it, and
 * viewModelScope cancels it when the view model is cleared. setDeviceFamiliar sends a one-off
 * request and reports failures through the same exception LiveData as polling.
 */
package com.zalvono.dsrouter.device

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi.NsmDeviceVo
import com.zalvono.dsrouter.device.DeviceListAdapter.DeviceItem
import com.zalvono.dsrouter.legacy.vos.QosVo
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo
import com.zalvono.dsrouter.webapi.NgfwQosApi
import com.zalvono.dsrouter.webapi.NgfwTrafficApi
import com.zalvono.dsrouter.webapi.NsmDeviceNotificationApi
import com.zalvono.dsrouter.webapi.NsmDeviceNotificationApi.NewDevicesList
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceListViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context
        get() = getApplication<Application>()

    /**
     * These lists are cleared and refilled in place, never reassigned, while holding a lock on the
     * view model. After each successful poll, wiredList and wirelessList together hold exactly the
     * items of allList.
     */
    val allList: MutableList<DeviceItem> = mutableListOf()
    val wiredList: MutableList<DeviceItem> = mutableListOf()
    val wirelessList: MutableList<DeviceItem> = mutableListOf()
    val isListItemUpdated = MutableLiveData(false)
    /**
     * The finally block in the loop sets this to false after every poll attempt, whether it
     * succeeded or failed.
     */
    val isRefreshing = MutableLiveData(true) // show loading until the first poll finishes
    val isLoaded = MutableLiveData(false)
    var isFiltering = MutableLiveData(false)
    var exception = MutableLiveData<Exception?>(null)
    var queryText: MutableLiveData<String?> = MutableLiveData(null)
    var isQoSEnabled = MutableLiveData(false)
    /**
     * This is written only when CoreModule.isSRM1Point3Point1Later() is true; otherwise it keeps
     * its previous value, starting as null.
     */
    var newDevicesList: NewDevicesList? = null

    private var pollDeviceJob: Job? = null

    /**
     * Uses setValue, so it must be called on the main thread. It does not stop polling, so a
     * running loop refills the lists on its next pass.
     */
    fun clearDeviceList() {
        allList.clear()
        wiredList.clear()
        wirelessList.clear()
        isLoaded.value = false
        isListItemUpdated.value = true
    }

    /**
     * Resetting the job to null lets a later startPollDevice launch a fresh loop.
     */
    fun stopPollDevice() {
        pollDeviceJob?.cancel()
        pollDeviceJob = null
    }

    fun startPollDevice() {
        // This guard keeps at most one polling loop per view model; repeated calls do nothing
        // while a job exists.
        if (pollDeviceJob != null) return

        pollDeviceJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                while (true) {
                    try {
                        try {
                            var conn = CoreModule.currentConnectionManager
                            if (conn == null) {
                                throw IllegalStateException("conn is null")
                            }
                            // All three requests start before any is awaited, so they run
                            // concurrently. If an earlier response fails validation, the later
                            // results are discarded for that pass.
                            var fetchAllDeviceBandwidth = NgfwQosApi.getAsync(conn)
                            var fetchStaticDeviceList = NsmDeviceApi.getAsync(conn)
                            var getDeviceTraffic = NgfwTrafficApi.getAsync(conn)
                            var respOfFetchAllDeviceBandwidth = fetchAllDeviceBandwidth.await()
                            conn.validate(respOfFetchAllDeviceBandwidth)
                            var qosVo: QosVo = respOfFetchAllDeviceBandwidth.data
                            var respOfStaticDeviceList = fetchStaticDeviceList.await()
                            conn.validate(respOfStaticDeviceList)
                            var nsmDeviceVo: NsmDeviceVo = respOfStaticDeviceList.data
                            var respOfDeviceTraffic = getDeviceTraffic.await()
                            conn.validate(respOfDeviceTraffic)
                            var deviceTraffic: List<DeviceTrafficVo<TrafficRecordVo>> = respOfDeviceTraffic.data

                            // The new-devices request is issued only after the other three finish,
                            // not alongside them.
                            if (CoreModule.isSRM1Point3Point1Later()) {
                                var respOfNewDevicesList = NsmDeviceNotificationApi.getAsync(conn).await()
                                conn.validate(respOfNewDevicesList)
                                newDevicesList = respOfNewDevicesList.data.toSorted()
                            }

                            synchronized(this@DeviceListViewModel) {
                                isQoSEnabled.postValue(qosVo.isEnable)
                                var deviceTrafficList = deviceTraffic.toMutableList()

                                // Sorting on the lowercased hostname ignores case, so "alpha"
                                // comes before "Bravo".
                                val newAllList = nsmDeviceVo.devices.toMutableList()
                                    .apply {
                                        sortBy {
                                            it.hostname.lowercase()
                                        }
                                    }
                                    .map { nsmDevice ->
                                        val trafficVo: DeviceTrafficVo<TrafficRecordVo>? = deviceTrafficList.firstOrNull  { it.deviceID == nsmDevice.mac }

                                        if (trafficVo != null) {
                                            deviceTrafficList.remove(trafficVo)
                                            nsmDevice.download = trafficVo.totalDownload
                                            nsmDevice.upload = trafficVo.totalUpload
                                        }
                                        DeviceItem(nsmDevice)
                                    }

                                allList.clear()
                                allList.addAll(newAllList)

                                wirelessList.clear()
                                wirelessList.addAll(newAllList.filter { it.isWireless })
                                wiredList.clear()
                                wiredList.addAll(newAllList.filterNot { it.isWireless })
                            }
                            // Set only after a full successful pass. Clearing the exception hides
                            // an earlier error once polling recovers.
                            isLoaded.postValue(true)
                            exception.postValue(null)
                        } catch (e: Exception) {
                            // Any failure, including a missing connection, is posted and the loop
                            // keeps going; the lists keep their contents from the last successful
                            // poll.
                            exception.postValue(e)
                        }
                    } finally {
                        isRefreshing.postValue(false)
                    }

                    // poll again every 5 seconds
                    delay(5 * 1000)
                    if (!isActive) {
                        return@withContext
                    }
                }
            }
        }
    }

    /**
     * Sends a removal request for this mac to the device-notification API. It does not touch
     * newDevicesList directly; the next poll reloads that list.
     */
    fun setDeviceFamiliar(mac: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    var conn = CoreModule.currentConnectionManager.require()
                    var deleteDeviceApi = NsmDeviceNotificationApi.removeAsync(conn, mac)
                    var resp = deleteDeviceApi.await()
                    conn.validate(resp)
                } catch (e: Exception) {
                    exception.postValue(e)
                }
            }
        }
    }
}
