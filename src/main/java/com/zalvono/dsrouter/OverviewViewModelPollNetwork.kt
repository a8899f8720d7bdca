/*
 * Polls the router every ten seconds for mesh system info, node names, mesh status, WAN connection
 * status and load-balance status, then pushes the results into the view model's LiveData and
 * rebuilds the overview's status cards. Each response passes through manager.validate before its
 * data is read. The shared card list is edited only inside a lock on listCards, and
 * isListItemUpdated is posted only when that edit changed something. An exception in one round is
 * printed and the next round still runs.
 */
package com.zalvono.dsrouter

import androidx.lifecycle.MutableLiveData
import com.zalvono.dsrouter.OverviewCards.ID
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.MeshSystemInfoApi
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil
import com.zalvono.dsrouter.webapi.MeshNameApi
import com.zalvono.dsrouter.webapi.MeshStatusApi
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi
import com.zalvono.dsrouter.webapi.RouterConnectionStatusApi
import com.zalvono.dsrouter.webapi.RouterConnectionStatusApi.ConnectionStatusVo
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun OverviewViewModel.pollNetwork(scope: CoroutineScope) {
    // The manager is fetched once, outside the try, so every round uses it and anything thrown
    // here escapes the loop's handler.
    val manager = CoreModule.currentConnectionManager.require()
    while (true) {
        try {
            // All five requests are started before any is awaited, so they run concurrently
            // instead of one after another.
            val deviceSystemInfo = MeshSystemInfoApi.getAsync(manager)
            val deviceName = MeshNameApi.getAsync(manager)
            val meshStatusAsync = MeshStatusApi.getAsync(manager)
            val networkStatusAsync = RouterConnectionStatusApi.getAsync(manager)
            val lbStatusAsync = NetworkLoadBalanceApi.getAsync(manager)
            val systemInfoData = deviceSystemInfo.await().also { manager.validate(it) }.data
            val deviceNameData = deviceName.await().also { manager.validate(it) }.data
            // Analytics user properties are refreshed only when the node count is first seen or
            // changes, e.g. going from 2 to 3 triggers it but 3 to 3 does not.
            if (this@pollNetwork.meshNodeCount.value == null || this@pollNetwork.meshNodeCount.value != systemInfoData.total) {
                FirebaseAnalyticsUtil.updateUserProperties(systemInfoData)
            }
            this@pollNetwork.meshNodeCount.postValue(systemInfoData.total)
            val meshStatusData = meshStatusAsync.await().also { manager.validate(it) }.data
            val networkStatusData = networkStatusAsync.await().also { manager.validate(it) }.data
            val lbStatus = lbStatusAsync.await().also { manager.validate(it) }.data
            // Only the first value or a flip of lbRouteExist is posted; changes to other
            // load-balance fields are not published.
            if (this@pollNetwork.lbStatus.value == null || this@pollNetwork.lbStatus.value!!.lbRouteExist != lbStatus.lbRouteExist) {
                this@pollNetwork.lbStatus.postValue(lbStatus)
            }

            // check network status
            var connStatus = networkStatusData.ipv4.getConnectionStatus()

            // force disconnect status as limited for load balance internet connection
            if (lbStatus.lbRouteExist && connStatus == ConnectionStatusVo.ConnectionStatus.DISCONNECTED) {
                // With a load-balance route, a disconnected WAN shows the limited-internet card
                // instead of the disconnected one.
                connStatus = ConnectionStatusVo.ConnectionStatus.RESTRICT
            }
            // cards are only rebuilt when the connection or mesh error status changed
            if (this@pollNetwork.connStatus.value != connStatus ||
                this@pollNetwork.meshError.value != meshStatusData.isErrorStatus
            ) {
                (this@pollNetwork.connStatus as MutableLiveData<ConnectionStatusVo.ConnectionStatus>).postValue(connStatus)
                this@pollNetwork.meshError.postValue(meshStatusData.isErrorStatus)

                synchronized(this@pollNetwork.listCards) {
                    var hasModified = false
                    // All four status cards are dropped and only those that still apply are added
                    // back, so each appears at most once after the rebuild.
                    val connCards = this@pollNetwork.listCards.filter {
                        it.id == ID.STATUS_LIMITED_INTERNET ||
                        it.id == ID.STATUS_DISCONNECTED_INTERNET ||
                        it.id == ID.STATUS_MESH_ERROR ||
                        it.id == ID.STATUS_MESH_NEED_UPGRADE
                    }
                    // remove network status cards
                    for (item in connCards) {
                        this@pollNetwork.listCards.remove(item)
                        hasModified = true
                    }
                    // update network status

                    when (connStatus) {
                        ConnectionStatusVo.ConnectionStatus.RESTRICT -> {
                            this@pollNetwork.listCards.add(OverviewAdapter.ActivityCardItem(id = ID.STATUS_LIMITED_INTERNET))
                            hasModified = true
                        }
                        ConnectionStatusVo.ConnectionStatus.DISCONNECTED -> {
                            this@pollNetwork.listCards.add(OverviewAdapter.ActivityCardItem(id = ID.STATUS_DISCONNECTED_INTERNET))
                            hasModified = true
                        }
                        ConnectionStatusVo.ConnectionStatus.CONNECTED -> {
                        }
                    }
                    // Mesh errors caused by a version mismatch get the upgrade card instead, and a
                    // single-node system never shows this card.
                    if (systemInfoData.total > 1 && meshStatusData.isErrorStatus &&
                        !meshStatusData.isVersionUnmatched
                    ) {
                        this@pollNetwork.listCards.add(OverviewAdapter.ActivityCardItem(id = ID.STATUS_MESH_ERROR))
                        hasModified = true
                    }
                    if (meshStatusData.isVersionUnmatched) {
                        // Takes the text after the first dash as the version, e.g. "abc-7" gives
                        // 7; a missing CAP node, dash or number throws and the catch below
                        // abandons the rest of the round.
                        val capVersion = systemInfoData.nodes.first { it.isCAP() }.getFirmwareMajorVersion().split("-")[1]
                        latestCapNewVersion = capVersion.toInt()
                        var previousVersion = 0
                        // A matching card in deleteCards sets the bar: one holding version 7 hides
                        // the card while the CAP stays at 7 and lets it return at 8.
                        val lastCap = this@pollNetwork.deleteCards.firstOrNull { it.id == ID.STATUS_MESH_NEED_UPGRADE }
                        if (lastCap != null) {
                            previousVersion = lastCap.latestNewVersion ?: 0
                        }

                        if (latestCapNewVersion > previousVersion) {
                            // {0} becomes the comma-separated names of the unmatched nodes, looked
                            // up by nodeId in the name response.
                            this@pollNetwork.listCards.add(OverviewAdapter.ActivityCardItem(
                                id = ID.STATUS_MESH_NEED_UPGRADE,
                                formattedDesc = Utils.replaceOSName(context.getString(
                                    R.string.activity_card_mesh_version_mismatch_desc
                                ))
                                    .replace("{0}", meshStatusData.versionUnmatchedId.joinToString(", ") { id ->
                                        deviceNameData.nodes.first { it.nodeId == id }.name
                                    })))
                            hasModified = true
                        }
                    }
                    if (hasModified) {
                        if (this@pollNetwork.listCards.size > 1) {
                            // Sorting by id gives the cards a fixed order however they were added.
                            this@pollNetwork.listCards.sortBy { it.id }
                        }
                        this@pollNetwork.isListItemUpdated.postValue(true)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The next round starts after 10000 ms, and the loop ends only when the scope is found
        // inactive after this wait.
        delay(10000)
        if (!scope.isActive) break
    }
}
