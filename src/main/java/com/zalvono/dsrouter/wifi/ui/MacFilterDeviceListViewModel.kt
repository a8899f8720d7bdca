/*
 * Loads MAC filter data from the router and turns one device list into adapter items, then checks,
 * saves and deletes entries in that list. initData must run before onRefresh, because type and
 * profile decide which list is shown, which list is saved and whether Wi-Fi settings are
 * requested. loadData fetches profiles, the global list, nearby wireless devices and this phone's
 * Wi-Fi info in parallel on IO. It then stores them together on Main and calls updateListItems,
 * which rebuilds listItems and currentDevices. Adds and deletes go through updateDevice, which
 * writes to the router or only to creatingNewDevices and then reloads through onRefresh.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MacFilterDeviceListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * TYPE_SYSTEM saves the router-wide list and TYPE_CUSTOM saves an existing profile's list.
     * TYPE_CUSTOM_CREATING only changes creatingNewDevices in memory and sends nothing to the
     * router.
     */
    companion object {
        const val TYPE_SYSTEM = 0
        const val TYPE_CUSTOM = 1
        const val TYPE_CUSTOM_CREATING = 2
    }

    /**
     * Resources are read from the application context, which outlives any screen that uses this
     * ViewModel.
     */
    private val context: Context get() = getApplication()
    /**
     * updateListItems clears and refills this list rather than replacing it, so anyone holding the
     * reference sees the new content.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()
    private var profileVo: MacFilterProfileApi.MacFilterProfileListVo? = null
    private var globalVo: MacFilterGlobalApi.MacFilterGlobalVo? = null
    var deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo? = null
        private set
    var nsmDeviceVo: NsmDeviceApi.NsmDeviceVo? = null
        private set
    val isEmpty = MutableLiveData(false)
    val isRefreshing = MutableLiveData(false)
    val isLoaded = MutableLiveData(false)
    val exception = MutableLiveData<Exception>(null)
    val isProcessing = MutableLiveData(false)
    val isLoading = MutableLiveData(false)
    val isFinished = MutableLiveData(false)
    val isAddFinished = MutableLiveData(false)
    /**
     * Stays TYPE_CUSTOM until initData sets it.
     */
    var type: Int = TYPE_CUSTOM
        private set
    private var profile: MacFilter.Profile? = null
    var isSystemListClicked = MutableLiveData<Boolean>(null)
    var isDeleteClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem>(null)
    var isInfoClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem>(null)
    /**
     * The list as last shown, which serves as the base for duplicate checks, the size limit, adds
     * and deletes. It stays empty until the first successful load.
     */
    private var currentDevices = listOf<MacFilter.Device>()
    /**
     * For TYPE_CUSTOM_CREATING this is the source of the list. For the other types updateDevice
     * copies each saved list into it after the router accepts it. It is written from the IO thread
     * in updateDevice.
     */
    val creatingNewDevices = ArrayList<MacFilter.Device>()
    /**
     * True only when TYPE_CUSTOM is set and the radio this phone is connected through uses this
     * profile. loadData recomputes it on every load.
     */
    private var isMacFilterConnecting = false
    var name = MutableLiveData("")
    var mac = MutableLiveData("")
    var nameError = ObservableField("")
    var macError = ObservableField("")
    //region Header items
    private val systemHeaderItem by lazy {
        SynoSimpleAdapter.HeaderNewItem(context.getString(R.string.mac_filter_device_from_system_list))
    }
    private val systemTipItem by lazy {
        SynoSimpleAdapter.TipItem(context.getString(R.string.mac_filter_device_from_system_list_tip))
    }
    //endregion Header items

    fun onRefresh() {
        isRefreshing.value = true
        loadData()
    }

    /**
     * If profile or its devices are null, creatingNewDevices keeps its previous content.
     */
    fun initData(type: Int, profile: MacFilter.Profile?) {
        this.type = type
        this.profile = profile
        // Cache the profile's devices in creatingNewDevices so that they can be edited locally
        profile?.devices?.apply {
            creatingNewDevices.clear()
            creatingNewDevices.addAll(this)
        }
    }

    /**
     * TYPE_CUSTOM looks up a fresh copy of the profile by id in the loaded profile list, so a
     * profile missing from the router gives an empty list. In each DeviceItem, the third argument
     * is true for an ALLOW profile whose MAC is also in the global list. The fourth is true for an
     * ALLOW profile whose MAC matches this phone's MAC, ignoring case, while connected through it.
     */
    private fun updateListItems() {
        val devices = when (type) {
            TYPE_SYSTEM -> globalVo?.macFilterDevices
            TYPE_CUSTOM ->{
                profileVo?.profiles?.find {
                    it.id == profile?.id
                }?.macFilterDevices
            }
            TYPE_CUSTOM_CREATING -> creatingNewDevices
            else -> null
        }
        listItems.clear()
        val isAllow = profile?.action == MacFilter.Action.ALLOW
        val deviceMac = deviceWiFiInfoVo?.mac
        devices?.apply {
            listItems.addAll(this.map {
                MacFilterAdapter.DeviceItem(
                    it.name,
                    it.macAddress,
                    isAllow && globalVo?.devices?.find { item ->
                        item.macAddress == it.macAddress
                    } != null,
                    isAllow && isMacFilterConnecting && deviceMac?.equals(it.macAddress, true) == true
                ).apply {
                    setOnActionClickListener {
                        isDeleteClicked.value = this
                    }
                    setOnInfoClickListener {
                        isInfoClicked.value = this
                    }
                }
            })
        }
        currentDevices = devices ?: listOf()
        // For example, an empty ALLOW profile is reported empty. An empty DENY profile is not
        // empty while the global list has devices, so the system section can still show. If
        // globalVo is null the comparison is false, and only an ALLOW profile makes the list
        // empty.
        isEmpty.value = currentDevices.isEmpty() && (globalVo?.devices?.isEmpty() == true || isAllow)
        // For a non-empty DENY profile, the system-wide list is appended after the profile's devices
        if(isEmpty.value == false && type != TYPE_SYSTEM && profile?.action == MacFilter.Action.DENY) {
            val systemList = globalVo?.devices?.map {
                MacFilterAdapter.SystemDeviceItem(it.name, it.macAddress)
            }
            // If the global list is empty, neither the header nor the tip is added.
            if(!systemList.isNullOrEmpty()) {
                listItems.add(systemHeaderItem)
                listItems.addAll(systemList)
                //Add tip item only when we have a global list of MAC address
                listItems.add(systemTipItem)
            }
        }
    }

    /**
     * Results are assigned only after every request succeeds, so the list is never built from a
     * mix of old and new data. Any failure posts the exception and keeps the previous state.
     */
    private fun loadData() {
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    // Start all requests first, then wait for each of them
                    val profileAsync = MacFilterProfileApi.getAsync(manager)
                    val globalAsync = MacFilterGlobalApi.getAsync(manager)
                    val nsmDeviceAsync = NsmDeviceApi.getWirelessBasicAsync(manager)
                    val deviceWiFiInfoAsync = DeviceWiFiInfoApi.getAsync(manager)
                    // WiFiSettingApi is only needed to decide isMacFilterConnecting for an
                    // existing custom profile; for other types wifiSettingAsync stays null and that
                    // check returns false.
                    val wifiSettingAsync = if (type == TYPE_CUSTOM) WiFiSettingApi.getAsync(manager) else null
                    // Each result is awaited and validated in a fixed order. The first failure
                    // throws, so the later results and the Main-thread assignments are skipped.
                    val custom = profileAsync.await().also {
                        manager.validate(it)
                    }.data
                    val global = globalAsync.await().also {
                        manager.validate(it)
                    }.data
                    val nsmDevice = nsmDeviceAsync.await().also {
                        manager.validate(it)
                    }.data
                    // For types other than TYPE_CUSTOM this stays null.
                    val wifiSettingVo = wifiSettingAsync?.await()?.let {
                        manager.validate(it)
                        it.data
                    }
                    val deviceWiFiInfo = deviceWiFiInfoAsync.await().also {
                        manager.validate(it)
                    }.data
                    withContext(Dispatchers.Main) {
                        profileVo = custom
                        globalVo = global
                        nsmDeviceVo = nsmDevice
                        deviceWiFiInfoVo = deviceWiFiInfo
                        // This must be set before updateListItems, which reads it for the fourth
                        // DeviceItem argument.
                        isMacFilterConnecting = checkMacFilterIsConnecting(wifiSettingVo, deviceWiFiInfo)
                        updateListItems()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                }
                finally {
                    // Runs whether or not the load succeeded, so the refresh spinner always stops
                    // and isLoaded becomes true even after an error.
                    withContext(Dispatchers.Main) {
                        isRefreshing.value = false
                        isLoaded.value = true
                    }
                }
            }
        }
    }

    /**
     * True for TYPE_SYSTEM, and for TYPE_CUSTOM with a DENY profile while connected through that
     * profile. False for TYPE_CUSTOM_CREATING, for an ALLOW profile, and when not connected
     * through the profile.
     */
    private val hasToExcludeSelf get() =  if(type == TYPE_CUSTOM && isMacFilterConnecting) {
        //When type is 'TYPE_CUSTOM' and we are connected with the type,
        profile?.action == MacFilter.Action.DENY  //when the action is DENY ,we don't allow this device to add itself
    }
    else {
        type == TYPE_SYSTEM //when the type is SYSTEM ,then we never allow this device to add itself
    }

    fun onAddDevice() {
        if(validateAddDevice()){
            sendAddDevice()
        }
    }

    /**
     * Returns false at the first failing check for a field. A name error therefore stops before
     * the MAC is checked, and the MAC error text keeps its old value.
     */
    private fun validateAddDevice(): Boolean {
        name.value?.takeUnless { it.isNullOrEmpty() }?.apply {
            // Checks run in order: length limit, then exact name match against currentDevices. A
            // passing name clears its error.
            if (this.length > Constant.MAX_MAC_FILTER_DEVICE_NAME_LENGTH) {
                nameError.set(context.getString(R.string.character_limit_alert))
                return false
            } else {
                if (currentDevices.any { it.name == this }) {
                    nameError.set(context.getString(R.string.device_name_already_exist))
                    return false
                } else {
                    nameError.set(null)
                }
            }
        } ?: kotlin.run {
            // The "[__TAG__]" placeholder in the shared message is replaced with the field's
            // label.
            nameError.set(context.getString(R.string.cannot_be_empty)
                .replace("[__TAG__]", context.getString(R.string.name)))
            return false
        }
        mac.value?.takeUnless { it.isNullOrEmpty() }?.apply {
            // The format check runs on the lowercased input. The duplicate check and the self
            // check then run on the value as typed.
            if (!Utils.checkMacAddressValid(this.lowercase())) {
                macError.set(context.getString(R.string.error_bad_mac_address))
                return false
            }
            if (currentDevices.any { it.macAddress == this }) {
                macError.set(context.getString(R.string.mac_already_exist))
                return false
            }
            // The self check applies only when hasToExcludeSelf is true, and it compares MACs
            // ignoring case.
            if(hasToExcludeSelf && deviceWiFiInfoVo?.mac?.equals(this, true) == true){
                macError.set(context.getString(R.string.mac_filter_device_mac_used_by_current_device))
                return false
            }
            macError.set(null)
        } ?: kotlin.run {
            macError.set(context.getString(R.string.cannot_be_empty)
                .replace("[__TAG__]", context.getString(R.string.common_mac_address)))
            return false
        }
        return true
    }
    /**
     * The new device goes at index 0 of a copy of currentDevices, so it is listed first.
     * currentDevices itself is only replaced by the reload that follows.
     */
    private fun sendAddDevice() {
        val deviceName = name.value ?: return
        val deviceMac = mac.value ?: return
        updateDevice(ArrayList(currentDevices).apply {
            add(0,MacFilter.Device(deviceMac, deviceName))
        }, true)
    }
     /**
      * Sends a list without every entry whose MAC matches exactly. If nothing matches, the
      * unchanged list is still saved and reloaded.
      */
     fun deleteDevice(mac: String) {
        updateDevice(currentDevices.filter {
            it.macAddress != mac
        })
    }

    /**
     * isProcessing is read and set on the calling thread, so a second call made before the first
     * finishes is dropped without notice. The work runs in a new CoroutineScope rather than
     * viewModelScope, so it is not cancelled with the ViewModel.
     */
    private fun updateDevice(newDevices: List<MacFilter.Device>, isAdding: Boolean = false) {
        if(isProcessing.value == true) return
        isProcessing.value = true
        val connectionManager = CoreModule.currentConnectionManager.require()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                when(type){
                    //Save the system-wide list on the router, then update 'creatingNewDevices'
                    TYPE_SYSTEM ->{
                        // The broadcast settings from the last loaded global data are sent back
                        // unchanged, so only the device list changes.
                        globalVo.require().apply {
                            MacFilterGlobalApi.setAsync(connectionManager,
                                this.enablePreventBroadcast, this.maximumBroadcast,
                                newDevices).await().apply {
                                connectionManager.validate(this)
                            }
                        }
                        creatingNewDevices.clear()
                        creatingNewDevices.addAll(newDevices)
                    }
                    //Save the profile's list on the router, then update 'creatingNewDevices'
                    TYPE_CUSTOM ->{
                        profile.require().let {
                            MacFilterProfileApi.setAsync(connectionManager,
                                it.name!!, it.action.id, it.id, newDevices).await().apply {
                                connectionManager.validate(this)
                            }
                        }
                        creatingNewDevices.clear()
                        creatingNewDevices.addAll(newDevices)
                    }
                    //Only update 'creatingNewDevices'
                    TYPE_CUSTOM_CREATING ->{
                        creatingNewDevices.clear()
                        creatingNewDevices.addAll(newDevices)
                    }
                }
                // isAddFinished is posted only for adds, while isFinished is posted for both adds
                // and deletes.
                if(isAdding) isAddFinished.postValue(true)
                isFinished.postValue(true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                exception.postValue(e)
            }
            finally {
                // After success or failure, isProcessing is released and the data is reloaded from
                // the router.
                isProcessing.postValue(false)
                withContext(Dispatchers.Main) {
                    onRefresh()
                }
            }
        }
    }

    /**
     * Shows the refresh spinner, asks the router to delete the network by id, and reloads whether
     * or not the delete succeeded.
     */
    fun deleteWiFi(wifiNetwork: WiFiNetwork, isDeletingLocalNetwork: Boolean){
        isRefreshing.value = true
        val connectionManager = CoreModule.currentConnectionManager.require()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                WiFiSettingApi.deleteAsync(connectionManager, wifiNetwork.id, isDeletingLocalNetwork).await().apply {
                    connectionManager.validate(this)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                exception.postValue(e)
            }
            finally {
                withContext(Dispatchers.Main) {
                    onRefresh()
                }
            }
        }
    }

    /**
     * Uses >=, so with exactly the maximum number of devices listed, no more can be added.
     */
    fun isLimitReached() = currentDevices.size >= Constant.MAX_MAC_FILTER_DEVICE_NUM

    /**
     * Nearby wireless devices whose MAC, ignoring case, is not already listed. For example, with
     * nearby devices A, B and C, where B is listed and C is this phone, the result is [A, C]. It
     * is only [A] when hasToExcludeSelf is true and the phone's MAC is known.
     */
    fun getAvailableDevices(): MutableList<NsmDeviceApi.NsmDeviceVo.Device> {
        val unSelectedDevices = nsmDeviceVo?.devices?.filter {
            currentDevices.find { device ->
                device.macAddress.equals(it.mac, true)
            } == null
        } ?: mutableListOf()
        val currentMac = deviceWiFiInfoVo?.mac
        return (if(hasToExcludeSelf && !currentMac.isNullOrEmpty()){
            unSelectedDevices.filter {
                !it.mac.equals(currentMac, true)
            }
        } else unSelectedDevices).toMutableList()
    }

    //Check whether this device is connected through a radio that uses this MAC filter profile
    private fun checkMacFilterIsConnecting(wifiSettingVo: WiFiSettingVo?, deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo?): Boolean{
        // The lookup finds the phone's network by id, then the radio of the phone's radio type. If
        // the settings are null, as for non-custom types, or any lookup fails, the result is
        // false.
        val radio = wifiSettingVo?.profiles?.find {
            it.id == deviceWiFiInfoVo?.wifiNetworkId
        }?.availableRadioList?.find {
            it.radioType == deviceWiFiInfoVo?.wifiRadioType
        } ?: return false
        return radio.macFilter.profileId == profile?.id
    }

    /**
     * Clears both inputs and their errors so the add form starts blank.
     */
    fun resetAddFields() {
        name.value = ""
        nameError.set(null)
        mac.value = ""
        macError.set(null)
    }
}
