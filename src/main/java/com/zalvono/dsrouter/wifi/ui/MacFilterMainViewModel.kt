/*
 * Loads four router resources at once (custom MAC filter profiles, the global system list, Wi-Fi
 * settings and device Wi-Fi info) and turns them into one flat adapter list. The list holds the
 * fixed rows, one row per custom profile with the SSIDs it is applied to, and a create button. Row
 * clicks reach the UI only through the click LiveData fields. initListItems must run before the
 * first onRefresh, because updateListItems reads its lateinit rows. A separate coroutine, started
 * and stopped by the caller, polls the hardware Wi-Fi switch every ten seconds and writes
 * errorText.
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
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.WiFiHWButtonApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MacFilterMainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Cleared and refilled in place on the main thread rather than replaced, so anyone holding
     * this reference sees each rebuild.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()

    var isRefreshing = MutableLiveData(false) // indicate pull and refresh has not finished
    var isLoaded = MutableLiveData(false) // indicate needs to show lay out or not
    var exception = SingleLiveEvent<Exception?>(null)
    var errorText = MutableLiveData<String?>(null)
    var isSystemListClicked = MutableLiveData<Boolean?>(null)
    var isCreateCustomClicked = MutableLiveData<Boolean?>(null)
    var isCustomMacFilterClicked = MutableLiveData<MacFilterAdapter.MacFilterItem?>(null)

    private var profileListVo: MacFilterProfileApi.MacFilterProfileListVo? = null
    private var globalVo: MacFilterGlobalApi.MacFilterGlobalVo? = null
    var wifiSettingVo: WiFiSettingVo? = null
        private set
    var deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo? = null
        private set

    /**
     * Set only by initListItems; reading these before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fixedItems: List<SynoSimpleAdapter.Item>
    private lateinit var systemListItem: SynoSimpleAdapter.TwoLineItem
    private lateinit var createCustomItem: SynoSimpleAdapter.Item
    private var pollWiFiHwButtonStatusJob: Job? = null

    private val context: Context
        get() = getApplication()

    @JvmOverloads
    fun onRefresh(isSilent: Boolean = false) {
        if (!isSilent) {
            isRefreshing.value = true
        }
        loadData()
    }

    fun initListItems() {
        // Before any load globalVo is null, so the count is built from a null size;
        // updateListItems rewrites this same item's content once data arrives.
        systemListItem = SynoSimpleAdapter.TwoLineItem(
            context.getString(R.string.mac_filter_system_list),
            DeviceUtil.getCountString(context, globalVo?.devices?.size)
        ).also { item ->
            item.setOnClickListener { isSystemListClicked.value = true }
        }
        createCustomItem = SynoSimpleAdapter.ButtonItem(context.getString(R.string.mac_filter_create))
            .also { item ->
                item.setOnClickListener { isCreateCustomClicked.value = true }
            }
        fixedItems = listOf(
            systemListItem,
            SynoSimpleAdapter.TipItem(context.getString(R.string.mac_filter_system_block_list_tip)),
            SynoSimpleAdapter.HeaderNewItem(context.getString(R.string.mac_filter_custom_header))
        )
    }

    private fun updateListItems() {
        listItems.clear()
        listItems.addAll(fixedItems)

        // Updates the existing row object rather than creating a new one, since fixedItems keeps
        // the reference made in initListItems.
        globalVo?.let { globalVo ->
            systemListItem.setContent(
                DeviceUtil.getCountString(context, globalVo.devices.size)
            )
        }

        // create custom item[0~n]
        profileListVo?.let { vo ->
            vo.profiles?.forEach { profile ->
                val ssids = mutableListOf<String>()
                // Collects SSIDs from every Wi-Fi profile with no de-duplication. For example, a
                // filter applied to two SSIDs in one profile and one SSID in another yields a list
                // of three.
                wifiSettingVo?.profiles?.forEach { profile2 ->
                    val ssids2 =
                        profile2.getSsidsByAppliedMacFilterId(profile.id)
                    ssids.addAll(ssids2)
                }
                val item = MacFilterAdapter.MacFilterItem(
                    MacFilter.Profile(profile, ssids)
                )
                // The click hands back the item itself, so the observer gets the profile and its
                // SSIDs without a lookup.
                item.setOnClickListener { isCustomMacFilterClicked.value = item }
                listItems += item
            }
        }

        // create button item
        listItems += createCustomItem
    }

    private fun loadData() {
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    // All four requests start before any await, so they run concurrently. The
                    // first await or validate that throws skips the assignments below, leaving the
                    // previously loaded data and list unchanged.
                    val profileListVoDeferred = MacFilterProfileApi.getAsync(connectionManager)
                    val globalVoDeferred = MacFilterGlobalApi.getAsync(connectionManager)
                    val wiFiSettingVoDeferred = WiFiSettingApi.getAsync(connectionManager)
                    val deviceWiFiInfoVoDeferred = DeviceWiFiInfoApi.getAsync(connectionManager)

                    val profileListVo = profileListVoDeferred.await()
                        .also { connectionManager.validate(it) }.data
                    val globalVo = globalVoDeferred.await().also { connectionManager.validate(it) }.data
                    val wiFiSettingVo = wiFiSettingVoDeferred.await()
                        .also { connectionManager.validate(it) }.data
                    val deviceWiFiInfoVo = deviceWiFiInfoVoDeferred.await()
                        .also { connectionManager.validate(it) }.data

                    // All four fields and the list are swapped together on the main thread, so
                    // readers never see a mix of old and new responses.
                    withContext(Dispatchers.Main) {
                        this@MacFilterMainViewModel.profileListVo = profileListVo
                        this@MacFilterMainViewModel.globalVo = globalVo
                        this@MacFilterMainViewModel.wifiSettingVo = wiFiSettingVo
                        this@MacFilterMainViewModel.deviceWiFiInfoVo = deviceWiFiInfoVo
                        updateListItems()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // postValue is used because this still runs on the IO dispatcher.
                    exception.postValue(e)
                } finally {
                    // Runs after success and failure alike, so the spinner stops and the layout is
                    // shown even when loading failed.
                    withContext(Dispatchers.Main) {
                        isRefreshing.value = false
                        isLoaded.value = true
                    }
                }
            }
        }
    }

    fun isLimitReached(): Boolean {
        // profile count should ≤ 64
        val currentSize = profileListVo?.profiles?.size ?: 0
        // A missing list or null profiles counts as zero. The check is >=, so a count exactly
        // equal to the constant already reports the limit as reached.
        return currentSize >= Constant.MAX_MAC_FILTER_PROFILE_NUM
    }

    fun startPollWiFiHWButtonStatus() {
        // The first check runs immediately, so the message is correct before the first ten-second
        // wait.
        pollWiFiHwButtonStatusJob = viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    val ret =
                        WiFiHWButtonApi.getAsync(connectionManager).await()
                            .also { connectionManager.validate(it) }
                    // Only an explicit false shows the warning. True or null posts an empty
                    // string, which clears it.
                    if (ret.data.enable == false) {
                        errorText.postValue(context.getString(R.string.wifi_switch_off))
                    } else {
                        errorText.postValue("")
                    }
                } catch (e: Exception) {
                    // do not handle error, and ignore error
                }

                while (true) {
                    // Cancellation normally lands here: delay throws CancellationException outside
                    // the try, which ends the loop. The isActive check covers cancellation that
                    // arrives without that throw.
                    delay(10000)
                    if (!isActive) {
                        break
                    }
                    try {
                        val ret =
                            WiFiHWButtonApi.getAsync(connectionManager).await()
                                .also { connectionManager.validate(it) }
                        if (ret.data.enable == false) {
                            errorText.postValue(context.getString(R.string.wifi_switch_off))
                        } else {
                            errorText.postValue("")
                        }
                    } catch (e: Exception) {
                        // do not handle error, and ignore error
                    }
                }
            }
        }
    }

    fun stopPollWiFiHWButtonStatus() {
        // Ends the polling loop at its next delay or isActive check; it does nothing if polling
        // was never started.
        pollWiFiHwButtonStatusJob?.cancel()
    }
}
