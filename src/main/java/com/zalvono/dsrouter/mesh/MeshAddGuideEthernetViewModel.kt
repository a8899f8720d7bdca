/*
 * Fetches the router's port configuration status in the background and answers whether any summary
 * entry has etherBh set. A caller starts each load with onRefresh, then watches isLoaded go from
 * false to true when the attempt ends. It reads exception for a failure and calls isPortAvailable
 * once the load has finished.
 */
package com.zalvono.dsrouter.mesh

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.NetworkPortConfStatusApi
import com.zalvono.sylibx.webapi.extension.require

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeshAddGuideEthernetViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Replaced only by a successful load; before one, or after a failed first load, it lists no
     * ports.
     */
    var portVo = NetworkPortConfStatusApi.PortConfStatusVo(emptyList())
    var isLoaded: MutableLiveData<Boolean> = MutableLiveData(false)
    var exception: MutableLiveData<Exception> = MutableLiveData(null)

    /**
     * Clearing isLoaded first gives observers a false-to-true change for this attempt; loadData is
     * reached only from here, so nothing loads until onRefresh is called.
     */
    fun onRefresh() {
        isLoaded.value = false
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Anything thrown by require, the request or validate is caught below, leaving
                    // portVo as it was; data replaces portVo only after validate returns.
                    CoreModule.currentConnectionManager.require().also { connectionManager ->
                        NetworkPortConfStatusApi.getAsync(connectionManager)
                            .await()
                            .also { apiResponse -> connectionManager.validate(apiResponse) }
                            .data
                            .also {
                                synchronized(this) {
                                    portVo = it
                                }
                            }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // postValue is used because this runs on the IO dispatcher; a later successful
                    // load does not clear this value.
                    exception.postValue(e)
                } finally {
                    // Set in finally, so isLoaded turns true after both success and failure;
                    // switching to Main allows a direct value assignment instead of postValue.
                    withContext(Dispatchers.Main) {
                        isLoaded.value = true
                    }
                }
            }
        }
    }

    /**
     * True as soon as any summary entry has etherBh set; false for an empty summary, as before a
     * successful load.
     */
    fun isPortAvailable(): Boolean {
        portVo.summary.forEach {
            if (it.etherBh) {
                return true
            }
        }
        return false
    }
}
