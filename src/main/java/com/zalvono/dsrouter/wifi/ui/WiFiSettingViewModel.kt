/*
 * Backs the screen that edits one WiFi network. initData copies the network and builds adapter
 * items: the smart connect switch, one SSID group per radio and, for the guest network, schedule
 * and client isolation items. updateListItems rebuilds listItems after every switch or group
 * change. Item clicks are passed on through LiveData fields. submit validates input, then compares
 * the edited copy with the connected device's network to warn before a disconnect.
 * createNewProfiles merges the edited radios back into the full profile list before the request
 * runs on the IO dispatcher. initData must run first, because nearly all state is lateinit.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.ScheduleParser
import com.zalvono.dsrouter.core.util.WiFiUtil
import com.zalvono.dsrouter.core.webapi.SystemApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.WiFiNetworkCapability
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WiFiSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Resolves strings from the Application instance, so no Activity reference is held by a model
     * that outlives it.
     */
    private val context: Context
        get() = getApplication()

    /**
     * Working copy that every switch and item group edits. originalWifiNetwork keeps the untouched
     * instance for isDirty, isGuestNetwork and the disconnect checks.
     */
    internal lateinit var wifiNetwork: WiFiNetwork
    private lateinit var wifiSettingVo: WiFiSettingVo
    internal lateinit var macFilterListVo: MacFilterProfileApi.MacFilterProfileListVo
    private lateinit var systemInfoVo: SystemApi.SystemInfoVo
    private lateinit var deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo
    private lateinit var originalWifiNetwork: WiFiNetwork

    /**
     * Reads the lateinit original, so calling it before initData throws
     * UninitializedPropertyAccessException.
     */
    private val isGuestNetwork: Boolean
        get() = originalWifiNetwork.networkType == WiFiNetwork.NetworkType.GUEST

    /**
     * Per-band groups only: the radios of type SMART_CONNECT and UNKNOWN are kept out of this
     * list.
     */
    private lateinit var ssidItemGroupList: MutableList<WiFiSettingAdapter.WiFiSSIDSettingItemGroup>
    private lateinit var smSsidItemGroup: WiFiSettingAdapter.WiFiSSIDSettingItemGroup
    /**
     * Built from the smart connect radio, and only when the network is a guest network with at
     * least one radio.
     */
    internal lateinit var gnScheduleItemGroup: WiFiSettingAdapter.WiFiSSIDSettingItemGroup private set

    private lateinit var smSwitchItem: SynoSimpleAdapter.OneLineSwitchItem
    private lateinit var smTipItem: SynoSimpleAdapter.TipItem
    private lateinit var gnHeaderItem: SynoSimpleAdapter.HeaderItem
    private lateinit var gnClientIsolationSwitchItem: SynoSimpleAdapter.OneLineSwitchItem
    private lateinit var gnClientIsolationTipItem: SynoSimpleAdapter.Item
    /**
     * True when the last rebuild added the guest section, which needs at least one enabled radio
     * on view. It reads the lateinit gnHeaderItem, so callers check isGuestNetwork first.
     */
    private val isGuestNetworkEnable: Boolean
        get() = listItems.contains(gnHeaderItem)
    /**
     * Kept so that stopPollScheduleStatus can cancel the polling coroutine.
     */
    private var pollScheduleStatusjob: Job? = null

    private var macFilterProfile: MacFilterProfileApi.MacFilterProfileListVo.Profile? = null

    /**
     * The UI data of wifi setting
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()
    /**
     * Set to true after each rebuild so the observer re-reads listItems.
     */
    var isListItemUpdated = MutableLiveData(false)

    /**
     * The UI data is changed -> true
     */
    var isDataUpdated = MutableLiveData<Boolean?>(null)
    /**
     * Set before the set request is launched, and checked by sendSetRequest so that a second
     * submit is ignored while the first is running.
     */
    var isProcessing = MutableLiveData(false)
    var isFinished = MutableLiveData(false)

    /**
     * Notify exception to the observer
     */
    val exception = MutableLiveData<Exception?>(null)
    /* Exceptions that might get WiFi disconnect after the settings are applied */
    class WiFiMightDisconnectException(reason: String) : Exception("WiFi might disconnect because $reason")
    /**
     * Raised by isWiFiGoingToDisconnect when the new schedule switches the radio off at the
     * router's current time.
     */
    class WiFiTurnOffByScheduleException : Exception("WiFi will be turned off by schedule")
    /**
     * Raised when the new MAC filter would block the device that runs this app.
     */
    class MacFilterBlockCurrentDeviceException : Exception("Block current device by mac filter")
    val wifiMightRestartedException = MutableLiveData<Exception?>(null)

    /**
     * The status of WiFi immediate turning off by the schedule setting
     */
    var scheduleStatusUpdated = MutableLiveData<Boolean?>(null)

    /**
     * The following are notified to the observer with the item that is clicked
     */
    var isSsidClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)
    var isPasswordClicked = MutableLiveData<WiFiSettingAdapter.WiFiPasswordItem?>(null)
    var isMacFilterClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)
    var isSecurityLevelClicked = MutableLiveData<WiFiSettingAdapter.WiFiSecurityLevelItem?>(null)
    var isScheduleSetClicked = MutableLiveData<WiFiSettingAdapter.WiFiScheduleSetItem?>(null)
    var isScheduleModeClicked = MutableLiveData<WiFiSettingAdapter.WiFiScheduleModeItem?>(null)
    var isScheduleValidForClicked = MutableLiveData<WiFiSettingAdapter.WiFiScheduleValidForItem?>(null)

    /**
     * The WiFi related exceptions found by input validation
     */
    class WiFiSsidDuplicatedException(val ssid: String) : Exception("$ssid is duplicated")
    /**
     * Carries the password type so the observer can tell which password rule failed.
     */
    class WiFiPasswordInvalidException(val passwordType: WiFiNetwork.SecurityLevel.PasswordType) : Exception("$passwordType has an invalid password")
    /**
     * Raised by validateInput for a guest VALID_FOR schedule whose duration must be chosen again.
     */
    class WiFiValidForNotSelectedException : Exception("The time of valid for is not selected")

    /**
     * One listener shared by every item group. Clicks become LiveData values, onItemsUpdate
     * rebuilds the list, and onEapServerUpdate marks the data as changed.
     */
    private val adapterInteractionListener = object : WiFiSettingAdapter.InteractionListener {
        override fun onSsidClick(item: SynoSimpleAdapter.TwoLineItem) {
            isSsidClicked.value = item
        }

        override fun onPasswordClick(item: WiFiSettingAdapter.WiFiPasswordItem) {
            isPasswordClicked.value = item
        }

        override fun onMacFilterClick(item: SynoSimpleAdapter.TwoLineItem) {
            isMacFilterClicked.value = item
        }

        override fun onSecurityLevelClick(item: WiFiSettingAdapter.WiFiSecurityLevelItem) {
            isSecurityLevelClicked.value = item
        }

        override fun onScheduleSetClick(item: WiFiSettingAdapter.WiFiScheduleSetItem) {
            isScheduleSetClicked.value = item
        }

        override fun onScheduleModeClick(item: WiFiSettingAdapter.WiFiScheduleModeItem) {
            isScheduleModeClicked.value = item
        }

        override fun onScheduleValidForClick(item: WiFiSettingAdapter.WiFiScheduleValidForItem) {
            isScheduleValidForClicked.value = item
        }

        override fun onItemsUpdate() {
            updateListItems()
        }

        override fun onItemLongClick(item: SynoSimpleAdapter.Item): Boolean {
            // Returning true consumes the long click, so it does nothing further.
            return true
        }

        override fun onEapServerUpdate() {
            isDataUpdated.postValue(true)
        }
    }

    /**
     * Each required argument that is null makes the method return early. listItems is already
     * cleared by then, and fields assigned before that point keep their new values.
     */
    fun initData(
        originalWifiNetwork: WiFiNetwork?,
        wifiSettingVo: WiFiSettingVo?,
        macFilterListVo: MacFilterProfileApi.MacFilterProfileListVo?,
        deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo?,
        systemInfoVo: SystemApi.SystemInfoVo?
    ) {
        listItems.clear()
        // Copied so that edits never touch the original. isDirty relies on this to compare the two
        // instances.
        this.wifiNetwork = originalWifiNetwork?.copy() ?: return
        this.originalWifiNetwork = originalWifiNetwork
        this.wifiSettingVo = wifiSettingVo ?: return
        this.macFilterListVo = macFilterListVo ?: return
        this.deviceWiFiInfoVo = deviceWiFiInfoVo ?: return
        this.systemInfoVo = systemInfoVo ?: return
        /* Smart Connect */
        smSwitchItem = SynoSimpleAdapter.OneLineSwitchItem(context.getString(R.string.smart_connect), wifiNetwork.isSmartConnect).apply {
            // Flipping the switch changes the mode of the working copy, and the rebuild then shows
            // either the smart connect group or the per-band groups.
            setOnValueChangeListener { value ->
                val switchItem = value as SynoSimpleAdapter.OneLineSwitchItem? ?: return@setOnValueChangeListener
                wifiNetwork.isSmartConnect = switchItem.isChecked
                updateListItems()
            }
        }
        smTipItem = SynoSimpleAdapter.TipItem(context.getString(R.string.wifi_smart_connect_tip))
        /* WiFi SSID Settings */
        ssidItemGroupList = mutableListOf()
        var smartConnectRadio: WiFiNetwork.Radio? = null
        wifiNetwork.radioList.forEach { radio ->
            val macFilterName = if (radio.macFilterId == -1) context.getString(R.string.none) else {
                macFilterListVo.profiles.first { radio.macFilterId == it.id }.name ?: ""
            }
            val ssidItemGroup = WiFiSettingAdapter.WiFiSSIDSettingItemGroup(radio, wifiNetwork.networkType, macFilterName)
            ssidItemGroup.interactionListener = adapterInteractionListener
            when (ssidItemGroup.radioType) {
                WiFiNetwork.RadioType.SMART_CONNECT -> {
                    smartConnectRadio = radio
                    smSsidItemGroup = ssidItemGroup
                }
                WiFiNetwork.RadioType.UNKNOWN -> {}
                else -> {
                    ssidItemGroupList.add(ssidItemGroup)
                }
            }
        }
        // The guest section reuses the smart connect radio as its schedule source. The !! throws
        // if a guest network with radios has no SMART_CONNECT radio.
        if (wifiNetwork.radioList.isNotEmpty() && isGuestNetwork) {
            /* Guest Network Schedule Settings */
            gnHeaderItem = SynoSimpleAdapter.HeaderItem(context.getString(R.string.wifi_network_guest))
            gnScheduleItemGroup = WiFiSettingAdapter.WiFiSSIDSettingItemGroup(smartConnectRadio!!, wifiNetwork.networkType).apply {
                interactionListener = adapterInteractionListener
            }
            gnClientIsolationSwitchItem = SynoSimpleAdapter.OneLineSwitchItem(
                context.getString(R.string.wifi_client_isolation),
                wifiNetwork.isClientIsolation ?: false
            ).apply {
                // Only rebuilds the list. The checked state is read later by
                // createNewProfilesGetNewClientIsolation.
                setOnValueChangeListener {
                    updateListItems()
                }
            }
            gnClientIsolationTipItem = SynoSimpleAdapter.TipItem(context.getString(R.string.wifi_client_isolation_tip))
        }
        updateListItems()
    }

    /**
     * Order: smart connect switch and tip, then the smart connect group or every per-band group,
     * then the guest section. The guest section is added only if a shown group is enabled. For
     * example, with smart connect off, 2.4 GHz disabled and 5 GHz enabled, the flag becomes true
     * and the guest items are appended.
     */
    private fun updateListItems() {
        listItems.clear()
        listItems.add(smSwitchItem)
        listItems.add(smTipItem)
        var isOneOfRadioEnabled: Boolean
        if (wifiNetwork.isSmartConnect) {
            listItems.addAll(smSsidItemGroup.getItems())
            isOneOfRadioEnabled = smSsidItemGroup.isWiFiEnable
        } else {
            isOneOfRadioEnabled = false
            ssidItemGroupList.forEach { ssidItemGroup ->
                listItems.addAll(ssidItemGroup.getItems())
                if (ssidItemGroup.isWiFiEnable) {
                    isOneOfRadioEnabled = true
                }
            }
        }
        if (isOneOfRadioEnabled && isGuestNetwork) {
            listItems.add(gnHeaderItem)
            listItems.addAll(gnScheduleItemGroup.getScheduleItems())
            listItems.add(gnClientIsolationSwitchItem)
            listItems.add(gnClientIsolationTipItem)
        }
        // setValue must run on the main thread, so this method is called only from main-thread
        // callbacks and initData.
        isListItemUpdated.value = true
    }

    /**
     * A radio type that is not SMART_CONNECT and has no group gives null, and the update is
     * skipped. For the label, id -1 shows the none string, otherwise the given name, or an empty
     * string when the name is null.
     */
    fun updateSelectedMacFilter(radioType: WiFiNetwork.RadioType, macFilterId: Int, macFilterName: String?) {
        val targetItemGroup = if (radioType != WiFiNetwork.RadioType.SMART_CONNECT) {
            ssidItemGroupList.firstOrNull { radioType == it.radioType }
        } else {
            smSsidItemGroup
        }
        val macFilterString = when {
            macFilterId == -1 -> context.getString(R.string.none)
            macFilterName != null -> macFilterName
            else -> ""
        }
        targetItemGroup?.macFilterItem?.updateMacFilter(macFilterId, macFilterString)
    }

    /**
     * Short-circuits: if the network fields changed, the profiles are not rebuilt. Otherwise the
     * rebuilt profile for this id is compared with the server's profile of the same id.
     * createNewProfiles throws if that id is absent.
     */
    fun isDirty(): Boolean {
        return (wifiNetwork != originalWifiNetwork) ||
            createNewProfiles().filter { it.id == wifiNetwork.id } != wifiSettingVo.profiles.filter { it.id == wifiNetwork.id }
    }

    /**
     * Validate the settings, and check potential problems before submitting the settings
     */
    fun submit(force: Boolean = false) {
        // force skips only the disconnect check. Validation always runs, and a failure stops the
        // request.
        if (validateInput() && (force || !isWiFiGoingToDisconnect())) {
            sendSetRequest(force)
        }
    }

    /**
     * Stops at the first failure. Groups whose own validate() fails set no exception here. The
     * other failures publish a specific exception.
     */
    private fun validateInput(): Boolean {
        // The smart connect group comes first, then the per-band groups. The skip rule below keeps
        // only the groups on view in the current mode.
        val itemGroupList = mutableListOf(smSsidItemGroup)
        itemGroupList.addAll(ssidItemGroupList.toList())
        for (itemGroup in itemGroupList) {
            if ((wifiNetwork.isSmartConnect && itemGroup != smSsidItemGroup) || (!wifiNetwork.isSmartConnect && itemGroup == smSsidItemGroup)) continue
            if (!itemGroup.isWiFiEnable) continue
            if (!itemGroup.validate()) return false
            // Checks the SSID only against other profiles, so bands of this network may share an
            // SSID.
            if (isSsidDuplicated(itemGroup.ssid)) {
                exception.value = WiFiSsidDuplicatedException(itemGroup.ssid)
                return false
            }
            val passwordString = itemGroup.password
            val passwordType = itemGroup.securityLevel.passwordType
            // Password types other than these three are not checked.
            when (passwordType) {
                WiFiNetwork.SecurityLevel.PasswordType.WEP -> {
                    if (!WiFiUtil.checkWEPPasswordValid(passwordString)) {
                        exception.value = WiFiPasswordInvalidException(passwordType)
                        return false
                    }
                }
                WiFiNetwork.SecurityLevel.PasswordType.WPA_PSK -> {
                    if (!WiFiUtil.checkWPAPasswordValid(passwordString)) {
                        exception.value = WiFiPasswordInvalidException(passwordType)
                        return false
                    }
                }
                WiFiNetwork.SecurityLevel.PasswordType.WPA3_PSK -> {
                    if (!WiFiUtil.checkWPA3PasswordValid(passwordString)) {
                        exception.value = WiFiPasswordInvalidException(passwordType)
                        return false
                    }
                }
                else -> {}
            }
        }
        // For a shown guest section with a VALID_FOR schedule and no reset chosen, the stored
        // duration is invalid if the original schedule was disabled or in CUSTOMIZED mode. For
        // example, original enable=false with VALID_FOR picked now fails. A network with no radios
        // has a null schedule and passes.
        if (isGuestNetwork && isGuestNetworkEnable) {
            if (gnScheduleItemGroup.scheduleEnable) {
                if (gnScheduleItemGroup.scheduleMode == WiFiNetwork.ScheduleMode.VALID_FOR) {
                    if (!gnScheduleItemGroup.scheduleResetValidFor) {
                        val originalSchedule = originalWifiNetwork.radioList.firstOrNull()?.schedule
                        val isEnabledToDisabled = originalSchedule?.enable == false
                        val isLeaveCustomized = (
                                originalSchedule?.enable == true && WiFiNetwork.ScheduleMode.from(
                                    originalSchedule.mode
                                ) == WiFiNetwork.ScheduleMode.CUSTOMIZED
                                )
                        if (isEnabledToDisabled || isLeaveCustomized) {
                            exception.value = WiFiValidForNotSelectedException()
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Only matters when the device is connected to this network. The checks run in order and the
     * first match wins: smart connect toggled; connected radio gone, disabled or renamed; security
     * changed; new schedule off now; MAC filter blocks this device.
     */
    private fun isWiFiGoingToDisconnect(): Boolean {
        if (wifiNetwork.id != deviceWiFiInfoVo.wifiNetworkId) return false
        if (wifiNetwork.isSmartConnect != originalWifiNetwork.isSmartConnect) {
            exception.value = WiFiMightDisconnectException("smart connect state changed")
            return true
        }
        val currentProfile = createNewProfiles().firstOrNull { it.id == wifiNetwork.id }
        // Looks in the rebuilt profile for the radio on the band the device is connected to.
        val currentRadio = currentProfile?.availableRadioList?.firstOrNull { radio -> radio.radioType == deviceWiFiInfoVo.wifiRadioType }
        if (currentRadio == null || !currentRadio.enable || currentRadio.ssid != deviceWiFiInfoVo.wifiSsid) {
            /* The WiFi network is deleted or disabled, or the ssid is different */
            exception.value = WiFiMightDisconnectException("ssid changed")
            return true
        }
        val originalRadio = wifiSettingVo.profiles.firstOrNull { it.id == wifiNetwork.id }
            ?.availableRadioList?.firstOrNull { radio -> radio.radioType == deviceWiFiInfoVo.wifiRadioType } ?: return false
        if (currentRadio.security != originalRadio.security) {
            /* Security settings is different */
            exception.value = WiFiMightDisconnectException("security settings changed")
            return true
        }
        // Only a schedule that is enabled and changed is checked. isTimeSelected returning false
        // for the router's clock means the radio would be off right away.
        if (currentRadio.schedule.enable && currentRadio.schedule != originalRadio.schedule) {
            if (!ScheduleParser(currentRadio.schedule.scheduleValue).isTimeSelected(systemInfoVo.routerTime)) {
                /* The WiFi network will be at the scheduled-off status at current time */
                exception.value = WiFiTurnOffByScheduleException()
                return true
            }
        }
        // A device with no known MAC cannot be matched against the filter.
        val wifiMacAddress = deviceWiFiInfoVo.mac ?: return false
        val macFilterProfile = currentRadio.macFilter.profileId.let { id -> macFilterListVo.profiles.firstOrNull { it.id == id } }
        // A DENY profile that lists the device's MAC, or an ALLOW profile that omits it, blocks
        // the device. MACs are compared ignoring case. A missing profile makes both sides false.
        if (macFilterProfile?.action == MacFilter.Action.DENY.id && macFilterProfile?.devices?.firstOrNull { it.macAddress.equals(wifiMacAddress, ignoreCase = true) } != null
            || macFilterProfile?.action == MacFilter.Action.ALLOW.id && macFilterProfile?.devices?.firstOrNull { it.macAddress.equals(wifiMacAddress, ignoreCase = true) } == null
        ) {
            /* The mac filter of the WiFi network blocks the connected device */
            exception.value = MacFilterBlockCurrentDeviceException()
            return true
        }
        return false
    }

    /**
     * Create the profiles with the edited settings applied
     */
    internal fun createNewProfiles(): MutableList<WiFiSettingVo.Profile> {
        val profiles = mutableListOf<WiFiSettingVo.Profile>()
        var index = 0
        var oldProfile: WiFiSettingVo.Profile? = null
        wifiSettingVo.profiles.forEachIndexed { profileIndex, profile ->
            when (wifiNetwork.id) {
                profile.id -> {
                    /* Only store the index and profile that is currently editing in the loop */
                    index = profileIndex
                    oldProfile = profile
                }
                else -> profiles.add(profile)
            }
        }
        // The edited network's id must exist in the fetched settings.
        val editingProfile = oldProfile ?: throw IllegalStateException("The editing profile not found")
        val newRadioList = mutableListOf<WiFiSettingVo.Radio>()
        editingProfile.radioList?.forEach radio@{ oldRadio ->
            val itemGroup = if (WiFiNetwork.RadioType.SMART_CONNECT.id != oldRadio.radioType) {
                // A non-smart-connect radio with no group, such as an UNKNOWN one, is left out of
                // the new radio list.
                ssidItemGroupList.firstOrNull { it.radioType.id == oldRadio.radioType } ?: return@radio
            } else smSsidItemGroup
            // On a guest network, every radio takes its schedule from the shared guest schedule
            // group instead of its own group.
            val scheduleItemGroup = if (isGuestNetwork) gnScheduleItemGroup else itemGroup
            // Only an enabled guest section changes schedule and isolation on radios that are
            // otherwise kept as they were.
            val baseRadio = if (isGuestNetwork && isGuestNetworkEnable) {
                oldRadio.copy(
                    schedule = createNewProfilesGetNewSchedule(scheduleItemGroup, oldRadio),
                    enableClientIsolation = createNewProfilesGetNewClientIsolation(oldRadio)
                )
            } else {
                oldRadio.copy()
            }
            // Groups hidden by the current mode keep their stored settings, apart from the guest
            // fields above.
            if (wifiNetwork.isSmartConnect && itemGroup != smSsidItemGroup ||
                !wifiNetwork.isSmartConnect && itemGroup == smSsidItemGroup
            ) {
                newRadioList.add(baseRadio)
                return@radio
            }
            // An enabled group rewrites SSID, MAC filter, schedule, security and PMF. A disabled
            // group changes only the enable flag, so its other edits are dropped.
            when (itemGroup.isWiFiEnable) {
                true -> {
                    val schedule = createNewProfilesGetNewSchedule(scheduleItemGroup, oldRadio)
                    val security = WiFiSettingVo.Security(
                        itemGroup.ip,
                        itemGroup.password,
                        itemGroup.port,
                        itemGroup.securityLevel.id
                    )
                    newRadioList.add(
                        oldRadio.copy(
                            enable = itemGroup.isWiFiEnable,
                            enableClientIsolation = createNewProfilesGetNewClientIsolation(oldRadio),
                            ssid = itemGroup.ssid,
                            macFilter = WiFiSettingVo.MacFilter(itemGroup.macFilterId),
                            schedule = schedule,
                            security = security,
                            advance = baseRadio.advance.copy(
                                pmfMode = createNewProfilesGetPmfMode(itemGroup.securityLevel)
                            )
                        )
                    )
                }
                false -> {
                    newRadioList.add(
                        baseRadio.copy(
                            enable = itemGroup.isWiFiEnable
                        )
                    )
                }
            }
        }
        profiles.add(
            index,
            WiFiSettingVo.Profile(wifiNetwork, newRadioList)
        )
        return profiles
    }

    companion object {

        /**
         * When enabled, builds a schedule from the group, and the last field is true only when a
         * reset is chosen, otherwise null. When disabled, the old schedule is kept with only
         * enable cleared, so its mode and value survive.
         */
        private fun createNewProfilesGetNewSchedule(
            itemGroup: WiFiSettingAdapter.WiFiSSIDSettingItemGroup,
            oldRadio: WiFiSettingVo.Radio
        ): WiFiSettingVo.Schedule = if (itemGroup.scheduleEnable) {
            WiFiSettingVo.Schedule(
                itemGroup.scheduleEnable,
                itemGroup.scheduleMode.id,
                itemGroup.scheduleValue,
                itemGroup.scheduleValidFor,
                true.takeIf { itemGroup.scheduleResetValidFor }
            )
        } else {
            oldRadio.schedule.copy(
                enable = itemGroup.scheduleEnable
            )
        }

        /**
         * Written as an extension so the companion can read the model's private guest state. Guest
         * networks take the switch state, and others keep the stored value.
         */
        private fun WiFiSettingViewModel.createNewProfilesGetNewClientIsolation(oldRadio: WiFiSettingVo.Radio) =
            if (isGuestNetwork) {
                gnClientIsolationSwitchItem.isChecked
            } else {
                oldRadio.enableClientIsolation
            }

        /**
         * WPA3-only and OWE levels need PMF, WPA2/WPA3 mixed mode allows it, and every other level
         * turns it off.
         */
        private fun createNewProfilesGetPmfMode(securityLevel: WiFiNetwork.SecurityLevel): String {
            return when (securityLevel) {
                WiFiNetwork.SecurityLevel.WPA3_PSK, WiFiNetwork.SecurityLevel.WPA3_EAP, WiFiNetwork.SecurityLevel.OWE -> "required"
                WiFiNetwork.SecurityLevel.WPA2_WPA3_PSK -> "capable"
                else -> "disabled"
            }
        }
    }

    private fun sendSetRequest(force: Boolean) {
        // The main-thread check and set of isProcessing block a second launch until the flag is
        // cleared.
        if (isProcessing.value == true) return
        isProcessing.value = true
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                // The network call runs on the IO dispatcher and receives this model so it can
                // post its results.
                sendSetRequestCoroutine(
                    connectionManager,
                    this@WiFiSettingViewModel,
                    force
                )
            }
        }
    }

    /**
     * Returns the levels the capability lists for this band. Ids that SecurityLevel.from cannot
     * map are dropped, and so are enterprise levels on a guest network. A null capability or no
     * matching band gives an empty list.
     */
    fun getSupportedSecurityLevels(
        capability: WiFiNetworkCapability.WiFiNetworkCapabilityVo?,
        radioType: WiFiNetwork.RadioType
    ): List<WiFiNetwork.SecurityLevel> =
        capability?.radioList?.firstOrNull { it.radioType == radioType.id }
            ?.securityLevels?.mapNotNull {
                when {
                    isGuestNetwork && WiFiNetwork.SecurityLevel.from(it)?.isEnterprise() == true -> null
                    else -> WiFiNetwork.SecurityLevel.from(it)
                }
            } ?: emptyList()

    /**
     * Exact, case-sensitive match against any available radio of every other profile.
     */
    fun isSsidDuplicated(ssid: String): Boolean = wifiSettingVo.profiles
        .firstOrNull { it.id != wifiNetwork.id && it.availableRadioList.any { radio -> radio.ssid == ssid } } != null

    /**
     * Guarded because gnScheduleItemGroup exists only for guest networks.
     */
    fun forceValidForSelect() {
        if (isGuestNetwork) {
            gnScheduleItemGroup.forceValidForSelect()
        }
    }

    fun reloadMacFilterProfiles() {
        // Reloads only when the device is connected to this very network.
        if (!deviceWiFiInfoVo.isExisted || wifiNetwork.id != deviceWiFiInfoVo.wifiNetworkId) return
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                reloadMacFilterProfilesRequest(
                    connectionManager,
                    this@WiFiSettingViewModel
                )
            }
        }
    }

    fun startPollScheduleStatus() {
        if (!isGuestNetwork) return
        // Stores the job for stopPollScheduleStatus. viewModelScope also cancels it when the model
        // is cleared.
        pollScheduleStatusjob = viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                pollScheduleStatus(this, connectionManager, this@WiFiSettingViewModel)
            }
        }
    }

    fun stopPollScheduleStatus() {
        // Mirrors the start guard, since polling runs only on guest networks.
        if (!isGuestNetwork) return
        pollScheduleStatusjob?.cancel()
    }
}
