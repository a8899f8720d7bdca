/*
 * Drives a screen for adding a Wi-Fi network: it builds the adapter rows for the SSID and password
 * form and the network isolation choice, loads router data, checks the input and sends the create
 * request. initListItems must run before anything calls updateListItems, because that method reads
 * the lateinit item fields. sendInitRequest starts six requests together, stores the results in
 * wifiSettingVo and addInfo, and then rebuilds the list on the main thread. submit checks the
 * input first; if loading is still running, it sets isWaitLoading, and the loader's finally block
 * calls submit again. Progress, success and errors go back to the UI through LiveData fields.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import android.text.Html
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.WiFiUtil
import com.zalvono.dsrouter.core.webapi.LocalNetworkApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.WiFiNetworkUtil
import com.zalvono.dsrouter.wifi.webapi.AvailablePrivateIpApi
import com.zalvono.dsrouter.wifi.webapi.GlobalCapabilityApi
import com.zalvono.dsrouter.wifi.webapi.LocalNetworkIndexTableApi
import com.zalvono.dsrouter.wifi.webapi.PortConfStatusApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import com.zalvono.sylibx.webapi.extension.require
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WiFiAddViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every lateinit item below is assigned only in initListItems. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fixedItems: List<SynoSimpleAdapter.Item>
    private lateinit var createNetworkItems: List<SynoSimpleAdapter.Item>
    private lateinit var joinNetworkItems: List<SynoSimpleAdapter.Item>
    private lateinit var createNetworkItem: SynoSimpleAdapter.RadioItem
    private lateinit var createNetworkTipItem: SynoSimpleAdapter.Item
    private lateinit var joinNetworkItem: SynoSimpleAdapter.RadioItem
    private lateinit var selectLocalNetworkItem: SynoSimpleAdapter.TwoLineItem
    /**
     * Holds the radio item that is checked now. It starts as createNetworkItem, so creating a new
     * network is the default mode.
     */
    private var selectedItem: SynoSimpleAdapter.RadioItem? = null
    /**
     * The LAN the new Wi-Fi joins. When it is null, sendCreateWiFi uses the first unused network
     * id from addInfo instead.
     */
    var selectedNetwork: WiFiNetwork.Lan? = null
    var addInfo: AddInfo? = null
    var wifiSettingVo: WiFiSettingVo? = null
        /**
         * Written only by sendInitRequest, on the IO dispatcher. isSsidDuplicated reads it to
         * reject an SSID that is already in use.
         */
        private set

    private val context: Context get() = getApplication<Application>()

    fun initListItems() {
        val addBasicHeaderItem = WiFiAddAdapter.WiFiAddHeaderItem(context.getString(R.string.wifi_add_basic_info))
        fixedItems = listOf(addBasicHeaderItem, WiFiAddAdapter.WiFiAddSSIDItem(this))

        val isolationHeaderItem = WiFiAddAdapter.WiFiAddHeaderItem(context.getString(R.string.wifi_add_network_isolation))
        createNetworkItem = SynoSimpleAdapter.RadioItem(context.getString(R.string.wifi_add_network_create), true).apply {
            selectedItem = this
            // Unchecks the old radio before recording the new one, so the create and join items
            // act as one radio group. It then rebuilds the list so the matching layout shows.
            this.setOnValueChangeListener { item ->
                selectedItem?.setChecked(false)
                selectedItem = item as SynoSimpleAdapter.RadioItem
                updateListItems()
            }
        }
        joinNetworkItem = SynoSimpleAdapter.RadioItem(context.getString(R.string.wifi_add_network_join), false).apply {
            this.setOnValueChangeListener { item ->
                selectedItem?.setChecked(false)
                selectedItem = item as SynoSimpleAdapter.RadioItem
                updateListItems()
            }
        }
        // Raw newlines are turned into <br> because HTML parsing collapses plain whitespace.
        // Without this, the line breaks in the tip would be lost.
        val tip1 = Html.fromHtml(
            context.getString(R.string.wifi_isolate_new_network_tip).replace("\n", "<br>"),
            Html.FROM_HTML_MODE_LEGACY
        )
        createNetworkTipItem = SynoSimpleAdapter.TipItem(tip1)
        // Both layouts share the header and the two radio items. The join layout swaps the create
        // tip for the network picker row and its own tip.
        createNetworkItems = listOf(isolationHeaderItem, createNetworkItem, joinNetworkItem, createNetworkTipItem)

        selectLocalNetworkItem = SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wifi_add_network_select), "").apply {
            // The click only publishes the row. Picking a network is left to whatever observes
            // isSelectNetworkClicked.
            this.setOnClickListener { item ->
                isSelectNetworkClicked.value = item as SynoSimpleAdapter.TwoLineItem
            }
        }
        val tip2 = Html.fromHtml(
            context.getString(R.string.wifi_isolate_existing_network_tip),
            Html.FROM_HTML_MODE_COMPACT
        )
        joinNetworkItems = listOf(
            isolationHeaderItem,
            createNetworkItem,
            joinNetworkItem,
            selectLocalNetworkItem,
            SynoSimpleAdapter.TipItem(tip2),
        )
        // addInfo is still null on this first build, so only the fixed rows and the create tip
        // appear.
        updateListItems()
    }

    // region isolation
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()
    val isSelectNetworkClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)
    /**
     * Set to true on every rebuild and never reset in this class, so observers act on each
     * assignment rather than on a change of value.
     */
    val isListItemUpdated = MutableLiveData(false)

    /**
     * Rebuilds [listItems]. Only the create network tip is shown when there is no joinable network,
     * otherwise [joinNetworkItems] or [createNetworkItems] depending on the selected radio item.
     */
    private fun updateListItems() {
        // A LAN counts as joinable only when no Wi-Fi is attached to it yet, as
        // getJoinableNetworkList filters.
        val wifiNetworks: List<WiFiNetwork.Lan>? = addInfo?.getJoinableNetworkList()

        listItems.clear()
        listItems.addAll(fixedItems)
        // With nothing to join, the radio choice is hidden and only the create tip shows. For
        // example, if every LAN already has Wi-Fi members, the list is the two fixed rows plus
        // that tip.
        if (wifiNetworks == null || wifiNetworks.isEmpty()) {
            listItems.add(createNetworkTipItem)
        } else {
            val count = addInfo?.networkList?.lans?.size ?: 0
            // When the LAN count reaches the limit, no new network can be made. The create radio
            // is disabled and the join layout is shown whatever radio is checked.
            if (count >= Constant.MAX_WIFI_NETWORK_NUM) {
                createNetworkItem.setEnabled(false)
                listItems.addAll(joinNetworkItems)
            } else if (isCreateNetworkSelected()) {
                listItems.addAll(createNetworkItems)
            } else { // join network is selected
                listItems.addAll(joinNetworkItems)
            }
        }
        // Each rebuild in join mode resets the choice to the first joinable LAN. For example, with
        // joinable LANs A and B, selectedNetwork becomes A and the picker row shows A's name.
        if (isCreateNetworkSelected() || wifiNetworks == null) {
            selectedNetwork = null
        } else {
            selectedNetwork = wifiNetworks.firstOrNull()
        }
        // The picker label changes only when joinable LANs exist, so it keeps its old text
        // otherwise.
        if (wifiNetworks?.isNotEmpty() == true) {
            val s = selectedNetwork?.name ?: ""
            selectLocalNetworkItem.setContent(s)
        }
        isListItemUpdated.value = true
    }

    private fun isCreateNetworkSelected(): Boolean {
        return selectedItem == createNetworkItem
    }
    // endregion

    // region InputData
    var ssid = MutableLiveData("")
    var password = MutableLiveData("")
    val isProcessing = MutableLiveData(false)
    var isLoading = MutableLiveData(false)
    var isFinished = MutableLiveData(false)
    var exception = MutableLiveData<Exception?>(null)
    /**
     * Set when submit is called during the initial load. It tells sendInitRequest to replay submit
     * once loading ends.
     */
    var isWaitLoading = MutableLiveData(false)
    var ssidError = ObservableField<String>("")
    var passwordError = ObservableField<String>("")

    /**
     * check if ssid is empty or duplicated and if password is empty or illegal
     */
    private fun validateInput(): Boolean {
        val inputSsid = ssid.value
        if (inputSsid.isNullOrEmpty()) {
            ssidError.set(
                context.getString(R.string.cannot_be_empty).replace("[__TAG__]", context.getString(R.string.wifi_ssid))
            )
            return false
        }
        // Before wifiSettingVo is loaded, this check always returns false.
        if (isSsidDuplicated(inputSsid)) {
            ssidError.set(context.getString(R.string.wifi_ssid_in_used))
            return false
        }
        ssidError.set(null) // clear ssid error

        val inputPassword = password.value
        if (inputPassword.isNullOrEmpty()) {
            passwordError.set(
                context.getString(R.string.cannot_be_empty).replace("[__TAG__]", context.getString(R.string.password))
            )
            return false
        }
        if (!WiFiUtil.checkWPAPasswordValid(inputPassword)) {
            passwordError.set(context.getString(R.string.wireless_password_wpa_limit_with_hex))
            return false
        }
        passwordError.set(null) // clear password error
        return true
    }

    /**
     * Returns false when nothing has loaded yet, or when no LAN is selected and no unused network
     * id is left. In that case submit returns without any message.
     */
    private fun checkNetworkAvailable(): Boolean {
        val ai = addInfo ?: return false
        val networkId = ai.getFirstUnusedNetwork()
        val selected = selectedNetwork

        if (selected == null && networkId.isNullOrEmpty()) return false
        return true
    }

    fun submit() {
        // Clearing the flag here stops a pending replay from firing again with input that is known
        // to be invalid.
        if (!validateInput()) {
            isWaitLoading.value = false
            return
        }
        // Input is checked before this test, so errors show at once even while data is loading.
        // The actual send waits for the finally block in sendInitRequest.
        if (isLoading.value == true) {
            isWaitLoading.value = true
            return
        }
        if (!checkNetworkAvailable()) {
            return
        }

        sendCreateWiFi()
    }

    /**
     * Loads the network data and wifi settings and fills [addInfo] with them.
     */
    fun sendInitRequest() {
        isLoading.value = true
        viewModelScope.launch {
            // The connection manager is fetched on the main dispatcher before switching to IO.
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    val networkListAsync = LocalNetworkApi.listAsync(connectionManager)
                    val indexTableAsync = LocalNetworkIndexTableApi.getAsync(connectionManager)
                    val portConfStatusAsync = PortConfStatusApi.getAsync(connectionManager)
                    val availableIpAsync = AvailablePrivateIpApi.getAsync(connectionManager)
                    val capabilityAsync = GlobalCapabilityApi.getAsync(connectionManager)
                    val wifiSettingAsync = WiFiSettingApi.getAsync(connectionManager)
                    val networkListResult = networkListAsync.await().apply { connectionManager.validate(this) }
                    val networkList = networkListResult.data
                    val indexTableResult = indexTableAsync.await().apply { connectionManager.validate(this) }
                    val indexTable = indexTableResult.data
                    val portConfStatusResult = portConfStatusAsync.await().apply { connectionManager.validate(this) }
                    val portConfStatus = portConfStatusResult.data
                    val availableIpResult = availableIpAsync.await().apply { connectionManager.validate(this) }
                    val availableIp = availableIpResult.data
                    val capabilityResult = capabilityAsync.await().apply { connectionManager.validate(this) }
                    val capability = capabilityResult.data
                    val wifiSettingResult = wifiSettingAsync.await().apply { connectionManager.validate(this) }
                    val wifiSetting = wifiSettingResult.data

                    wifiSettingVo = wifiSetting
                    addInfo = AddInfo(
                        networkList = networkList,
                        networkIndexTable = indexTable,
                        portConfStatus = portConfStatus,
                        availableIp = availableIp,
                        capability = capability
                    )
                    withContext(Dispatchers.Main) {
                        val count = addInfo?.networkList?.lans?.size ?: 0
                        // At the limit, the first joinable LAN is chosen and the join radio is
                        // checked, instead of calling updateListItems directly.
                        if (count >= Constant.MAX_WIFI_NETWORK_NUM) {
                            selectedNetwork = addInfo?.getJoinableNetworkList()?.firstOrNull()
                            joinNetworkItem.setChecked(true)
                        } else {
                            this@WiFiAddViewModel.updateListItems()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                } finally {
                    // This block runs after success or failure, on the main thread. It ends
                    // loading and replays a deferred submit, which checks the input again.
                    withContext(Dispatchers.Main) {
                        isLoading.value = false
                        if (isWaitLoading.value == true) {
                            submit()
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until addInfo is loaded. The isProcessing check stops a second create request
     * while one is still running.
     */
    private fun sendCreateWiFi() {
        val addInfo = addInfo ?: return
        if (isProcessing.value == true) return
        isWaitLoading.value = false
        isProcessing.value = true
        viewModelScope.launch {
            // The !! assertions depend on submit having passed validateInput and
            // checkNetworkAvailable just before this call.
            val inputSsid = ssid.value!!
            val inputPassword = password.value!!
            // take the selected network if existing or else the first unused network
            val networkId = selectedNetwork?.id ?: addInfo.getFirstUnusedNetwork()!!
            withContext(Dispatchers.IO) {
                try {
                    val connectionManager = CoreModule.currentConnectionManager.require()
                    val createAsync = WiFiSettingApi.createAsync(connectionManager, inputSsid, inputPassword, networkId)
                    // The response has no body, so success means only that validate did not throw.
                    val b: BaseVo<Void> = createAsync.await().apply { connectionManager.validate(this) }
                    val d: Void? = b.data
                    isFinished.postValue(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                } finally {
                    // postValue is used because this block runs on the IO dispatcher.
                    isProcessing.postValue(false)
                }
            }
        }
    }

    /**
     * Check if ssid is duplicated in all wifi profiles.
     */
    private fun isSsidDuplicated(ssid: String): Boolean {
        // The match is exact and case-sensitive, against every available radio of every profile. A
        // null profile list counts as no duplicate.
        val wifiSetting = wifiSettingVo ?: return false
        return wifiSetting.profiles?.any { profile ->
            profile.availableRadioList.any { radio ->
                radio.ssid == ssid
            }
        } == true
    }

    /**
     * Holds the router data loaded by sendInitRequest. It is replaced as a whole, never changed in
     * place.
     */
    data class AddInfo(
        val networkList: LocalNetworkApi.LocalNetworkListVo,
        val networkIndexTable: LocalNetworkIndexTableApi.LocalNetworkIndexTableGetVo,
        val portConfStatus: PortConfStatusApi.PortConfStatusGetVo,
        val availableIp: AvailablePrivateIpApi.AvailablePrivateIpVo,
        val capability: GlobalCapabilityApi.GlobalCapabilityVo,
    ) {
        fun getFirstUnusedNetwork(): String? {
            // Passes the index table and the ids of existing LANs to WiFiNetworkUtil. A null
            // result means no network id is free.
            val index = networkIndexTable.index
            val lanIds = networkList.lans.map { it.id }
            return WiFiNetworkUtil.getFirstUnusedNetwork(index, lanIds)
        }

        fun getJoinableNetworkList(): List<WiFiNetwork.Lan> {
            // Wraps each LAN that has no Wi-Fi members in a WiFiNetwork.Lan for use in the list.
            return networkList.lans.filter { it.wifiMembers.isEmpty() }
                .map { WiFiNetwork.Lan(it) }
        }
    }

}
