package com.zalvono.dsrouter.wifi.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.wifi.webapi.WPSApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPBCApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPINAPApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPINClientApi
import com.zalvono.dsrouter.wifi.webapi.WPSStatusApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WPSMainViewModel : ViewModel() {

    fun sendEnableWpsRequest(isEnabled: Boolean) {
        viewModelScope.launch {
            // require() runs before the switch to IO and outside the try, so a missing connection
            // is not posted to exception.
            val conn = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    WPSApi.setAsync(conn, isEnabled).await().also {
                        conn.validate(it)
                    }
                    // Status is fetched again after the set call instead of trusting the requested
                    // value, so the list shows what the router applied.
                    WPSStatusApi.getAsync(conn).await().also {
                        conn.validate(it)
                    }.data.let { getResponse ->
                        synchronized(this) {
                            // Only enabled entries are kept, so a network turned off drops out of
                            // the shown list.
                            setEnableStatus(statusList = getResponse.statusList.filter { it.enable })
                            // Keep the current selection pointing at the refreshed entry of the same network and radio
                            getResponse.statusList.find {
                                // The match needs both network id and radio type; when nothing
                                // matches, the old selection stays as it was.
                                it.networkId == selectedStatus.networkId && it.radioType == selectedStatus.radioType
                            }?.let {
                                selectedStatus = it
                            }
                        }
                    }
                    updateListItems()
                } catch (e: Exception) {
                    // postValue is used because this runs on the IO dispatcher, not the main
                    // thread.
                    exception.postValue(e)
                } finally {
                    // Runs in finally so the busy flag is always cleared, including when require()
                    // succeeded but a call threw.
                    isProcessing.postValue(false)
                    // Polling resumes on success and on failure alike, so the status view keeps
                    // refreshing even after a failed toggle.
                    startPollStatus()
                }
            }
        }
    }

    fun sendClientPinRequest() {
        viewModelScope.launch {
            val conn = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    WPSMainPINClientApi.setAsync(conn, clientPinItem.content).await().also {
                        conn.validate(it)
                    }
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    isProcessing.postValue(false)
                }
            }
        }
    }

    fun sendPBCSetRequest() {
        viewModelScope.launch {
            val conn = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    WPSMainPBCApi.setAsync(conn, selectedStatus).await().also {
                        conn.validate(it)
                    }
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    isProcessing.postValue(false)
                }
            }
        }
    }

    fun sendPinAPRefreshRequest() {
        viewModelScope.launch {
            val conn = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    WPSMainPINAPApi.refreshAsync(conn).await().also {
                        conn.validate(it)
                    }.data.let { getResponse ->
                        synchronized(this) {
                            setApPin(pin = getResponse)
                        }
                        // The list is rebuilt outside the lock, after the PIN is stored.
                        updateListItems()
                    }
                } catch (e: Exception) {
                    exception.postValue(e)
                } finally {
                    isProcessing.postValue(false)
                }
            }
        }
    }

}
