/*
 * Extends DeviceEditViewModel with a coroutine that sends the QoS change, validates the reply and
 * rebuilds the list, putting any failure into exception. The finishing callback runs on the main
 * thread whether or not the request worked.
 */
package com.zalvono.dsrouter.device

import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.webapi.NgfwQosPriorityApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Sets or removes the device's QoS priority, then reloads the data and rebuilds the list.
fun DeviceEditViewModel.sendQoSPriorityRequest(isEnabled: Boolean, priority: Int, type: String) {
    viewModelScope.launch {
        val manager = CoreModule.currentConnectionManager.require()

        withContext(Dispatchers.IO) {
            try {
                val resp = if (isEnabled) {
                    NgfwQosPriorityApi.setAsync(manager, device.mac, priority, type).await()
                } else {
                    NgfwQosPriorityApi.removeAsync(manager, device.mac).await()
                }
                // Validation comes before the reload, so a rejected reply skips loadDataAsync and
                // createList and lands in catch.
                manager.validate(resp)

                loadDataAsync(manager)
                synchronized(this) {
                    createList()
                }
            } catch (e: Exception) {
                // postValue is used because this code runs on an IO thread.
                exception.postValue(e)
            } finally {
                // Switched back to Main so onQosPriorityRequestFinished can touch the UI after
                // success and failure alike.
                withContext(Dispatchers.Main) {
                    onQosPriorityRequestFinished()
                }
            }
        }
    }
}
