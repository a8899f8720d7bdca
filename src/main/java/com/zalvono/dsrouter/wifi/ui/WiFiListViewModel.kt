/*
 * Loads a router's Wi-Fi configuration through several web API calls and turns it into a flat list
 * of adapter items (headers, dividers, network rows and schedule tips) for a list screen.
 * onRefresh calls loadData, which starts every request before awaiting any of them, validates each
 * response, stores the results in fields that are read-only outside the class, and then swaps
 * listItems on the main thread. LiveData fields report refresh, processing and loaded state,
 * exceptions and an error text. The error text combines the mesh state from each load with the
 * hardware-button state from a separate 10-second poll, which the caller starts and stops.
 * deleteWiFi sends a delete request and then runs a visible refresh in every case.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.LocalNetworkApi
import com.zalvono.dsrouter.core.webapi.MeshSystemInfoApi
import com.zalvono.dsrouter.core.webapi.SystemApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.WiFiHWButtonApi
import com.zalvono.dsrouter.wifi.webapi.WiFiNetworkCapability
import com.zalvono.dsrouter.wifi.webapi.WiFiScheduleStatusApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WiFiListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * When true, loadData skips the MAC filter, capability, device info and mesh requests, so
     * those fields become null. It also puts a QR description item at the top of the list and
     * leaves out schedule tips.
     */
    var isShareWiFiList: Boolean = false
    /**
     * Set only while deleteWiFi's request is running; while it is true, loadData's cleanup leaves
     * isProcessing unchanged.
     */
    var isDeleting = false
    /**
     * Written only on the main thread at the end of a successful load, where it is replaced as a
     * whole with the newly built items.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()
    val lanList = mutableListOf<WiFiNetwork.Lan>()
    var macFilterListVo: MacFilterProfileApi.MacFilterProfileListVo? = null
        private set
    var wifiSettingVo: WiFiSettingVo? = null
        private set
    var wifiNetworkCapabilityVo: WiFiNetworkCapability.WiFiNetworkCapabilityVo? = null
        private set
    var deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo? = null
        private set
    var systemInfoVo: SystemApi.SystemInfoVo? = null
        private set
    /**
     * Written only by loadData and read by updateError, where null counts the same as false.
     */
    private var isMeshVersionNotAlign: Boolean? = null// null: init state, true: need to update re, false: don't need to update
    /**
     * Written only by the hardware-button poll; null (no successful poll yet) does not produce the
     * switch-off message, because updateError checks for false.
     */
    private var isHwButtonEnabled: Boolean? = null
    var isRefreshing: MutableLiveData<Boolean> = MutableLiveData(false)
    var isProcessing: MutableLiveData<Boolean> = MutableLiveData(false)
    var isLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    var exception: MutableLiveData<Exception> = MutableLiveData(null)
    var errorText: MutableLiveData<String> = MutableLiveData(null)
    /**
     * Kept so that stopPollWiFiHWButtonStatus can cancel the polling loop.
     */
    private var pollWiFiHwButtonStatusJob: Job? = null

    private inline val context: Context
        get() = getApplication()

    @JvmOverloads
    fun onRefresh(isSilent: Boolean = false) {
        // A silent refresh does not show the spinner, but loadData's cleanup still sets
        // isRefreshing to false.
        if (!isSilent) isRefreshing.value = true
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // require throws if there is no current connection; the catch below posts that
                    // exception.
                    val connectionManager = CoreModule.currentConnectionManager.require()
                    // Each request is started here and awaited only further down, so the calls can
                    // overlap. The order of the awaits decides which validation failure is
                    // reported first.
                    val lanListAsync = LocalNetworkApi.listAsync(connectionManager)
                    val macFilterListAsync =
                        if (!isShareWiFiList) MacFilterProfileApi.getAsync(connectionManager) else null
                    val wifiScheduleStatusListAsync =
                        WiFiScheduleStatusApi.getAsync(connectionManager)
                    val wifiSettingListAsync = WiFiSettingApi.getAsync(connectionManager)
                    val wifiNetworkCapabilityAsync =
                        if (!isShareWiFiList) WiFiNetworkCapability.getAsync(connectionManager) else null
                    val deviceWiFiInfoAsync =
                        if (!isShareWiFiList) DeviceWiFiInfoApi.getAsync(connectionManager) else null
                    val systemInfoAsync = SystemApi.infoAsync(connectionManager)
                    val meshSystemInfoAsync =
                        if (!isShareWiFiList) MeshSystemInfoApi.getAsync(connectionManager) else null

                    // A failing validate throws and skips the remaining steps. Fields assigned
                    // before the failure keep their new values, while listItems keeps its old
                    // contents.
                    lanListAsync.await().apply {
                        connectionManager.validate(this)
                        lanList.clear()
                        lanList += this.data.lans.map { WiFiNetwork.Lan(it) }
                    }
                    macFilterListVo = macFilterListAsync?.await()?.let {
                        connectionManager.validate(it)
                        it.data
                    }
                    val wifiScheduleStatusVo = wifiScheduleStatusListAsync.await().apply {
                        connectionManager.validate(this)
                    }.data
                    wifiSettingVo = wifiSettingListAsync.await().apply {
                        connectionManager.validate(this)
                    }.data
                    wifiNetworkCapabilityVo = wifiNetworkCapabilityAsync?.await()?.let {
                        connectionManager.validate(it)
                        it.data
                    }
                    deviceWiFiInfoVo = deviceWiFiInfoAsync?.await()?.let {
                        connectionManager.validate(it)
                        it.data
                    }
                    systemInfoVo = systemInfoAsync.await().apply {
                        connectionManager.validate(this)
                    }.data
                    // Null in share mode or when the response has no data, which updateError
                    // treats as not needing an update.
                    isMeshVersionNotAlign = meshSystemInfoAsync?.await()?.let {
                        connectionManager.validate(it)
                        it.data?.isMeshVersionNotAlign()
                    }

                    // update error text
                    updateError()

                    // create list item
                    val newItems = synchronized(this) {
                        // The items are built into a fresh list off the main thread, so the
                        // adapter never sees a half-built list; clear() on the new list has no
                        // effect.
                        mutableListOf<SynoSimpleAdapter.Item>().apply {
                            clear()
                            if (isShareWiFiList) {
                                add(
                                    SynoSimpleAdapter.TextItem(
                                        context.getString(R.string.wifi_qr_code_desc)
                                    )
                                )
                            }
                            add(
                                WiFiListAdapter.WiFiHeaderItem(
                                    context.getString(R.string.wifi_network_system_default)
                                )
                            )
                            // Only the first CUSTOM profile gets the custom header; every other
                            // profile is preceded by a divider. For example, profiles [default A,
                            // custom B, custom C] give: system header, divider, A, custom header,
                            // B, divider, C.
                            var isAddedCustomHeader = false
                            wifiSettingVo?.profiles?.forEach { profile ->
                                val lanMatched = lanList.firstOrNull { lan ->
                                    lan.wifiMembers.contains(profile.id)
                                }
                                // When no schedule entry has this profile's id, the list is empty
                                // and no tip is added.
                                val disabledByScheduleSsids =
                                    wifiScheduleStatusVo.firstOrNull { schedule ->
                                        schedule.id == profile.id
                                    }?.getDisableByScheduleSsids(profile) ?: emptyList()

                                val wifiNetwork = WiFiNetwork(profile, lanMatched, disabledByScheduleSsids)
                                val wifiNetworkItem = WiFiListAdapter.WiFiNetworkItem(wifiNetwork)
                                if (!isAddedCustomHeader && wifiNetworkItem.wifiNetwork.networkType == WiFiNetwork.NetworkType.CUSTOM) {
                                    isAddedCustomHeader = true
                                    add(
                                        WiFiListAdapter.WiFiHeaderItem(
                                            context.getString(R.string.wifi_network_custom)
                                        )
                                    )
                                } else {
                                    add(WiFiListAdapter.WiFiDividerItem())
                                }
                                add(wifiNetworkItem)
                                // With two SSIDs the text becomes "Home, Guest", the plural string
                                // is used, and its {0} is replaced with that text.
                                if (!isShareWiFiList && disabledByScheduleSsids.isNotEmpty()) {
                                    val ssidString = disabledByScheduleSsids.joinToString(", ")
                                    val tipResId =
                                        if (disabledByScheduleSsids.size > 1) R.string.wifi_disabled_by_schedule_tip_plural
                                        else R.string.wifi_disabled_by_schedule_tip_singular
                                    val tipString =
                                        context.getString(tipResId).replace("{0}", ssidString)
                                    add(SynoSimpleAdapter.TipItem(tipString))
                                }
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        listItems.clear()
                        listItems.addAll(newItems)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                } finally {
                    // Runs after both success and failure, so the spinner always stops and
                    // isLoaded becomes true even if the load failed.
                    withContext(Dispatchers.Main) {
                        isRefreshing.value = false
                        isLoaded.value = true
                        // During a delete, isProcessing stays true. deleteWiFi's own refresh
                        // clears it after isDeleting has been reset.
                        if (!isDeleting && isProcessing.value == true) {
                            isProcessing.value = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called on the main thread, because it sets LiveData values directly. The request
     * runs in its own CoroutineScope rather than viewModelScope. Whether the delete succeeds or
     * fails, the finally block resets isDeleting on the main thread and starts a non-silent
     * refresh.
     */
    fun deleteWiFi(wifiNetwork: WiFiNetwork, isDeletingLocalNetwork: Boolean) {
        isDeleting = true
        isProcessing.value = true
        // Called before the coroutine starts, so a missing connection throws to the caller instead
        // of being posted to exception.
        val connectionManager = CoreModule.currentConnectionManager.require()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val async = WiFiSettingApi.deleteAsync(
                    connectionManager,
                    wifiNetwork.id,
                    isDeletingLocalNetwork
                )
                async.await().apply {
                    connectionManager.validate(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                exception.postValue(e)
                // Clears the processing state at once on failure; the refresh that follows would
                // otherwise clear it.
                isProcessing.postValue(false)
            } finally {
                withContext(Dispatchers.Main) {
                    isDeleting = false
                    onRefresh()
                }
            }
        }
    }

    /**
     * The hardware switch-off message takes priority over the mesh version message; when neither
     * applies, the text is empty. It uses postValue so it can be called from IO threads.
     */
    private fun updateError() {
        errorText.postValue(
            when {
                isHwButtonEnabled == false -> context.getString(R.string.wifi_switch_off)
                isMeshVersionNotAlign == true -> context.getString(R.string.mesh_node_status_inst_re_ver_older)
                else -> ""
            }
        )
    }

    /**
     * Polls once right away and then every 10 seconds until the job is cancelled.
     */
    fun startPollWiFiHWButtonStatus() {
        pollWiFiHwButtonStatusJob = viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                suspend fun doPoll() {
                    // Every exception is swallowed so that one failed poll does not end the loop;
                    // this includes a cancellation that arrives during await.
                    try {
                        val response = WiFiHWButtonApi.getAsync(connectionManager).await()
                        connectionManager.validate(response)
                        isHwButtonEnabled = response.data.enable
                        updateError()
                    } catch (e: Exception) {
                        // polling errors are ignored
                    }
                }
                doPoll()
                while (true) {
                    delay(10000L)
                    // Stops the loop after a delay if a cancellation was swallowed inside doPoll.
                    // A cancellation during the delay itself ends the loop by throwing.
                    if (!isActive) break
                    doPoll()
                }
            }
        }
    }

    /**
     * Does nothing if polling was never started.
     */
    fun stopPollWiFiHWButtonStatus() {
        pollWiFiHwButtonStatusJob?.cancel()
    }
}
