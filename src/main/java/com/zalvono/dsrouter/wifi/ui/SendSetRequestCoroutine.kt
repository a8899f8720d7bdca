/*
 * Sends the model's new profiles as the Wi-Fi setting and reports through its live data:
 * isFinished on success, wifiMightRestartedException on failure when force is set, else exception;
 * isProcessing is cleared in every case.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.wifi.webapi.WiFiSettingApi
import com.zalvono.sylibx.webapi.ConnectionManager

internal suspend fun sendSetRequestCoroutine(conn: ConnectionManager, model: WiFiSettingViewModel, force: Boolean) {
    val api = WiFiSettingApi
    try {
        val async = api.setAsync(conn, model.createNewProfiles())
        val base = async.await()
        conn.validate(base)
        model.isFinished.postValue(true)
    } catch (e: Exception) {
        if (force) {
            model.wifiMightRestartedException.postValue(e)
        } else {
            model.exception.postValue(e)
        }
    } finally {
        model.isProcessing.postValue(false)
    }
}
