/*
 * Polls the router for connection status, IPv4 and IPv6 WAN gateway lists, network info and
 * load-balance traffic, and passes all five results to updateStatus on the main dispatcher. All
 * five requests start before any is awaited, so they run concurrently. A failed request or
 * validation skips that round's update and posts the exception, and isLoaded is set true after
 * every round.
 */
package com.zalvono.dsrouter.internet

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.webapi.NetworkApi
import com.zalvono.dsrouter.webapi.NetworkConnectionStatus
import com.zalvono.dsrouter.webapi.NetworkGatewayListApi
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun InternetMainViewModel.pollStatus(scope: CoroutineScope) {
    // Refreshes every 5 seconds while the scope is active
    while (true) {
        try {
            // With no current connection manager, the round fails into the catch block and is
            // retried after the delay.
            val conn = CoreModule.currentConnectionManager ?: throw IllegalStateException("conn is null")
            val statusTask = NetworkConnectionStatus.getAsync(conn)
            val statusv4Task = NetworkGatewayListApi.getAsync(conn, "ipv4", "wan")
            val statusv6Task = NetworkGatewayListApi.getAsync(conn, "ipv6", "wan")
            val networkTask = NetworkApi.getAsync(conn)
            val trafficTask = NetworkLoadBalanceApi.getAsync(conn)
            val status = statusTask.await()
            // Each response is validated before its data is read, so an error response becomes an
            // exception here instead of a failed read.
            conn.validate(status)
            val statusData = status.data
            val statusv4 = statusv4Task.await()
            conn.validate(statusv4)
            val statusv4Data = statusv4.data
            val statusv6 = statusv6Task.await()
            conn.validate(statusv6)
            val statusv6Data = statusv6.data
            val network = networkTask.await()
            conn.validate(network)
            val networkInfo = network.data
            val traffic = trafficTask.await()
            conn.validate(traffic)
            val trafficData = traffic.data


            withContext(Dispatchers.Main) {
                updateStatus(statusData, trafficData, statusv4Data, networkInfo, statusv6Data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exception.postValue(e)
        } finally {
            isLoaded.postValue(true)
        }
        delay(5000)

        // The scope is checked only after each round and its 5000 ms wait, so a round already
        // started still completes.
        if (!scope.isActive) {
            break
        }
    }
}
