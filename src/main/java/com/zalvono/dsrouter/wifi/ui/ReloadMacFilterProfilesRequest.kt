/*
 * Fetches the MAC filter profiles and replaces the model's list only after validation passes; on
 * any failure the stack trace is printed and the old list stays.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.sylibx.webapi.ConnectionManager

internal suspend fun reloadMacFilterProfilesRequest(conn: ConnectionManager, model: WiFiSettingViewModel) {
    try {
        val async = MacFilterProfileApi.getAsync(conn)
        val vo = async.await()
        conn.validate(vo)
        model.macFilterListVo = vo.data
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
