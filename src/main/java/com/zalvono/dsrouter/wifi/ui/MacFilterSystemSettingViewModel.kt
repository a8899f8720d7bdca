/*
 * Backs a settings screen for MAC filter broadcast prevention. sendInitRequest loads the global
 * settings on the IO dispatcher, then on Main stores them in globalVo and builds the adapter rows
 * through initListItems. Toggling the switch row calls submit, which sends the switch state, the
 * maximum shown in the second row and the stored devices. Results reach the view only through the
 * LiveData flags. submit does nothing until a load has stored globalVo.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi
import com.zalvono.sylibx.webapi.extension.require
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MacFilterSystemSettingViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context get() = getApplication()
    /**
     * Set after a successful load; its device list is resent unchanged with every set request.
     */
    var globalVo: MacFilterGlobalApi.MacFilterGlobalVo? = null
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()
    var ssid = MutableLiveData("")
    var password = MutableLiveData("")
    /**
     * Receives the maximum row when it is tapped, so the view can offer editing it.
     */
    val isBroadcastPreventClicked = MutableLiveData<SynoSimpleAdapter.TwoLineItem?>(null)
    /**
     * Set to true after each rebuild and never reset here.
     */
    val isListItemUpdated = MutableLiveData(false)

    var isProcessing = MutableLiveData(false)
    var isLoading = MutableLiveData(false)
    var isFinished = MutableLiveData(false)
    var exception = MutableLiveData<Exception?>(null)

    /**
     * Assigned only in initListItems; sendInitRequest sets globalVo just before calling it, so
     * sendSetApi's null check on globalVo comes before any read of these.
     */
    private lateinit var fixedItems: List<SynoSimpleAdapter.Item>
    private lateinit var preventBroadcastSwitchItem: SynoSimpleAdapter.OneLineSwitchItem
    private lateinit var maximumBroadcastItem: SynoSimpleAdapter.TwoLineItem

    fun initListItems(globalVo: MacFilterGlobalApi.MacFilterGlobalVo) {

        preventBroadcastSwitchItem = SynoSimpleAdapter.OneLineSwitchItem(
                context.getString(R.string.mac_filter_broadcast_prevention),
                globalVo.enablePreventBroadcast).apply {
            // Each toggle sends a set request with the switch state and rebuilds the rows to show
            // or hide the maximum row.
            setOnValueChangeListener { submit();  updateListItems() }
        }

        maximumBroadcastItem = SynoSimpleAdapter.TwoLineItem(
                context.getString(R.string.mac_filter_broadcast_max),
                globalVo.maximumBroadcast.toString()).apply {
            setOnClickListener { isBroadcastPreventClicked.value = this }
        }

        fixedItems = listOf(
                preventBroadcastSwitchItem,
                SynoSimpleAdapter.TipItem(context.getString(R.string.mac_filter_broadcast_prevention_tip)))

        updateListItems()
    }

    private fun updateListItems() {
        listItems.clear()
        listItems.apply {
            clear()
            addAll(fixedItems)
            // The maximum row appears only while prevention is on, e.g. switch on gives three
            // rows, off gives two.
            if (preventBroadcastSwitchItem.isChecked) {
                add(maximumBroadcastItem)
            }
        }
        isListItemUpdated.value = true
    }

    fun submit() {
        sendSetApi()
    }

    fun sendInitRequest() {
        isLoading.value = true
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    MacFilterGlobalApi.getAsync(connectionManager).await().apply {
                        // Any exception from the request or validation goes to the catch below, so
                        // no rows are built.
                        connectionManager.validate(this)
                    }.data.let { globalvo ->
                        withContext(Dispatchers.Main) {
                            this@MacFilterSystemSettingViewModel.globalVo = globalvo
                            initListItems(globalvo)
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    this@MacFilterSystemSettingViewModel.exception.postValue(exception)
                } finally {
                    // postValue because this runs on the IO thread; loading ends whether or not
                    // the request succeeded.
                    isLoading.postValue(false)
                }
            }
        }
    }

    private fun sendSetApi() {
        val globalVo = globalVo ?: return
        // cancelChildren cancels every coroutine launched in viewModelScope, including a load
        // still running, not just the earlier set request.
        if (isProcessing.value == true) {
            viewModelScope.coroutineContext.cancelChildren()
        }
        isProcessing.value = true
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            // Both values are read on the main thread before switching to IO.
            val isPreventBroadcast = preventBroadcastSwitchItem.isChecked
            val maximumBroadcast = maximumBroadcastItem.content.toInt()
            withContext(Dispatchers.IO) {
                try {
                    MacFilterGlobalApi.setAsync(connectionManager, isPreventBroadcast, maximumBroadcast,
                            globalVo.devices.map { MacFilter.Device(it.macAddress, it.name) }).await().apply {
                        connectionManager.validate(this)
                    }
                    // A request cancelled by a newer submit skips both posts and leaves
                    // isProcessing to the newer one, which has already set it true.
                    isFinished.postValue(true)
                    isProcessing.postValue(false)
                } catch (exception: CancellationException) {
                    // a newer submit cancelled this request
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    this@MacFilterSystemSettingViewModel.exception.postValue(exception)
                    // Clearing the flag on failure means the next submit does not cancel anything
                    // first.
                    isProcessing.postValue(false)
                }
            }
        }
    }
}
