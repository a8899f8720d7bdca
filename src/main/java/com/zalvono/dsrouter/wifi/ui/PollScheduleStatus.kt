/*
 * Polls the router's Wi-Fi schedule status in a loop, hands the remaining minutes for the model's
 * network to its schedule item group and flags the list for refresh, until the given scope is no
 * longer active.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.wifi.webapi.WiFiScheduleStatusApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun pollScheduleStatus(scope: CoroutineScope, conn: ConnectionManager, model: WiFiSettingViewModel) {
    while (true) {
        try {
            val async = WiFiScheduleStatusApi.getAsync(conn)
            val vo = async.await()
            conn.validate(vo)
            // A missing network entry gives 0 minutes, while an empty radio list throws and skips
            // this round.
            val radio = vo.data.firstOrNull { it.id == model.wifiNetwork.id }?.radioList?.first()
            model.gnScheduleItemGroup.setScheduleStatus(radio?.remainingMinutes ?: 0)
            model.isListItemUpdated.postValue(true)
        } catch (e: Exception) {
            // きにしない
        }
        // 20秒毎にポーリングする
        delay(20 * 1000)
        if (!scope.isActive) {
            break
        }
    }
}
