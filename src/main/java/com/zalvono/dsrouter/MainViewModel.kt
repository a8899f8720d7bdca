/*
 * Polls the router in the background and publishes whether it is reachable as a flag.
 * startPollConnection runs a ping loop on the IO dispatcher and keeps its job, which
 * stopPollConnection cancels.
 */
package com.zalvono.dsrouter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.webapi.PingPongApi
import com.zalvono.sylibx.webapi.extension.require
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts false. The loop sets it true after a failed ping or a non-cancellation exception, and
     * false after a successful ping.
     */
    var isRouterDisconnected = SingleLiveEvent(false)

    private var pollJob: Job? = null

    // Pings the router every five seconds until the job is cancelled
    fun startPollConnection() {
        pollJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val conn = CoreModule.currentConnectionManager.require()
                while (true) {
                    try {
                        val ret = PingPongApi.pingPongAsync(conn).await()
                        isRouterDisconnected.postValue(!ret.success)
                    } catch (e: Exception) {
                        // A cancellation while awaiting the ping does not mean the connection is
                        // lost, so the flag keeps its last value.
                        if (e !is CancellationException) {
                            isRouterDisconnected.postValue(true)
                        }
                    }
                    // The wait comes after each ping, so pings start about five seconds plus the
                    // ping's duration apart.
                    delay(5000)
                    if (!isActive) break
                }
            }
        }
    }

    fun stopPollConnection() {
        // Does nothing if polling was never started.
        pollJob?.cancel()
    }
}
