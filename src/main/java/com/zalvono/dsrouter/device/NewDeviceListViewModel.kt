/*
 * Builds the list of newly seen router devices and lets the user dismiss or block them. loadData
 * starts four requests at once, checks each response, then on the main thread stores the MAC
 * filter settings and the MAC from DeviceWiFiInfoApi, and rebuilds listItems. formatTime runs
 * inside that rebuild and adds a day header whenever a device falls on a new local day.
 * handleAllRequest and sendRequest clear notifications and, when blocking, send back the cached
 * filter list with new MACs added; isProcessing keeps these two from running at the same time.
 */
package com.zalvono.dsrouter.device

import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.webapi.NsmDeviceNotificationApi
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class NewDeviceListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds text, header and DeviceItem entries. It is rebuilt on the main thread by loadData and
     * read on IO by handleAllRequest, which acts only on the DeviceItem entries.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()

    var selfMac: String? = null
    lateinit var newDevicesList: NsmDeviceNotificationApi.NewDevicesList
    /**
     * Set by the last successful load. While it is null, block requests only dismiss the
     * notification.
     */
    private var globalVo: MacFilterGlobalApi.MacFilterGlobalVo? = null

    val isLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Null until the first request, true while a request runs, then false.
     */
    val isProcessing: MutableLiveData<Boolean?> = MutableLiveData(null)
    val exception: MutableLiveData<Exception?> = MutableLiveData(null)

    /**
     * Local day number of the last header added. Zero means no header yet, so the first device
     * gets one.
     */
    private var currentTitleTimeStamp = 0
    private val SECS_PER_DAY = 86400
    /**
     * Raw zone offset in seconds, without daylight saving. In UTC+8 it is 28800, so timestamp
     * 86000 gives (28800+86000)/86400 = day 1 rather than day 0.
     */
    private val timeStampOffset: Int = Calendar.getInstance().timeZone.rawOffset / 1000

    internal val context: Context
        get() = getApplication()

    fun onRefresh() {
        isLoaded.value = false
        // Reset so the first device after a refresh gets a header again.
        currentTitleTimeStamp = 0
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val manager = CoreModule.currentConnectionManager.require()
                    // All four requests start before any await, so they run concurrently.
                    val newDevicesDeferred = NsmDeviceNotificationApi.getAsync(manager)
                    val deviceListDeferred = NsmDeviceApi.getAsync(manager)
                    val macFilterDeferred = MacFilterGlobalApi.getAsync(manager)
                    val deviceWiFiInfoApiDeferred =  DeviceWiFiInfoApi.getAsync(manager)

                    val newDevices = newDevicesDeferred.await()
                    // Fields are assigned only in the main-thread block below. If any validate or
                    // await throws, catch is reached and the previous list and state stay as they
                    // were.
                    manager.validate(newDevices)
                    val newDeviceList = newDevices.data.toSorted()
                    val deviceListResp = deviceListDeferred.await()
                    manager.validate(deviceListResp)
                    val deviceList = deviceListResp.data
                    val macFilterRes = macFilterDeferred.await()
                    manager.validate(macFilterRes)
                    val macFilterVo = macFilterRes.data
                    val deviceWiFiInfoVoResp = deviceWiFiInfoApiDeferred.await()
                    manager.validate(deviceWiFiInfoVoResp)
                    val deviceWiFiInfo = deviceWiFiInfoVoResp.data

                    // listItems and the cached fields are changed on the main thread. formatTime
                    // also appends headers to listItems during this loop.
                    withContext(Dispatchers.Main) {
                        globalVo = macFilterVo
                        selfMac = deviceWiFiInfo.mac
                        newDevicesList = newDeviceList
                        listItems.clear()

                        if (newDeviceList.newDevices.isNotEmpty()) {
                            // The description row appears only when there is at least one new
                            // device.
                            listItems.add(SynoSimpleAdapter.TextItem(context.getString(R.string.device_new_device_desc)))
                        }

                        for (newDevice in newDeviceList.newDevices) {
                            // A new device that is missing from the device list is skipped, so
                            // the remaining devices are still listed.
                            val device = deviceList.devices.firstOrNull { it.mac.equals(newDevice.mac, true) } ?: continue
                            val title = newDevice.hostname
                            // formatTime is called before the DeviceItem is added, so any header
                            // it adds sits above this device. Because of this, headers group
                            // correctly only if devices from the same day are next to each other
                            // after toSorted().
                            val subtitle = formatTime(newDevice.firstTime)

                            listItems.add(NewDeviceListAdapter.DeviceItem(title, subtitle, device))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // postValue is used because this runs on the IO dispatcher.
                    exception.postValue(e)
                } finally {
                    withContext(Dispatchers.Main) {
                        // Set on both success and failure so the loading state always ends.
                        isLoaded.value = true
                    }
                }
            }
        }
    }

    internal fun formatTime(timestamp: Int): String {
        // Compares local day numbers. For example, 86000 and 100000 in UTC+8 both give day 1, so
        // the second device gets no new header.
        if (currentTitleTimeStamp != (timeStampOffset + timestamp) / SECS_PER_DAY) {
            val today = Calendar.getInstance()
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
            val cur = Calendar.getInstance()
            cur.timeInMillis = timestamp * 1000L
            // Today and yesterday are checked by calendar year and day of year in the default time
            // zone.
            val titleTxt = if (today[Calendar.YEAR] == cur[Calendar.YEAR] && today[Calendar.DAY_OF_YEAR] == cur[Calendar.DAY_OF_YEAR]) {
                context.getString(R.string.safe_access_today)
            } else if (yesterday[Calendar.YEAR] == cur[Calendar.YEAR] && yesterday[Calendar.DAY_OF_YEAR] == cur[Calendar.DAY_OF_YEAR]) {
                context.getString(R.string.safe_access_yesterday)
            } else {
                // Older days show an abbreviated month and the day.
                DateUtils.formatDateTime(context, timestamp * 1000L, DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE)
            }

            listItems.add(SynoSimpleAdapter.HeaderNewItem(titleTxt).apply {
                backgroundColor = R.color.mesh_device_bg
            })

            currentTitleTimeStamp = (timeStampOffset + timestamp) / SECS_PER_DAY
        }
        // Only the time of day is returned; the header row shows the date.
        return DateUtils.formatDateTime(context, timestamp * 1000L, DateUtils.FORMAT_SHOW_TIME)
    }

    fun handleAllRequest(isBlock: Boolean) {
        // Checked and set with value, so it must be called on the main thread. Taps made while a
        // request runs are ignored.
        if (isProcessing.value == true) return
        isProcessing.value = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val manager = CoreModule.currentConnectionManager.require()
                    // Remove every listed device from the new-device notifications
                    for (item in listItems) {
                        if (item !is NewDeviceListAdapter.DeviceItem) {
                            continue
                        }
                        // Devices are removed one at a time. A failure stops the loop, keeps the
                        // removals already made and skips blocking.
                        val removeDeferred = NsmDeviceNotificationApi.removeAsync(manager, item.device.mac)
                        manager.validate(removeDeferred.await())
                    }

                    if (isBlock) {
                        globalVo?.let { macFilterGlobalVo ->
                            val newDevices = macFilterGlobalVo.macFilterDevices.toMutableList()

                            for (item in listItems) {
                                if (item !is NewDeviceListAdapter.DeviceItem) {
                                    continue
                                }
                                newDevices.add(MacFilter.Device(item.device.mac, item.hostname))
                            }

                            // The broadcast settings are reused from the cached globalVo so only
                            // the device list changes.
                            val setDeferred = MacFilterGlobalApi.setAsync(manager, macFilterGlobalVo.enablePreventBroadcast, macFilterGlobalVo.maximumBroadcast, newDevices)
                            manager.validate(setDeferred.await())
                        }
                    }
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    // Always reset, even on failure, so new requests are accepted again.
                    isProcessing.postValue(false)
                }
            }
        }
    }

    /**
     * Single-device version of handleAllRequest: remove one notification, then block it if isBlock
     * is true and settings are cached.
     */
    fun sendRequest(hostname: String, mac: String, isBlock: Boolean) {
        if (isProcessing.value == true) return
        isProcessing.value = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val manager = CoreModule.currentConnectionManager.require()
                    val removeDeferred = NsmDeviceNotificationApi.removeAsync(manager, mac)
                    manager.validate(removeDeferred.await())

                    // A local copy lets the null check and the use below see the same value.
                    val macFilterGlobalVo = globalVo

                    if (isBlock && macFilterGlobalVo != null) {
                        val newDevices = macFilterGlobalVo.macFilterDevices.toMutableList()

                        newDevices.add(MacFilter.Device(mac, hostname))

                        val setDeferred = MacFilterGlobalApi.setAsync(manager, macFilterGlobalVo.enablePreventBroadcast, macFilterGlobalVo.maximumBroadcast, newDevices)
                        manager.validate(setDeferred.await())
                    }
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    isProcessing.postValue(false)
                }
            }
        }
    }
}
