/*
 * Backs a screen that creates or edits a MAC filter profile. initListItems builds the form rows
 * from an optional existing profile, and clicks or edits on those rows are passed to the screen
 * through the LiveData fields. A null profile selects create mode, which adds an apply-to-all-SSID
 * switch; edit mode instead lists the applied SSIDs, locks the action row and adds a delete
 * button. submit checks that the phone would not block itself and that the name is valid, then
 * calls the create or set web API on the IO dispatcher. Results and errors come back through
 * isIdUpdated, isIdDeleted and exception.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.DeviceUtil
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MacFilterCustomSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These lateinit rows are assigned only in initListItems, so it must run before submit,
     * isDirty or updateCreatingNewDevices, or they throw UninitializedPropertyAccessException.
     */
    lateinit var actionItem: MacFilterAdapter.ActionItem
    lateinit var nameItem: SynoSimpleAdapter.TextInputItem
    private lateinit var actionTipItem: SynoSimpleAdapter.TipItem
    private lateinit var deviceListItem: SynoSimpleAdapter.TwoLineItem
    private lateinit var fixedItems: List<SynoSimpleAdapter.Item>
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()

    /**
     * Null means create mode (see isCreatingNew). Only initListItems and updateCreatingNewDevices
     * change it.
     */
    var profile: MacFilter.Profile? = null
        private set
    var deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo? = null
    /**
     * Set only in create mode, so it stays null while an existing profile is edited.
     */
    var appliedToAllSsidItem: SynoSimpleAdapter.OneLineSwitchItem? = null

    /**
     * Each of these holds the row or id that fired the event, for the screen to observe.
     */
    val isNameChanged = MutableLiveData<SynoSimpleAdapter.TextInputItem?>(null)
    val isActionClicked = MutableLiveData<MacFilterAdapter.ActionItem?>(null)
    val isDeviceListClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)
    val isListItemUpdated = MutableLiveData<Boolean>(false)
    val isDeleteClicked = MutableLiveData<Boolean?>(null)
    val isProcessing = MutableLiveData<Boolean>(false)
    val isLoading = MutableLiveData<Boolean>(false)
    val isIdUpdated = MutableLiveData<Int?>(null)
    val isIdDeleted = MutableLiveData<Int?>(null)
    val exception = SingleLiveEvent<Exception?>(null)

    /**
     * Working device list that is sent to the API. It is edited apart from profile.devices.
     */
    val devices = mutableListOf<MacFilter.Device>()

    private val context: Context
        get() = getApplication()

    val isCreatingNew: Boolean
        get() = profile == null

    /**
     * Builds an unsaved profile from the current form: id is -1 and appliedSsid is empty.
     */
    fun getCreatingProfile(): MacFilter.Profile =
        MacFilter.Profile(
            action = actionItem.action,
            devices = devices,
            id = -1,
            name = nameItem.input,
            appliedSsid = listOf(),
        )

    /**
     * Appends the profile's devices to devices without clearing it first.
     */
    fun initListItems(profile: MacFilter.Profile?) {
        this.profile = profile

        if (profile?.devices != null) {
            devices.addAll(profile.devices!!)
        }

        nameItem = SynoSimpleAdapter.TextInputItem(
            context.getString(R.string.name),
            profile?.name ?: (context.getString(R.string.firewall_user_define_rule)),
            Constant.MAX_MAC_FILTER_PROFILE_NAME_LENGTH,
        ).apply {
            setOnValueChangeListener {
                isNameChanged.value = nameItem
            }
        }

        actionItem = MacFilterAdapter.ActionItem(
            title = context.getString(R.string.safe_access_action),
            action = profile?.action ?: MacFilter.Action.DENY,
        ).apply {
            // An existing profile's action cannot be changed, only its name and devices.
            if (profile != null) {
                isEnabled = false
            }
            setOnClickListener {
                isActionClicked.value = actionItem
            }
            // Refreshes the tip text for the new action. actionTipItem is assigned below, which
            // works because this listener runs only after initListItems returns.
            setOnValueChangeListener {
                actionTipItem.setTip(context.getString(actionItem.getTipResId()))
            }
        }
        actionTipItem = SynoSimpleAdapter.TipItem(context.getString(actionItem.getTipResId()))

        // For a new profile the size is null, and that null is passed on to getCountString.
        deviceListItem = SynoSimpleAdapter.TwoLineItem(
            context.getString(R.string.device_list),
            DeviceUtil.getCountString(context, profile?.devices?.size),
        ).apply {
            setOnClickListener {
                isDeviceListClicked.value = deviceListItem
            }
        }

        val privateTipItem = SynoSimpleAdapter.TipItem(
            if (isCreatingNew) {
                context.getString(R.string.mac_filter_applied_all_ssid_tip)
            } else {
                context.getString(R.string.mac_filter_applied_ssid_tip)
            }
        )

        // Create mode ends with the switch and its tip. Edit mode shows the applied SSIDs, the tip
        // and a delete button.
        fixedItems = if (isCreatingNew) {
            appliedToAllSsidItem = SynoSimpleAdapter.OneLineSwitchItem(
                context.getString(R.string.mac_filter_applied_all_ssid),
                false,
            )

            listOf(
                nameItem,
                actionItem,
                actionTipItem,
                deviceListItem,
                appliedToAllSsidItem!!,
                privateTipItem,
            )
        } else {
            // A null or empty list shows the empty-SSID text; ["Home", "Guest"] becomes "Home,
            // Guest".
            val appliedSsidString = profile?.appliedSsid.let { appliedSsidList ->
                if (appliedSsidList?.isNotEmpty() == true) {
                    appliedSsidList.joinToString()
                } else {
                    context.getString(R.string.mac_filter_applied_ssid_empty)
                }
            }

            listOf(
                nameItem,
                actionItem,
                actionTipItem,
                deviceListItem,
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.mac_filter_applied_ssid),
                    appliedSsidString,
                ),
                privateTipItem,
                SynoSimpleAdapter.ButtonItem(
                    context.getString(R.string.delete),
                    true,
                ).apply {
                    setOnClickListener {
                        isDeleteClicked.value = true
                    }
                },
            )
        }

        // Replaces the rows rather than appending to them, then tells the screen to redraw.
        listItems.clear()
        listItems.addAll(fixedItems)
        updateListItems()
    }

    private fun updateListItems() {
        isListItemUpdated.value = true
    }

    fun submit() {
        // The self-block check runs first, so the name is not validated when it fails.
        if (!isBlockingSelf() && validateInput()) {
            if (isCreatingNew) {
                sendCreateApi()
            } else {
                sendSetApi()
            }
        }
    }

    /**
     * Checks only in create mode, when this phone's Wi-Fi info exists and the apply-to-all switch
     * is on. For example, DENY with the phone's MAC in devices, or any other action without it,
     * returns true.
     */
    private fun isBlockingSelf(): Boolean {
        if (deviceWiFiInfoVo?.isExisted == true && isCreatingNew &&
            appliedToAllSsidItem?.isChecked == true
        ) {
            val mac = deviceWiFiInfoVo?.mac
            val isDeviceInDenyList =
                devices.any { mac.equals(it.macAddress, ignoreCase = true) }

            // A deny list must not contain this device; any other action must include it.
            val isBlockingSelf =
                if (actionItem.action == MacFilter.Action.DENY) {
                    isDeviceInDenyList
                } else {
                    !isDeviceInDenyList
                }

            if (isBlockingSelf) {
                // The error is only posted for the screen to handle, never thrown.
                exception.postValue(MacFilterBlockingSelfException())
                return true
            }
        }

        return false
    }

    private fun validateInput(): Boolean {
        val input = nameItem.input
        // The "[__TAG__]" placeholder in the message is replaced with the localized "name" label.
        if (input.isNullOrEmpty()) {
            val errorString = context.getString(R.string.cannot_be_empty)
                .replace("[__TAG__]", context.getString(R.string.name))
            nameItem.setError(errorString)
            isListItemUpdated.value = true
            return false
        }

        // Matches the counterLimit set on nameItem. A name of 33 characters is rejected.
        if (input.length > Constant.MAX_MAC_FILTER_PROFILE_NAME_LENGTH) {
            nameItem.setError(context.getString(R.string.character_limit_alert))
            isListItemUpdated.value = true
            return false
        }

        // On success the old error is cleared and the rows are redrawn.
        isListItemUpdated.value = true
        nameItem.setError(null)
        return true
    }

    fun updateCreatingNewDevices(newDevices: List<MacFilter.Device>?) {
        // A null result means no selection was made, so nothing changes.
        if (newDevices == null) return

        // In create mode profile stays null; only the device list and the count row update.
        profile = profile?.copy(
            devices = newDevices,
        )

        this.devices.clear()
        this.devices.addAll(newDevices)

        deviceListItem.content = DeviceUtil.getCountString(context, newDevices.size)

        isListItemUpdated.value = true
    }

    private fun sendCreateApi() {
        // Blocks double submits. The flag is reset only on failure and stays true after success.
        if (isProcessing.value == true) return
        isProcessing.value = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // require throws when there is no current connection, and that is caught
                    // below.
                    val manager = CoreModule.currentConnectionManager.require()
                    val isIdUpdatedVo = MacFilterProfileApi.createAsync(
                        connectionManager = manager,
                        name = nameItem.input,
                        action = actionItem.action.id,
                        applyToAllWifi = appliedToAllSsidItem?.isChecked ?: true,
                        devices = devices,
                    ).await().apply {
                        // validate checks the response, and an error it throws is posted through
                        // exception.
                        manager.validate(this)
                    }.data.id
                    isIdUpdated.postValue(isIdUpdatedVo)
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                    isProcessing.postValue(false)
                }
            }
        }
    }

    private fun sendSetApi() {
        // The local copy keeps this request on the profile captured here.
        val profile = profile ?: return
        if (isProcessing.value == true) return
        isProcessing.value = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val manager = CoreModule.currentConnectionManager.require()
                    MacFilterProfileApi.setAsync(
                        connectionManager = manager,
                        name = nameItem.input,
                        action = actionItem.action.id,
                        id = profile.id,
                        devices = devices,
                    ).await().apply {
                        manager.validate(this)
                    }
                    // The existing id is posted because the set call's result is not read.
                    isIdUpdated.postValue(profile.id)
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                    isProcessing.postValue(false)
                }
            }
        }
    }

    /**
     * Does nothing in create mode, since there is no saved profile to delete.
     */
    fun sendDeleteApi() {
        val profile = profile ?: return
        if (isProcessing.value == true) return
        isProcessing.value = true

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val manager = CoreModule.currentConnectionManager.require()
                    MacFilterProfileApi.deleteAsync(
                        connectionManager = manager,
                        id = profile.id,
                    ).await().apply {
                        manager.validate(this)
                    }
                    isIdDeleted.postValue(profile.id)
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                    isProcessing.postValue(false)
                }
            }
        }
    }

    /**
     * True only for a saved profile that has at least one applied SSID.
     */
    fun isUsingBySsid() = profile?.appliedSsid?.isNotEmpty() == true

    /**
     * Create mode always counts as dirty. In edit mode only the name and action are compared, not
     * devices.
     */
    fun isDirty(): Boolean {
        val profile = profile ?: return true
        return profile.name != nameItem.input ||
            profile.action != actionItem.action
    }

    class MacFilterBlockingSelfException : Exception("Might blocking self")
}
