/*
 * Switches a router's internet (WAN) connection type through web API calls on the current
 * connection manager. setInternet runs in viewModelScope on the IO dispatcher. It first turns off
 * the old connection type, then sets IPv6 WAN and router modes and sends the new type's settings.
 * setPppoe fetches cipher data from the router and encrypts the PPPoE password before it either
 * creates a new PPPoE service or updates an existing one. isProcessing reports the busy state, and
 * exception receives whatever aborts the sequence.
 */
package com.zalvono.dsrouter.internet

import android.app.Application
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.webapi.EncryptionWebApi
import com.zalvono.dsrouter.webapi.NetworkDsliteApi
import com.zalvono.dsrouter.webapi.NetworkEthernetApi
import com.zalvono.dsrouter.webapi.NetworkIpv6Api
import com.zalvono.dsrouter.webapi.NetworkIpv6RouterApi
import com.zalvono.dsrouter.webapi.NetworkMapeApi
import com.zalvono.dsrouter.webapi.NetworkPppoeApi
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UnstableApiUsage")
class InternetSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null until the first setInternet call. It is posted true before the work starts and false in
     * the finally block, so observers see it cleared after both success and failure.
     */
    var isProcessing = MutableLiveData<Boolean>(null)
    /**
     * Receives the exception that stopped setInternet. Steps that had already finished are not
     * rolled back.
     */
    var exception = SingleLiveEvent<Exception?>(null)

    /**
     * Fetches fresh cipher data from the router for each password encryption. The response goes
     * through conn.validate before its data is returned.
     */
    private suspend fun getCipherData(conn: ConnectionManager): EncryptionWebApi.CipherDataVo {
        val encryptionDataAsync = EncryptionWebApi.getEncryptionDataAsync(conn)
        val resp = encryptionDataAsync.await()
        conn.validate(resp)
        return resp.data
    }

    @WorkerThread
    private suspend fun setPppoe(
        conn: ConnectionManager,
        pppoeVo: NetworkPppoeApi.PppoeVo,
        isCreate: Boolean
    ) {
        val dataList = mutableListOf<BasicKeyValuePair>()
        // Only the password goes through encryption. The username reaches the API either through
        // pppoeVo or as a plain argument.
        dataList.add(BasicKeyValuePair("password", pppoeVo.password))

        val paramsData = HashMap<String, String>()
        val cipherData = getCipherData(conn)
        // The time is passed in whole seconds along with the cipher data. For example, 12_345 ms
        // becomes 12.
        val time = System.currentTimeMillis() / 1000
        val encryptList = EncryptionWebApi.encryptWithCipherData(dataList, cipherData, time)
        // Each encrypted pair becomes one request parameter. If two pairs share a key, the later
        // one wins.
        for (item in encryptList) {
            paramsData[item.first] = item.second
        }

        // For an existing service, the whole pppoeVo is sent with the encrypted params. For a new
        // service, quickStart receives only the username and the encrypted params.
        if (!isCreate) {
            val resp =
                NetworkPppoeApi.setAsync(conn,paramsData, pppoeVo).await()
            conn.validate(resp)
        } else {
            val resp =
                NetworkPppoeApi.quickStartAsync(
                    conn,
                    paramsData,
                    pppoeVo.username
                ).await()
            conn.validate(resp)
        }
    }

    fun setInternet(
        internetConfig: InternetConfig,
        oldConnType: InternetConfig.ConnectionType
    ) {
        // Posted before launching, so the busy state is visible before any network work begins.
        isProcessing.postValue(true)

        viewModelScope.launch {
            // All awaited calls run on IO, which also meets setPppoe's @WorkerThread requirement.
            withContext(Dispatchers.IO) {
                try {
                    // Obtained inside the try, so a failure here is reported through exception
                    // like any later step.
                    val conn = CoreModule.currentConnectionManager.require()

                    // The old type is turned off first. Leaving DHCP or STATIC needs no call.
                    // Leaving PPPoE disables the service ID taken from the new config's
                    // pppoeWanVo.
                    when (oldConnType) {
                        InternetConfig.ConnectionType.PPPOE -> {
                            val resp =
                                NetworkPppoeApi.disableAsync(
                                    conn,
                                    internetConfig.pppoeWanVo.pppoeServiceId
                                ).await()
                            conn.validate(resp)
                        }
                        InternetConfig.ConnectionType.DSLITE -> {
                            val resp =
                                NetworkDsliteApi.setAsync(conn, false, internetConfig.ifname).await()
                            conn.validate(resp)
                        }
                        InternetConfig.ConnectionType.MAPE -> {
                            val resp =
                                NetworkMapeApi.setAsync(conn, false, 1, true).await()
                            conn.validate(resp)
                        }
                        else -> {

                        }
                    }

                    // Each call is awaited and validated before the next one starts, so the router
                    // always receives the steps in this order.
                    when (internetConfig.connType) {
                        InternetConfig.ConnectionType.PPPOE -> {
                            // For PPPoE, IPv6 WAN and the IPv6 router mode are both set to "off"
                            // before the PPPoE service is touched.
                            val respIpv6 = NetworkIpv6Api.setAsync(
                                conn,
                                internetConfig.ifname,
                                "off",
                                false,
                                true
                            ).await()
                            conn.validate(respIpv6)
                            val respIpv6Router = NetworkIpv6RouterApi.setAsync(
                                conn,
                                "off", internetConfig.ifname
                            ).await()
                            conn.validate(respIpv6Router)
                            // A service ID of 0 leads to creation through quickStart. Any other ID
                            // is disabled, updated, re-enabled and connected. For example, ID 3
                            // runs disable(3), set, enable(3), then connect(3).
                            if (internetConfig.pppoeWanVo.pppoeServiceId == 0) {
                                setPppoe(conn, internetConfig.pppoeWanVo, true)
                            } else {
                                val disablePppoeResp = NetworkPppoeApi.disableAsync(
                                    conn,
                                    internetConfig.pppoeWanVo.pppoeServiceId
                                ).await()
                                conn.validate(disablePppoeResp)
                                setPppoe(conn, internetConfig.pppoeWanVo, false)
                                val enablePppoeResp = NetworkPppoeApi.enableAsync(
                                    conn,
                                    internetConfig.pppoeWanVo.pppoeServiceId
                                ).await()
                                conn.validate(enablePppoeResp)
                                val connectPppoeResp = NetworkPppoeApi.connectAsync(
                                    conn,
                                    internetConfig.pppoeWanVo.pppoeServiceId
                                ).await()
                                conn.validate(connectPppoeResp)
                            }
                        }
                        InternetConfig.ConnectionType.DSLITE -> {
                            // DS-Lite needs IPv6 WAN set to "auto" and the router in "relay" mode
                            // before dsLiteConf is applied.
                            val respIpv6Wan = NetworkIpv6Api.setAsync(
                                conn,
                                internetConfig.ifname,
                                "auto",
                                true,
                                true
                            ).await()
                            conn.validate(respIpv6Wan)
                            val respIpv6Router = NetworkIpv6RouterApi.setAsync(
                                conn, "relay", internetConfig.ifname
                            ).await()
                            conn.validate(respIpv6Router)
                            val dsliteResp =
                                NetworkDsliteApi.setAsync(conn, internetConfig.dsLiteConf).await()
                            conn.validate(dsliteResp)
                        }
                        InternetConfig.ConnectionType.MAPE -> {
                            // MAP-E uses the same IPv6 preparation as DS-Lite, then enables MAP-E.
                            val respIpv6Wan = NetworkIpv6Api.setAsync(
                                conn,
                                internetConfig.ifname,
                                "auto",
                                true,
                                true
                            ).await()
                            conn.validate(respIpv6Wan)
                            val respIpv6Router = NetworkIpv6RouterApi.setAsync(
                                conn,
                                "relay", internetConfig.ifname
                            ).await()
                            conn.validate(respIpv6Router)
                            val mapeResp =
                                NetworkMapeApi.setAsync(conn, true, 1, true).await()
                            conn.validate(mapeResp)
                        }
                        // DHCP and STATIC share a single ethernet call. Whatever distinguishes
                        // them is carried in ethConf.
                        InternetConfig.ConnectionType.DHCP, InternetConfig.ConnectionType.STATIC -> {
                            val ethResp =
                                NetworkEthernetApi.setAsync(conn, internetConfig.ethConf).await()
                            conn.validate(ethResp)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure at any step skips all remaining steps and surfaces here.
                    exception.postValue(e)
                } finally {
                    // Runs on success and on failure, so isProcessing never stays true after the
                    // sequence ends.
                    isProcessing.postValue(false)
                }
            }
        }
    }

}
