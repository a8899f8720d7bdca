/*
 * Builds the list a user picks a MAC filter profile from, using two web API calls. onRefresh
 * triggers loadData, which fetches the profile list and the Wi-Fi settings, validates both, and
 * then, on the main thread, stores them and rebuilds listItems. updateListItems puts the system
 * item first, then one item per custom profile with the SSIDs that use it, and the create button
 * last. Clicks are reported through the LiveData fields, so the UI observes them instead of
 * receiving callbacks. initListItems must run before any load completes, because the rebuild reads
 * its lateinit items.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.ButtonItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TwoLineItem
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.ui.MacFilterSelectAdapter.MacFilterSelectItem
import com.zalvono.dsrouter.wifi.ui.MacFilterSelectAdapter.MacFilterSystemSelectItem
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi.MacFilterProfileListVo
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MacFilterSelectViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context
        get() = getApplication()

    private var profileListVo: MacFilterProfileListVo? = null
    var wifiSettingVo: WiFiSettingVo? = null

    val listItems: MutableList<SynoSimpleAdapter.Item> = mutableListOf()
    var isRefreshing = MutableLiveData(false)
    var isLoaded = MutableLiveData(false)
    var exception = SingleLiveEvent<Exception?>(null)
    var isCreateCustomClicked = MutableLiveData<Boolean?>(null)
    var isEditCustomClicked = MutableLiveData<MacFilterSelectItem?>(null)
    /**
     * Set by a click on any profile item, and used as the key that getSelectedCustomProfileName
     * looks up.
     */
    var selectedProfileId = MutableLiveData<Int?>(null)

    private lateinit var systemListItem: TwoLineItem
    private lateinit var createCustomItem: Item

    fun getSelectedCustomProfileName(): String {
        // Returns an empty string when nothing is selected, when no list is loaded, or when the
        // selected id is not among the loaded profiles.
        return (profileListVo?.profiles?.firstOrNull { it.id == selectedProfileId.value })?.name ?: ""
    }

    @JvmOverloads
    fun onRefresh(isSilent: Boolean = false) {
        if (!isSilent) {
            // A silent refresh does not turn the spinner on, but the finally block in loadData
            // still sets it to false.
            isRefreshing.value = true
        }
        loadData()
    }

    fun initListItems() {
        systemListItem = MacFilterSystemSelectItem().apply {
            setOnClickListener {
                selectedProfileId.value = profileId
            }
        }
        createCustomItem = ButtonItem(context.getString(R.string.mac_filter_create)).apply {
            setOnClickListener {
                isCreateCustomClicked.value = true
            }
        }
    }

    private fun updateListItems() {
        // The list is rebuilt from scratch on each load, so no items from an earlier load remain.
        listItems.clear()
        listItems.add(systemListItem)
        profileListVo?.profiles?.forEach { profile ->
            val ssids: MutableList<String> = mutableListOf()
            // Collects the SSIDs that each Wi-Fi profile reports for this filter id, so one filter
            // can show SSIDs from several Wi-Fi profiles.
            wifiSettingVo?.profiles?.forEach { item ->
                ssids.addAll(item.getSsidsByAppliedMacFilterId(profile.id))
            }
            MacFilterSelectItem(MacFilter.Profile(profile, ssids)).also { item ->
                item.setOnClickListener {
                    selectedProfileId.value = item.profileId
                }
                item.setOnMenuActionClickListener {
                    isEditCustomClicked.value = item
                }
                listItems.add(item)
            }
        }
        listItems.add(createCustomItem)
    }

    private fun loadData() {
        viewModelScope.launch {
            val cm = CoreModule.currentConnectionManager.require()

            withContext(Dispatchers.IO) {
                try {
                    // Both requests are issued before either result is awaited.
                    val profileListVoDeferred = MacFilterProfileApi.getAsync(cm)
                    val wifiSettingVoDeferred = WiFiSettingApi.getAsync(cm)

                    val profileListResult = profileListVoDeferred.await()
                    // If validate throws, the catch below posts the exception, and the stored data
                    // and the list keep their previous values.
                    cm.validate(profileListResult)
                    val profileListVo = profileListResult.data as MacFilterProfileListVo?
                    val wifiSettingResult = wifiSettingVoDeferred.await()
                    cm.validate(wifiSettingResult)
                    val wifiSettingVo = wifiSettingResult.data as WiFiSettingVo?

                    withContext(Dispatchers.Main) {
                        // Both fields are assigned on the main thread along with the rebuild, so
                        // the fields and listItems change in one step.
                        this@MacFilterSelectViewModel.profileListVo = profileListVo
                        this@MacFilterSelectViewModel.wifiSettingVo = wifiSettingVo
                        updateListItems()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Uses postValue because this code runs on the IO dispatcher.
                    exception.postValue(e)
                } finally {
                    // Runs on both success and failure, so isLoaded becomes true even after an
                    // error.
                    withContext(Dispatchers.Main) {
                        isRefreshing.value = false
                        isLoaded.value = true
                    }
                }
            }
        }
    }

    fun isLimitReached(): Boolean {
        val size = profileListVo?.profiles?.size ?: 0
        // Counts only custom profiles, and the size is 0 when no list is loaded; for example, 63
        // profiles gives false and 64 gives true.
        return size >= 64
    }
}
