/*
 * Sends the selected network's id and radio type as the new WPS setting, then refreshes the
 * model's list items, posting any error and clearing the processing flag.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.wifi.webapi.WPSMainApi
import com.zalvono.sylibx.webapi.ConnectionManager

suspend fun sendSetRequest(conn: ConnectionManager, model: WPSMainViewModel) {
    try {
        val vo = WPSMainApi.setAsync(conn, WPSMainApi.WPSMainVo(model.selectedStatus.networkId, model.selectedStatus.radioType)).await()
        conn.validate(vo)
        // This runs only when validate accepts the set response.
        model.updateListItems()
    } catch (e: Exception) {
        model.exception.postValue(e)
    } finally {
        model.isProcessing.postValue(false)
    }
}
