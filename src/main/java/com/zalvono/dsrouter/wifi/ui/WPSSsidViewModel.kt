/*
 * Backs a screen that starts a WPS push-button connection on one chosen SSID. loadData fetches WPS
 * status over the current connection, keeps only enabled entries in enableStatus, selects the
 * first one and builds the SSID and status rows. updateListItems then copies selectSsid into those
 * rows and republishes listItems through isLoaded. The connect button sends the push-button
 * request for selectSsid and starts loadStatus, which fetches status over and over and rebuilds
 * the list after each fetch. Request failures are posted to exception.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.webapi.WPSMainPBCApi
import com.zalvono.dsrouter.wifi.webapi.WPSStatusApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WPSSsidViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context get() = getApplication<Application>()

    /**
     * Assigned only when a fetch finds an enabled entry; updateListItems, updateSsid matches and
     * the connect button all read it.
     */
    lateinit var selectSsid: WPSStatusApi.Status
    var enableStatus: MutableList<WPSStatusApi.Status> = mutableListOf()

    val listItems: MutableList<SynoSimpleAdapter.Item> = mutableListOf()
    var isProcessing = MutableLiveData(false)
    var exception = MutableLiveData<Exception?>(null)
    var isLoaded = MutableLiveData(false)
    /**
     * Holds the SSID row once it is tapped; nothing in this class clears it again.
     */
    var isSsidClicked = MutableLiveData<SynoSimpleAdapter.Item?>(null)

    private var descItem = SynoSimpleAdapter.TipItem(context.getString(R.string.wps_byd_ssid_desc))
    private lateinit var ssidItem: SynoSimpleAdapter.TwoLineItem
    private lateinit var statusItem: SynoSimpleAdapter.TwoLineItem
    /**
     * Each tap starts another loadStatus loop, which runs alongside any earlier one.
     */
    private var connectItem = SynoSimpleAdapter.ButtonItem(context.getString(R.string.vpnc_connect)).apply {
        setOnClickListener {
            sendSetRequest()
            loadStatus()
        }
    }

    fun onRefresh() {
        // Reset first so observers see the loading state until loadData finishes.
        isLoaded.value = false
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            try {
                val client = CoreModule.currentConnectionManager.require()
                val vo = WPSStatusApi.getAsync(client).await().apply { client.validate(this) }
                val data = vo.data
                synchronized(this) {
                    enableStatus.clear()
                    for (status in data.statusList) {
                        if (status.enable) {
                            enableStatus.add(status)
                        }
                    }
                    // With no enabled entry, selectSsid and the rows keep their earlier values, if
                    // they have any.
                    if (enableStatus.isNotEmpty()) {
                        // Example: statuses [A disabled, B enabled, C enabled] give enableStatus
                        // [B, C], and B is selected.
                        selectSsid = enableStatus[0]
                        ssidItem = SynoSimpleAdapter.TwoLineItem(
                            context.getString(R.string.wifi_ssid),
                            selectSsid.ssid
                        ).apply {
                            setOnClickListener { isSsidClicked.value = this }
                        }
                        statusItem = SynoSimpleAdapter.TwoLineItem(
                            context.getString(R.string.wps_connection_status),
                            context.getString(selectSsid.displayStatus)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                exception.postValue(e)
            } finally {
                // Once the rows exist, the list is rebuilt on the main thread even when loading
                // failed, because setting isLoaded requires the main thread; without rows only the
                // spinner stops.
                withContext(Dispatchers.Main) {
                    if (::ssidItem.isInitialized) {
                        updateListItems()
                    } else {
                        isLoaded.value = true
                    }
                }
            }
        }
    }

    /**
     * Scans linearly, so with duplicate SSIDs the last match wins and an unknown SSID leaves the
     * selection unchanged. The rows are not refreshed here; updateListItems must follow.
     */
    fun updateSsid(ssid: String) {
        for (status in enableStatus) {
            if (status.ssid == ssid) {
                selectSsid = status
            }
        }
    }

    /**
     * Needs ssidItem and statusItem to be initialized and must run on the main thread, because it
     * sets isLoaded.value directly.
     */
    fun updateListItems() {
        ssidItem.content = selectSsid.ssid
        statusItem.content = context.getString(selectSsid.displayStatus)
        statusItem.contentColor = selectSsid.statusColor
        connectItem.isEnabled = selectSsid.isConnectEnabled
        // The list is rebuilt in a fixed order: description, SSID, status, connect button.
        listItems.clear()
        listItems.add(descItem)
        listItems.add(ssidItem)
        listItems.add(statusItem)
        listItems.add(connectItem)
        isLoaded.value = true
    }

    private fun sendSetRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            val client = CoreModule.currentConnectionManager.require()
            // Runs on the IO dispatcher, so results go out through postValue rather than value.
            withContext(Dispatchers.IO) {
                try {
                    WPSMainPBCApi.setAsync(client, selectSsid).await().apply { client.validate(this) }
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    // Cleared on success and on failure alike.
                    isProcessing.postValue(false)
                }
            }
        }
    }

    private fun loadStatus() {
        viewModelScope.launch {
            // Keeps polling the WPS status until the scope is cancelled
            while (true) {
                try {
                    val client = CoreModule.currentConnectionManager.require()
                    val vo = WPSStatusApi.getAsync(client).await().apply { client.validate(this) }
                    val data = vo.data
                    synchronized(this) {
                        enableStatus.clear()
                        for (status in data.statusList) {
                            if (status.enable) {
                                enableStatus.add(status)
                            }
                            // Matching is by SSID string. Only connectionStatus is copied onto the
                            // existing selectSsid object, so its other fields keep the values from
                            // when it was chosen.
                            if (status.ssid == selectSsid.ssid) {
                                selectSsid.connectionStatus = status.connectionStatus
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                } finally {
                    // Runs after every attempt, failed or not. The connect button only reaches
                    // listItems through updateListItems, so the rows already exist by the time
                    // this loop starts.
                    withContext(Dispatchers.Main) {
                        updateListItems()
                    }
                }
            }
        }
    }
}
