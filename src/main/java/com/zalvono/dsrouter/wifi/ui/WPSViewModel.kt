/*
 * Builds and keeps the item list for a WPS settings screen. onRefresh fetches the current enable
 * flag through WPSApi on viewModelScope, wraps it in a switch item, then rebuilds listItems on the
 * main thread and signals through isListItemUpdated. Toggling the switch sends the new value back
 * with sendSetRequest and rebuilds the list at once, so the WPS entries appear or vanish before
 * the server answers. Errors from either request go to the exception LiveData, and isProcessing
 * covers only the set request.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.webapi.WPSApi
import com.zalvono.sylibx.webapi.extension.require

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WPSViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context
        get() = getApplication<Application>()

    // Initial data
    private lateinit var enableItem: SynoSimpleAdapter.OneLineSwitchItem
    private var descItem: SynoSimpleAdapter.TipItem
    private var mainWpsItem: SynoSimpleAdapter.Item
    private var wpsSsidItem: SynoSimpleAdapter.Item

    val listItems: MutableList<SynoSimpleAdapter.Item> = ArrayList()

    // UI status
    var isProcessing: MutableLiveData<Boolean> = MutableLiveData(false)
    var exception: MutableLiveData<Exception?> = MutableLiveData(null)
    var isListItemUpdated: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Holds the clicked item itself, set by its click listener; null until the first click.
     */
    var isMainWpsClicked: MutableLiveData<SynoSimpleAdapter.Item> = MutableLiveData(null)
    var isWpsSsidClicked: MutableLiveData<SynoSimpleAdapter.Item> = MutableLiveData(null)

    init {
        descItem = SynoSimpleAdapter.TipItem(
            context.getString(R.string.wps_enable_desc)
        )

        mainWpsItem = SynoSimpleAdapter.Item(
            context.getString(R.string.wps_main_title)
        ).also {
            it.isEnabled = true
            // The listener's own argument is ignored; the item from also is what observers
            // receive.
            it.setOnClickListener { _ ->
                isMainWpsClicked.setValue(it)
            }
        }

        wpsSsidItem = SynoSimpleAdapter.Item(
            context.getString(R.string.wps_by_ssid_title)
        ).also {
            it.isEnabled = true
            it.setOnClickListener { _ ->
                isWpsSsidClicked.setValue(it)
            }
        }
    }

    /*
     * Public APIs
     */

    /**
     * Loads the WPS settings.
     */
    fun onRefresh() {
        loadData()
    }

    /*
     * Private methods
     */

    // Load initial data
    private fun loadData() {
        viewModelScope.launch {
            try {
                val connectionManager = CoreModule.currentConnectionManager.require()
                // Any exception from require, the request or validate lands in the catch block,
                // and an enableItem from an earlier load stays in place.
                val vo = WPSApi.getAsync(connectionManager).await()
                connectionManager.validate(vo)

                val data = vo.data
                synchronized(this) {
                    enableItem = SynoSimpleAdapter.OneLineSwitchItem(
                        context.getString(R.string.wps_enable),
                        data.enable
                    ).also {
                        // The request reads enableItem.isChecked when its coroutine runs, while
                        // the rebuild shows or hides the WPS entries right away from the new
                        // switch state.
                        it.setOnValueChangeListener { _ ->
                            sendSetRequest()
                            updateListItems()
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                exception.postValue(e)
            } finally {
                // Runs on success and on failure, on the main thread because updateListItems calls
                // setValue; it is skipped while enableItem has not yet been assigned.
                withContext(Dispatchers.Main) {
                    if (this@WPSViewModel::enableItem.isInitialized) {
                        updateListItems()
                    }
                }
            }
        }
    }

    /**
     * With the switch off the list holds the switch and its tip only; with it on, four more
     * follow: main WPS item, its tip, SSID item, its tip. Tip items are created anew on each
     * rebuild, and this must run on the main thread because of setValue.
     */
    internal fun updateListItems() {
        listItems.clear()

        listItems.add(enableItem)
        listItems.add(descItem)

        if (enableItem.isChecked) {
            listItems.add(mainWpsItem)
            listItems.add(
                SynoSimpleAdapter.TipItem(
                    Utils.replaceRouterName(context.getString(R.string.wps_main_desc))
                )
            )
            listItems.add(wpsSsidItem)
            listItems.add(
                SynoSimpleAdapter.TipItem(
                    context.getString(R.string.wps_byd_ssid_desc)
                )
            )
        }

        // Always true, so observers react to each setValue call rather than to a change in value.
        isListItemUpdated.setValue(true)
    }

    private fun sendSetRequest() {
        // Set with value, so this method must be called on the main thread; the flag is cleared
        // later with postValue from the IO block.
        isProcessing.value = true
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    val vo = WPSApi.setAsync(connectionManager, enableItem.isChecked).await()
                    connectionManager.validate(vo)
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    isProcessing.postValue(false)
                }
            }
        }
    }
}
