/*
 * Backs the WPS settings screen: it holds the router's WPS state, builds the flat list of adapter
 * rows the screen shows, and runs each WPS request against the current connection. Data is loaded
 * on the IO dispatcher, initItems creates the rows from the loaded values, and updateListItems
 * rebuilds listItems from the switch state and connectionType, then posts isListItemUpdated so the
 * screen redraws. Every request follows one pattern: set isProcessing on the main thread, await
 * and validate the call on IO, post any exception, and post isProcessing false in finally.
 * Enabling or disabling WPS pauses status polling and restarts it afterwards.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.WPSApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPINAPApi
import com.zalvono.dsrouter.wifi.webapi.WPSStatusApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPBCApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPINClientApi
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WPSMainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Values published through wifiEnableStatus, which starts as null before either case is
     * reported.
     */
    enum class WiFiEnableStatus {
        HW_DISABLE,
        WIFI_ALL_OFF,
    }

    /**
     * Raised through exception when a switch toggle is vetoed; isEnabled is the state the switch
     * would have moved to, so true means an attempt to turn WPS on.
     */
    class DisconnectByWPSOnOffException(val isEnabled:Boolean): Exception("WPS is going to turn on? $isEnabled")

    /**
     * Rows currently shown, cleared and refilled in place by updateListItems while it holds a lock
     * on this list.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()

    /**
     * Network entry whose SSID, status and push-button request the screen uses; being lateinit, it
     * must be assigned before updateStatusItems runs with WPS on or a push-button connect is sent.
     */
    lateinit var selectedStatus: WPSStatusApi.Status
    /**
     * AP PIN state, read by updateListItems in AP_PIN mode and replaced by the AP PIN refresh
     * request.
     */
    lateinit var apPin: WPSMainPINAPApi.WPSMainPinApVo
    /**
     * Holds only entries with enable set, as filtered in runEnableWpsRequest; updateSsid picks the
     * selection from this list.
     */
    var enableStatus: List<WPSStatusApi.Status> = mutableListOf()
    var connectionType = WPSMainFragment.ConnectionType.PUSH_BUTTON
    var isMeshSystem: Boolean = false
    /**
     * Set with value on the main thread when a request starts, and with postValue from the
     * background when it ends.
     */
    var isProcessing = MutableLiveData(false)
    val exception = SingleLiveEvent<Exception?>(null)
    /**
     * Settable only within the module; while it is null, isWiFiGoingToDisconnect returns false, so
     * the switch is never vetoed.
     */
    var deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo? = null
        internal set
    val wifiEnableStatus = MutableLiveData<WiFiEnableStatus?>(null)
    var isListItemUpdated  = MutableLiveData<Boolean?>(null)
    var isLoaded  = MutableLiveData<Boolean?>(null)
    var isSsidClicked  = MutableLiveData<SynoSimpleAdapter.Item?>(null)
    var isConnectionTypeClicked  = MutableLiveData<Boolean?>(null)
    var isClientPinClicked  = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)

    /**
     * Resolved on each access; the property initializers below can use it because the Application
     * is passed to the superclass constructor before they run.
     */
    private val context: Context
        get() = getApplication<Application>()

    private lateinit var enableItem: SynoSimpleAdapter.OneLineSwitchItem
    private var descItem =
            SynoSimpleAdapter.TipItem(context.getString(R.string.wps_enable_desc))
    private lateinit var ssidItem: SynoSimpleAdapter.TwoLineItem
    private lateinit var statusItem: SynoSimpleAdapter.TwoLineItem
    private var connectionTypeItem = SynoSimpleAdapter.TwoLineItem(
            context.getString(R.string.wps_connection_method),
            context.getString(R.string.wps_by_button_title)
    )
    private lateinit var connectionTypeDescItem: SynoSimpleAdapter.TipItem
    /**
     * Has no initializer and is assigned in init, so it exists before initItems is called.
     */
    private var connectItem: SynoSimpleAdapter.ButtonItem
    private lateinit var apPinItem: SynoSimpleAdapter.TwoLineItem
    private var clientPinItem: SynoSimpleAdapter.TwoLineItem

    private var pollStatusJob: Job? = null

    /**
     * Builds the two rows that do not depend on loaded data: connect triggers a push-button
     * request, and tapping the client-PIN row publishes that row itself so the screen can edit its
     * content, which sendClientPinRequest later sends.
     */
    init {
        connectItem = SynoSimpleAdapter.ButtonItem(context.getString(R.string.vpnc_connect)).apply {
            setOnClickListener {
                sendPBCSetRequest()
            }
        }
        clientPinItem = SynoSimpleAdapter.TwoLineItem(
                context.getString(R.string.wps_by_client_pin_placeholder), "").apply {
            setOnClickListener {
                isClientPinClicked.value = this
            }
        }
    }

    fun onRefresh() {
        loadData()
    }

    /**
     * The work runs on the IO dispatcher inside viewModelScope, so it is cancelled when the view
     * model is cleared.
     */
    fun loadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadDataItems()
            }
        }
    }

    /**
     * Creates the rows that need loaded values; it must run before updateListItems or
     * updateStatusItems, which read these lateinit fields. The AP PIN row shows the pin only when
     * wpsMainPinApVo.enable is true, otherwise "--".
     */
    internal fun initItems(wpsVo: WPSApi.WPSVo, wpsMainPinApVo: WPSMainPINAPApi.WPSMainPinApVo, selectedStatus: WPSStatusApi.Status) {
        enableItem = SynoSimpleAdapter.OneLineSwitchItem(context.getString(R.string.wps_enable), wpsVo.enable).apply {
            // Fires only after a toggle has been allowed, and sends the switch's new checked
            // state.
            setOnValueChangeListener {
                sendEnableWpsRequest(enableItem.isChecked)
            }
            // Block the toggle and report it when this device's Wi-Fi connection would be dropped
            setOnBeforeCheckChangeListener {
                if (isWiFiGoingToDisconnect()) {
                    exception.value = DisconnectByWPSOnOffException(enableItem.isChecked.not())
                    return@setOnBeforeCheckChangeListener false
                }
                return@setOnBeforeCheckChangeListener true
            }
        }
        ssidItem = SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wps_connected_ssid), selectedStatus.ssid).apply {
            setOnClickListener {
                isSsidClicked.value = this
            }
        }
        statusItem = SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wps_connection_status), context.getString(selectedStatus.displayStatus))
        apPinItem = SynoSimpleAdapter.TwoLineMenuItem(context.getString(R.string.wps_ap_pin_label), if (wpsMainPinApVo.enable) wpsMainPinApVo.pin else "--").apply {
            setIconRes(R.drawable.bt_refresh)
            setOnActionClickListener { sendPinAPRefreshRequest() }
        }
    }

    /**
     * Refreshes the status rows in place from selectedStatus; it does nothing while listItems is
     * empty or WPS is off.
     */
    internal fun updateStatusItems() {
        if (listItems.isEmpty().not()) {
            if (enableItem.isChecked) {
                ssidItem.setContent(selectedStatus.ssid)
                statusItem.setContent(context.getString(selectedStatus.displayStatus))
                connectItem.setEnabled(selectedStatus.isConnectEnabled)
                statusItem.setContentColor(selectedStatus.statusColor)
            }
        }
    }

    /**
     * Can be called from an IO coroutine: the list is rebuilt under its own lock and the change is
     * announced with postValue. With WPS off only the switch and its description are shown; with
     * WPS on in AP_PIN mode the rows are switch, description, SSID, status, connection type, AP
     * PIN row and the AP PIN tip.
     */
    fun updateListItems() {
        synchronized(listItems) {
            listItems.clear()
            listItems.add(enableItem)
            listItems.add(descItem)
            if (enableItem.isChecked) {
                // listItems already holds two rows at this point, so the non-empty check in
                // updateStatusItems passes.
                updateStatusItems()
                // On a mesh system no click listener is attached here, so this call does not make
                // the connection type row open a choice.
                if (isMeshSystem.not()) {
                    connectionTypeItem.setOnClickListener {
                        isConnectionTypeClicked.value = true
                    }
                }
                // Must run before the tip is added, because it assigns connectionTypeDescItem for
                // the current type.
                updateConnectionTypeItem()
                listItems.add(ssidItem)
                listItems.add(statusItem)
                listItems.add(connectionTypeItem)
                when (connectionType) {
                    WPSMainFragment.ConnectionType.PUSH_BUTTON -> {
                        listItems.add(connectItem)
                    }
                    WPSMainFragment.ConnectionType.AP_PIN -> {
                        apPinItem.setContent(if (apPin.enable) apPin.pin else "--")
                        listItems.add(apPinItem)
                    }
                    WPSMainFragment.ConnectionType.CLIENT_PIN -> {
                        listItems.add(clientPinItem)
                    }
                }
                listItems.add(connectionTypeDescItem)
            }
        }
        isListItemUpdated.postValue(true)
    }

    private fun updateConnectionTypeItem() {
        connectionTypeItem.setContent(context.getString(connectionType.title))
        connectionTypeDescItem = when (connectionType) {
            WPSMainFragment.ConnectionType.PUSH_BUTTON -> {
                // Only the push-button text passes through Utils.replaceRouterName.
                SynoSimpleAdapter.TipItem(Utils.replaceRouterName(context.getString(R.string.wps_by_button_desc)))
            }
            WPSMainFragment.ConnectionType.AP_PIN -> {
                SynoSimpleAdapter.TipItem(context.getString(R.string.wps_by_ap_pin_desc))
            }
            WPSMainFragment.ConnectionType.CLIENT_PIN -> {
                SynoSimpleAdapter.TipItem(context.getString(R.string.wps_by_client_pin_desc))
            }
        }
    }

    /**
     * If several entries share the SSID the last one wins; with no match the selection stays
     * unchanged.
     */
    fun updateSsid(ssid: String) {
        enableStatus.forEach {
            if (it.ssid == ssid) {
                selectedStatus = it
            }
        }
    }

    /**
     * The stored job lets stopPollStatus cancel the loop; the polling itself runs on IO through
     * the scope-level startPollStatus, called with this view model.
     */
    fun startPollStatus() {
        pollStatusJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                this.startPollStatus(this@WPSMainViewModel)
            }
        }
    }

    fun stopPollStatus() {
        pollStatusJob?.cancel()
    }

    /**
     * Polling is paused for the whole request and restarted in runEnableWpsRequest's finally
     * block, even when the request fails.
     */
    fun sendEnableWpsRequest(isEnabled: Boolean) {
        isProcessing.value = true
        stopPollStatus()
        viewModelScope.launch {
            runEnableWpsRequest(isEnabled)
        }
    }

    fun sendSetRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            // require() on the current connection manager is evaluated on the main thread, before
            // the switch to IO.
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                // The qualified name calls the package-level sendSetRequest rather than this
                // method.
                com.zalvono.dsrouter.wifi.ui.sendSetRequest(manager, this@WPSMainViewModel)
            }
        }
    }

    private fun sendPBCSetRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                sendPBCSetRequestInBackground(manager)
            }
        }
    }

    private fun sendPinAPSetRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                this.sendPinAPSetRequest(manager, this@WPSMainViewModel)
            }
        }
    }

    private fun sendPinAPRefreshRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                sendPinAPRefreshRequestInBackground(manager)
            }
        }
    }

    fun sendClientPinRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                sendClientPinRequestInBackground(manager)
            }
        }
    }

    /**
     * True only when deviceWiFiInfoVo is present and its isExisted is true.
     */
    private fun isWiFiGoingToDisconnect(): Boolean {
        return deviceWiFiInfoVo?.isExisted == true
    }

    /**
     * Sets WPS, then reloads the status list so enableStatus and selectedStatus reflect the new
     * state before the list is rebuilt. A failure at either step skips the rebuild and is posted
     * to exception.
     */
    private suspend fun runEnableWpsRequest(isEnabled: Boolean) {
        val conn = CoreModule.currentConnectionManager.require()
        withContext(Dispatchers.IO) {
            try {
                WPSApi.setAsync(conn, isEnabled).await().also {
                    conn.validate(it)
                }
                WPSStatusApi.getAsync(conn).await().also {
                    conn.validate(it)
                }.data.let { getResponse ->
                    synchronized(this) {
                        // Disabled entries are dropped here, but the reselection below searches
                        // the full list, so the selection can land on a disabled entry.
                        enableStatus = getResponse.statusList.filter { it.enable }
                        // Keep the current selection pointing at the refreshed entry of the same network and radio
                        getResponse.statusList.find {
                            it.networkId == selectedStatus.networkId && it.radioType == selectedStatus.radioType
                        }?.let {
                            selectedStatus = it
                        }
                    }
                }
                updateListItems()
            } catch (e: Exception) {
                exception.postValue(e)
            } finally {
                isProcessing.postValue(false)
                // Runs even after a failure, so polling resumes whatever the outcome.
                startPollStatus()
            }
        }
    }

    private suspend fun sendClientPinRequestInBackground(conn: ConnectionManager) {
        try {
            // Sends whatever content the client-PIN row holds, which starts as an empty string.
            WPSMainPINClientApi.setAsync(conn, clientPinItem.content).await().also {
                conn.validate(it)
            }
        } catch (e: Exception) {
            exception.postValue(e)
        } finally {
            isProcessing.postValue(false)
        }
    }

    private suspend fun sendPBCSetRequestInBackground(conn: ConnectionManager) {
        try {
            // Targets the currently selected network entry.
            WPSMainPBCApi.setAsync(conn, selectedStatus).await().also {
                conn.validate(it)
            }
        } catch (e: Exception) {
            exception.postValue(e)
        } finally {
            isProcessing.postValue(false)
        }
    }

    /**
     * A successful refresh replaces apPin and rebuilds the list so the AP PIN row shows the new
     * value; on failure apPin keeps its old value.
     */
    private suspend fun sendPinAPRefreshRequestInBackground(conn: ConnectionManager) {
        try {
            WPSMainPINAPApi.refreshAsync(conn).await().also {
                conn.validate(it)
            }.data.let { getResponse ->
                synchronized(this) {
                    apPin = getResponse
                }
                updateListItems()
            }
        } catch (e: Exception) {
            exception.postValue(e)
        } finally {
            isProcessing.postValue(false)
        }
    }
}
