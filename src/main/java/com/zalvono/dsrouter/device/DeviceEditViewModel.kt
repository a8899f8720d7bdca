/*
 * Backs the screen that shows one router client's details and lets the user change its traffic
 * settings. initData stores the device, loadDataAsync fills the router state fields, and
 * createList then turns that state into adapter items while keeping references to the switches it
 * may need to change later. Each switch or button action sets isProcessing, takes the current
 * connection and sends its request off the main thread through a helper. Click and error results
 * reach the fragment through the LiveData fields. Call order matters: initData, then loading, then
 * createList, because the later steps read lateinit fields that the earlier ones assign.
 */
package com.zalvono.dsrouter.device

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.DeviceType
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi.NsmDeviceVo.Device
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.ButtonItem
import com.zalvono.dsrouter.device.DeviceEditAdapter.TCType
import com.zalvono.dsrouter.device.DeviceEditFragment.ViewMode
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import com.zalvono.dsrouter.legacy.vos.BanDevicesVo
import com.zalvono.dsrouter.legacy.vos.BeamformingDevice
import com.zalvono.dsrouter.legacy.vos.QosDevice
import com.zalvono.dsrouter.legacy.vos.QosVo
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil
import com.zalvono.dsrouter.webapi.MeshNodeApi
import com.zalvono.dsrouter.webapi.NetworkMacCloneApi
import com.zalvono.dsrouter.webapi.NgfwQosApi
import com.zalvono.dsrouter.webapi.NgfwQosPriorityApi
import com.zalvono.dsrouter.webapi.NsmBeamformingApi
import com.zalvono.dsrouter.webapi.RouterBanDeviceApi
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * viewMode is fixed for the life of the instance and decides which traffic-control rows
 * initTrafficControlItems adds.
 */
class DeviceEditViewModel(application: Application, private val viewMode: ViewMode) : AndroidViewModel(application) {

    private val context: Context
        get() = getApplication<Application>()

    /**
     * createList clears and rebuilds this list each time it runs, so item references held from an
     * earlier build stop matching what is shown.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()

    // Network data
    internal lateinit var qosInfo: QosVo
    /**
     * Assigned only by loadDataAsync, and read by createList and the isQos/isBF/isBan helpers;
     * reading any of these earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var qosHighDevices: List<QosDevice>
    private lateinit var qosLowDevices: List<QosDevice>
    private lateinit var banDevices: BanDevicesVo
    private lateinit var bfDevices: List<BeamformingDevice>
    /**
     * Set in initData, only for wireless devices on a connection that reports beamforming support;
     * when false, isBF returns false and no beamforming row is added.
     */
    var isBeamformingSupported: Boolean = false

    // Parameters
    internal lateinit var device: Device
    /**
     * True only when the mesh node list reports more than one entry, for example total 2; a total
     * of 1 leaves the mesh node row out.
     */
    private var isMeshWiFi: Boolean = false
    /**
     * Assigned only on SRM 1.3 or later, which is also the only case where the block button that
     * leads to sendMacFilterRequest is added.
     */
    internal lateinit var macFilterGlobalVo: MacFilterGlobalApi.MacFilterGlobalVo
    /**
     * True when the device's MAC appears in the global filter list, compared without case, so
     * "AA:BB" matches "aa:bb".
     */
    var isMacFilterBlock: Boolean = false
        private set
    /**
     * One-based position of the device in the high-priority list, or the next free position if it
     * is absent; recomputed by isQosHighPriority, and it stays at 1 until that runs.
     */
    private var qosHighPriority: Int = 1
    private var qosLowPriority: Int = 1

    // ViewModel internal state
    val isProcessing = MutableLiveData<Boolean?>(null)
    val isLoaded = MutableLiveData(false)
    val isListItemUpdated = MutableLiveData(false)
    val exception = SingleLiveEvent<Exception?>(null)
    val triggerReview = SingleLiveEvent<Boolean>(false)

    // View states
    var isHostnameClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)
    var isLinkRateClicked = MutableLiveData<SynoSimpleAdapter.Item?>(null)
    var isStatusClicked = MutableLiveData<SynoSimpleAdapter.Item?>(null)
    var isMacFilterClicked = MutableLiveData<Boolean?>(null)

    // View data
    private lateinit var pauseInternetItem: DeviceEditAdapter.SwitchItem
    private lateinit var highPriorityItem: DeviceEditAdapter.SwitchItem
    private lateinit var lowPriorityItem: DeviceEditAdapter.SwitchItem
    private lateinit var macFilterItem: ButtonItem
    private lateinit var hostnameItem: DeviceEditAdapter.HostnameItem
    /**
     * MAC reported by DeviceWiFiInfoApi, fetched only on SRM 1.3 or later; compared with
     * device.mac when the block button is clicked.
     */
    var selfMac: String? = null
    /**
     * Empty until getRemoteMac finishes; after a failed lookup it becomes "nomac", which is not
     * empty, so onBanValueChange does not ask for it a second time.
     */
    var clientMac: String = ""

    // Public functions
    fun initData(device: Device) {
        // Must run before loading or createList, since both read device.
        this.device = device
        // The && short-circuits, so wired devices never query beamforming support.
        isBeamformingSupported = device.isWireless && WebApiConnectionManager.getInstance().supportBeamformingSetting(context)
    }

    // LiveData will force UI thread.
    fun onRefresh() {
        // Uses setValue, so this must be called on the main thread.
        isLoaded.value = false
        loadData()
    }

    private fun loadData() {
        // The connection is read on the launching dispatcher, and only the network work moves to
        // IO; viewModelScope cancels the job when the ViewModel is cleared.
        viewModelScope.launch {
            val conn = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                loadDataJob(this, conn, this@DeviceEditViewModel)
            }
        }
    }

    /**
     * All six requests start before the first await, so they run concurrently; the awaits then go
     * in a fixed order, and each response is passed to connection.validate before its data is
     * stored.
     */
    suspend fun loadDataAsync(connection: ConnectionManager) {

        // Send requests asynchronously.
        val requestQosInfo = NgfwQosApi.getAsync(connection)
        val requestQosHighDevices = NgfwQosPriorityApi.listHighAsync(connection)
        val requestQosLowDevices = NgfwQosPriorityApi.listLowAsync(connection)
        val requestBanDevices = RouterBanDeviceApi.getAsync(connection)
        val requestBfDevices = NsmBeamformingApi.getAsync(connection)
        val requestMeshNodeList = MeshNodeApi.getAsync(connection)

        // Await QosInfo response.
        requestQosInfo.await().apply {
            connection.validate(this)
            qosInfo = data
        }

        // Await QosHighDevices response.
        requestQosHighDevices.await().apply {
            connection.validate(this)
            qosHighDevices = data
        }

        // Await QosLowDevices response.
        requestQosLowDevices.await().apply {
            connection.validate(this)
            qosLowDevices = data
        }

        // Await BanDevicesVo response.
        requestBanDevices.await().apply {
            connection.validate(this)
            banDevices = data
        }

        // Await BeamformingData response.
        requestBfDevices.await().apply {
            connection.validate(this)
            bfDevices = data
        }

        // Await Mesh list response
        requestMeshNodeList.await().apply {
            connection.validate(this)
            isMeshWiFi = data.total > 1
        }

        // Mac filter requires SRM 1.3 or later.
        if (CoreModule.isSRM1Point3Later()) {

            // Await MAC filter response.
            MacFilterGlobalApi.getAsync(connection).await().apply {
                connection.validate(this)
                macFilterGlobalVo = data
            }
            // Must run after macFilterGlobalVo is assigned just above; device was set in initData.
            isMacFilterBlock = macFilterGlobalVo.devices.any { it.macAddress.equals(device.mac, true) }

            // Await self MAC response.
            DeviceWiFiInfoApi.getAsync(connection).await().apply {
                connection.validate(this)
                selfMac = data.mac
            }
        }

    }

    /**
     * Updates both the model and the row that is already built, so the list can change without a
     * reload; hostnameItem exists only after createList.
     */
    fun setHostname(hostname: String) {
        device.hostname = hostname
        hostnameItem.setContent(hostname)
    }

    fun setDevType(devType: DeviceType) {
        device.devType = devType.toString()
        hostnameItem.setDevType(devType)
    }

    /**
     * Turns off only the switch shown on screen; no request is sent from here.
     */
    fun unCheckedPauseInternet() {
        pauseInternetItem.setEditable(false)
        isListItemUpdated.value = true
    }

    /**
     * Turning the switch off unbans at once. Turning it on first needs this phone's own MAC: if it
     * is unknown, getRemoteMac fetches it and then calls back here with the switch's state at that
     * moment.
     */
    fun onBanValueChange(isChecked: Boolean) {
        if (!isChecked) {
            sendBanDeviceRequest(false)
            return
        }
        when {

            // If we don't know the MAC yet, send a request to get it.
            clientMac.isEmpty() -> getRemoteMac()

            // Ban the device unless it is this client itself.
            !TextUtils.equals(clientMac, device.mac) -> sendBanDeviceRequest(true)

            else -> {
                // Clears the busy state that getRemoteMac set, then reports the refusal through
                // exception instead of sending a request.
                isProcessing.value = false
                exception.value = BaningSelfException()
            }
        }
    }

    /**
     * Any failure, including a null MAC hitting !!, is caught and becomes "nomac"; that never
     * equals device.mac, so the ban goes ahead after a failed lookup.
     */
    fun getRemoteMac() {
        isProcessing.value = true
        viewModelScope.launch {
            val connection = CoreModule.currentConnectionManager.require()
            val mac = try {
                val vo = NetworkMacCloneApi.getRemoteMacAsync(connection).await()
                connection.validate(vo)
                vo.data.mac!!
            } catch (e: Exception) {
                "nomac"
            }

            // Write MAC result to clientMac
            clientMac = mac

            // Continue next step if ban switch is still on.
            withContext(Dispatchers.Main) {
                // Reads the switch again, so if the user turned it off during the lookup, the
                // unban branch runs instead of the ban.
                onBanValueChange(pauseInternetItem.getEditable())
            }
        }
    }

    fun enableQosRequest(qosItem: DeviceEditAdapter.SwitchItem) {
        isProcessing.value = true
        viewModelScope.launch {
            val connection = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                // Turns QoS on, then reloads everything and rebuilds the list, so the switches
                // reflect what the router now reports.
                enableQosRequestJob(this, connection, this@DeviceEditViewModel)
            }
        }
    }

    fun sendNSMDeviceRequest() {
        isProcessing.value = true
        viewModelScope.launch {
            val connection = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                sendNSMDeviceRequest(connection)
            }
        }
    }

    /**
     * num is the position computed by the last isQosHighPriority or isQosLowPriority call during
     * createList; for example, a device absent from a two-entry high list is sent as "high" with
     * position 3.
     */
    fun sendQoSPriorityRequest(isEnabled: Boolean, tcType: TCType) {
        isProcessing.value = true

        val priority = if (tcType == TCType.HIGH_PRIORITY) "high" else "low"
        val num = if (tcType == TCType.HIGH_PRIORITY) qosHighPriority else qosLowPriority
        sendQoSPriorityRequest(isEnabled, num, priority)
    }

    fun sendBanDeviceRequest(isEnabled: Boolean) {
        isProcessing.value = true

        // Analytics is logged only when banning, not when unbanning.
        if (isEnabled) {
            FirebaseAnalyticsUtil.logBanDevice()
        }
        viewModelScope.launch {
            val connection = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                SendBanDeviceRequestBlock(isEnabled, connection, this@DeviceEditViewModel).run { invoke() }
            }
        }
    }

    fun sendBFRequest(isEnabled: Boolean) {
        isProcessing.value = true
        viewModelScope.launch {
            // Unlike the other senders, this one runs the block directly in viewModelScope,
            // without switching to Dispatchers.IO here.
            SendBfRequestBlock(isEnabled, this@DeviceEditViewModel)()
        }
    }

    fun sendMacFilterRequest() {
        isProcessing.value = true
        // toMutableList builds a new list, so macFilterGlobalVo is not changed here; the button
        // toggles state, removing the device's MAC without regard to case if it is blocked, or
        // appending it otherwise.
        val devices = macFilterGlobalVo.macFilterDevices.toMutableList()
        if (isMacFilterBlock) {
            devices.removeIf { it.macAddress.equals(device.mac, true) }
        } else {
            devices.add(MacFilter.Device(device.mac, device.hostname))
        }
        viewModelScope.launch {
            val connection = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                sendMacFilterRequest(connection, devices)
            }
        }
    }

    fun isQosOn(): Boolean {
        return qosInfo.isEnable
    }

    /**
     * Has a side effect: it sets qosHighPriority. For a list [A, B, C] and device B it sets 2 and
     * returns true; if the device is absent it leaves 4 and returns false. The match on deviceID
     * is case-sensitive.
     */
    private fun isQosHighPriority(): Boolean {
        // Default to the next free position.
        qosHighPriority = qosHighDevices.size + 1
        qosHighDevices.forEach { device ->
            device.deviceID?.let {
                if (it == this@DeviceEditViewModel.device.mac) {
                    qosHighPriority = qosHighDevices.indexOf(device) + 1
                    return true
                }
            }
        }
        return false
    }

    /**
     * For example, with three devices already listed and this one absent, the position is 4, so
     * this returns true.
     */
    fun checkHighPriority(): Boolean {
        // High priority > 3
        return qosHighPriority > 3
    }

    /**
     * Used to turn the switch back off when the change cannot be made; it changes nothing if the
     * switch is already off.
     */
    fun checkHighPriorityItem() {
        if (highPriorityItem.getEditable()) {
            highPriorityItem.setEditable(false)
        }
    }

    /**
     * Same rule as isQosHighPriority, applied to the low list and qosLowPriority.
     */
    private fun isQosLowPriority(): Boolean {
        // Default to the next free position.
        qosLowPriority = qosLowDevices.size + 1
        qosLowDevices.forEach { device ->
            device.deviceID?.let {
                if (it == this@DeviceEditViewModel.device.mac) {
                    qosLowPriority = qosLowDevices.indexOf(device) + 1
                    return true
                }
            }
        }
        return false
    }

    fun checkLowPriority(): Boolean {
        // Low priority > 3
        return qosLowPriority > 3
    }

    fun checkLowPriorityItem() {
        if (lowPriorityItem.getEditable()) {
            lowPriorityItem.setEditable(false)
        }
    }

    /**
     * Returns false when unsupported without touching bfDevices.
     */
    private fun isBF(): Boolean {
        if (!isBeamformingSupported) {
            return false
        }
        bfDevices.forEach { device ->
            device.deviceID?.let {
                if (it == this@DeviceEditViewModel.device.mac) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The limit of 6 is the same value written into the beamforming row's "out of max" text.
     */
    fun checkBF(): Boolean {
        return bfDevices.size >= 6
    }

    /**
     * Compares the mac field of the ban list exactly, with case.
     */
    private fun isBanDevice(): Boolean {
        banDevices.banDevices.forEach { device ->
            device.mac?.let {
                if (it == this@DeviceEditViewModel.device.mac) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Sections are added in a fixed order: device info, wireless info for online wireless devices,
     * traffic control unless the router is in bridge mode, then the block button.
     */
    fun createList() {
        listItems.clear()

        // Device info section
        listItems.add(SynoSimpleAdapter.HeaderItem(context.getString(R.string.devices_detail_section_device_info)))

        // Hostname
        listItems.add(DeviceEditAdapter.HostnameItem(context.getString(R.string.common_device_name),
                device.hostname, device.devType).apply {
            hostnameItem = this
            setOnClickListener { isHostnameClicked.value = this }
            setCopyOnLongClick(true)
        })

        // Mac address
        listItems.add(SynoSimpleAdapter.TwoLineItem(context.getString(R.string.common_mac_address), device.mac).apply {
            setCopyOnLongClick(true)
        })

        // Ip address
        if (device.ipAddr.isNotEmpty()) {
            listItems.add(SynoSimpleAdapter.TwoLineItem(context.getString(R.string.ip_addr), device.ipAddr).apply {
                setCopyOnLongClick(true)
            })
        }

        // IPv6 address
        if (device.ip6Addr.isNotEmpty()) {
            listItems.add(SynoSimpleAdapter.TwoLineItem(context.getString(R.string.ipv6_addr), device.ip6Addr).apply {
                setCopyOnLongClick(true)
            })
        }

        // Offline or wired devices skip the whole wireless section.
        if (device.isWireless && device.isOnline) {
            // Wireless connection info section
            listItems.add(SynoSimpleAdapter.HeaderItem(context.getString(
                    R.string.devices_detail_section_wireless_connection_info)))

            // SSID
            device.wifiSsid?.let {
                if (it.isNotEmpty()) {
                    listItems.add(SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wifi_ssid), it))
                }
            }

            // Wi-Fi radio
            listItems.add(SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wifi_radio), WiFiUtil.toReadableBand(
                    device.band)))

            // Mesh node name
            if (isMeshWiFi) {
                device.meshNodeName?.let {
                    if (it.isNotEmpty()) {
                        listItems.add(SynoSimpleAdapter.TwoLineItem(context.getString(R.string.mesh_node), it))
                    }
                }
            }

            // Link rate
            listItems.add(SynoSimpleAdapter.Item(context.getString(R.string.wifi_link_rate)).apply {
                setEnabled(true)
                this.setOnClickListener { isLinkRateClicked.value = this }
            })
        }

        // In bridge mode the switch fields pauseInternetItem, highPriorityItem and lowPriorityItem
        // are never assigned, so the methods that use them must not run.
        if (!RouterInfoManager.routerInfo.isBridgeMode) {
            initTrafficControlItems()
        }

        initBlockDiviceItem()

        // postValue is used so this can be called from a background thread.
        isListItemUpdated.postValue(true)
    }

    private fun initTrafficControlItems() {

        listItems.add(SynoSimpleAdapter.HeaderItem(context.getString(R.string.traffic_control)))

        // Traffic status
        if (viewMode != ViewMode.TRAFFIC_MONITOR) {
            listItems.add(SynoSimpleAdapter.Item(context
                    .getString(R.string.devices_detail_view_traffic_status)).apply {
                setEnabled(true)
                setOnClickListener { isStatusClicked.value = this }
            })
        }

        // View-only mode shows no traffic control switches.
        if (viewMode == ViewMode.VIEW_ONLY) {
            return
        }

        // Beamforming
        if (isBeamformingSupported) {
            val itemName = context.getString(R.string.beamforming)
            // The shared string's placeholders are filled in, for example "2" and "6" for two
            // devices on a limit of six.
            val bfDeviceNumString = context.getString(R.string.devices_out_of_max).replace("[__DEVICE_NUM__]",
                    bfDevices.size.toString()).replace("[__MAX_NUM__]", "6")
            listItems.add(DeviceEditAdapter.SwitchItem(itemName, bfDeviceNumString, isBF()).apply {
                setTcType(TCType.BEAMFORMING)
            })
        }

        // QoS high
        val highItemName = context.getString(R.string.qos_high)
        val highDeviceNumString = context.getString(R.string.devices_out_of_max).replace("[__DEVICE_NUM__]",
                qosHighDevices.size.toString()).replace("[__MAX_NUM__]", "3")
        listItems.add(DeviceEditAdapter.SwitchItem(highItemName, highDeviceNumString,
                isQosOn() && isQosHighPriority()).apply {
            setTcType(TCType.HIGH_PRIORITY)
            highPriorityItem = this
        })

        // QoS low
        val lowItemName = context.getString(R.string.qos_low)
        val lowDeviceNumString = context.getString(R.string.devices_out_of_max).replace("[__DEVICE_NUM__]",
                qosLowDevices.size.toString()).replace("[__MAX_NUM__]", "3")
        listItems.add(DeviceEditAdapter.SwitchItem(lowItemName, lowDeviceNumString,
                isQosOn() && isQosLowPriority()).apply {
            setTcType(TCType.LOW_PRIORITY)
            lowPriorityItem = this
        })

        // Pause internet / ban device
        val banItemName = context.getString(R.string.common_banned)
        listItems.add(DeviceEditAdapter.SwitchItem(banItemName, "", isBanDevice()).apply {
            setTcType(TCType.BAN_DEVICE)
            // Reads the switch's new state when the listener fires and sends it into the ban flow.
            setOnValueChangeListener { onBanValueChange(getEditable()) }
            this@DeviceEditViewModel.pauseInternetItem = this
        })
    }

    private fun initBlockDiviceItem() {
        if (CoreModule.isSRM1Point3Later()) {
            // The button text follows isMacFilterBlock as it was at load time.
            val strResId = if (isMacFilterBlock) {
                context.getString(R.string.device_unblock_device)
            } else {
                context.getString(R.string.device_block_device)
            }
            listItems.add(ButtonItem(strResId, true).apply {
                this@DeviceEditViewModel.macFilterItem = this
                // Sends true when the listed device is this phone, comparing MACs without case; if
                // selfMac is null the result is false.
                this.setOnClickListener { isMacFilterClicked.postValue((selfMac.equals(device.mac, true))) }
            })
        }
    }

    /**
     * Needed because the constructor takes viewMode, which the default factory cannot supply; the
     * cast is unchecked and returns this type whatever modelClass asks for.
     */
    class Factory(val application: Application, private val viewMode: ViewMode)
        : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DeviceEditViewModel(application, viewMode) as T
        }
    }

    // Customize exception
    class BaningSelfException : Exception("Banning self")
}
