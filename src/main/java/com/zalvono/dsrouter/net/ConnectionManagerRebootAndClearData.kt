package com.zalvono.dsrouter.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callbacks are switched onto the main dispatcher, so run must be called from a coroutine.
 */
private class ConnectionManagerRebootAndClearData(
    private val mgr: ConnectionManager,
    val onSuccess: () -> Unit,
    val onFail: (Exception) -> Unit) {

    suspend fun run() {
        try {
            // A false reboot result is passed to onFail as an IllegalStateException rather than
            // thrown.
            val result = mgr.reboot()
            if (result) {
                // Data is cleared only after a successful reboot; if clearData throws, onSuccess
                // is skipped and the catch block passes that exception to onFail.
                mgr.clearData()
            }
            withContext(Dispatchers.Main) {
                if (result)
                    onSuccess.invoke()
                else
                    onFail.invoke(IllegalStateException("Webapi failed without error code"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onFail.invoke(e)
            }
        }
    }
}
