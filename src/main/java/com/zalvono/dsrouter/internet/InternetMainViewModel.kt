/*
 * Backs the internet settings screen. It holds the current config and builds adapter rows that
 * show IPv4 and IPv6 connection status, and it loads ISP settings over the web API on the IO
 * dispatcher. Row clicks reach the screen as LiveData values. Status rows read ipv4Status and
 * ipv6Status when they are built, so those fields need their values before createIPv4Items or
 * createIPv6Items runs. getIspSetting stores its result only into an internetConfig that already
 * exists.
 */
package com.zalvono.dsrouter.internet

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.data.IspSettingData
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo
import com.zalvono.dsrouter.legacy.vos.IptvConfigVo
import com.zalvono.dsrouter.webapi.NetworkDhcpClientApi
import com.zalvono.dsrouter.webapi.NetworkIspSettingApi
import com.zalvono.dsrouter.webapi.NetworkMacCloneApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InternetMainViewModel(app: Application) : AndroidViewModel(app) {

    private val context: Context
        get() = getApplication()

    var internetConfig: InternetConfig? = null
    /**
     * Holds the running poll coroutine. A non-null value makes startPollStatus return without
     * launching a second poll.
     */
    private var pollStatusJob: Job? = null
    /**
     * Adapter rows. The create methods only append, so calling them again without clearing the
     * list repeats the rows.
     */
    val listItems = mutableListOf<SynoSimpleAdapter.Item>()
    /**
     * Interface name passed to the v1 MAC clone request and to each DHCP client request in
     * getIspSetting.
     */
    var wanIfName = "eth0"
    var isLoaded = MutableLiveData<Boolean>(null)
    var exception = SingleLiveEvent<Exception?>(null)
    val title = MutableLiveData<String>()
    val connType = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val isPPPoeClicked = MutableLiveData<Boolean>(null)
    var isPppoeAutoRetry = false
    var pppoeAutoRetryCount = 0

    fun onPPPoeClick() {
        isPPPoeClicked.value = true
    }

    fun stopPollStatus() {
        // Clearing the handle after cancelling lets a later startPollStatus launch a fresh poll.
        pollStatusJob?.cancel()
        pollStatusJob = null
    }

    fun startPollStatus() {
        if (pollStatusJob != null)
            return
        // pollStatus gets the IO coroutine scope. Any Exception it throws is sent out through
        // exception with postValue, because this code runs off the main thread.
        pollStatusJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    pollStatus(this)
                } catch (ex: Exception) {
                    exception.postValue(ex)
                }
            }
        }
    }

    var isTypeClicked = MutableLiveData<SynoSimpleAdapter.Item>(null)
    var isISPClicked = MutableLiveData<SynoSimpleAdapter.Item>(null)
    internal fun createIPv4Items() {
        listItems += SynoSimpleAdapter.HeaderItem("IPv4")
        // The row shows "-" while no config is loaded. Otherwise the config's connType value
        // indexes the conn_type_mape string array, so a value of 2 picks the third entry.
        val connType = SynoSimpleAdapter.TwoLineItem(context.getString(R.string.net_conn_type), "-").apply {
            internetConfig ?: return@apply
            this.content = context.resources.getStringArray(R.array.conn_type_mape)[internetConfig!!.connType.value]
        }
        connType.setOnClickListener {
            isTypeClicked.postValue(it)
        }
        listItems += connType
        listItems += getStatusItem(isIpv4 = true)
        listItems += SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wan_ip), ipv4Status.wanIP)
        listItems += SynoSimpleAdapter.TwoLineItem(context.getString(R.string.gateway), ipv4Status.gateway)
        listItems += SynoSimpleAdapter.TwoLineItem(context.getString(R.string.dns_server), ipv4Status.dns)
        // The ISP requirement row appears only when the router is in neither bridge mode nor
        // client mode.
        if (!RouterInfoManager.routerInfo.isBridgeMode && !RouterInfoManager.routerInfo.isClientMode) {
            listItems += SynoSimpleAdapter.Item(context.getString(R.string.install_isp_requirement)).apply {
                isEnabled = true
                setOnClickListener {
                    isISPClicked.postValue(it)
                }
            }
        }
    }

    internal fun createIPv6Items() {
        listItems += SynoSimpleAdapter.HeaderItem("IPv6")
        listItems += getStatusItem(isIpv4 = false)
        listItems += SynoSimpleAdapter.TwoLineItem(context.getString(R.string.wan_ip), ipv6Status.wanIP)
        listItems += SynoSimpleAdapter.TwoLineItem(context.getString(R.string.gateway), ipv6Status.gateway)
        listItems += SynoSimpleAdapter.TwoLineItem(context.getString(R.string.dns_server), ipv6Status.dns)
    }

    /**
     * Maps the chosen status to a label and a color. For any status not listed in the when, the
     * row keeps "-" and gets no content color.
     */
    private fun getStatusItem(isIpv4: Boolean): SynoSimpleAdapter.TwoLineItem {
        val item = if (isIpv4)  ipv4Status else ipv6Status
        val statusItem = SynoSimpleAdapter.TwoLineItem(context.getString(R.string.status), "-")
        when (item.status) {
            ConnectionStatusVo.ConnectionStatus.CONNECTED -> {
                statusItem.content = context.getString(R.string.status_connected)
                statusItem.contentColor = R.color.mesh_status_good
            }
            ConnectionStatusVo.ConnectionStatus.DISCONNECTED -> {
                statusItem.content = context.getString(R.string.status_disconnected)
                statusItem.contentColor = R.color.mesh_status_error
            }
            ConnectionStatusVo.ConnectionStatus.RESTRICT -> {
                statusItem.content = context.getString(R.string.net_status_limit_connection)
                statusItem.contentColor = R.color.mesh_status_error
            }
        }
        return statusItem
    }

    /**
     * By default the status is DISCONNECTED and every text field is "-" until real values are
     * written.
     */
    internal data class InternetStatus(
            var status: ConnectionStatusVo.ConnectionStatus = ConnectionStatusVo.ConnectionStatus.DISCONNECTED,
            var wanIP: String = "-",
            var gateway: String = "-",
            var dns: String = "-") {
    }

    internal var ipv4Status = InternetStatus()
    internal var ipv6Status = InternetStatus()

    /**
     * Runs loadInternetConfig and then pollStatusAfterConfig one after the other on the IO
     * dispatcher, so the second starts only after the first returns.
     */
    fun getInternetConfig_2() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadInternetConfig(this@InternetMainViewModel)
                pollStatusAfterConfig(this@InternetMainViewModel)
            }
        }
    }

    internal suspend fun getIspSetting(conn: ConnectionManager) {
        // On SRM 1.3 or later the v2 MAC clone result is fetched. Otherwise the v1 result is
        // fetched for wanIfName. Only one side of the pair is filled: first for v2, second for v1.
        val deferred1 = if (CoreModule.isSRM1Point3Later()) {
            NetworkMacCloneApi.getV2Async(conn).await()
                .apply { conn.validate(this) }.data to null
        } else {
            null to NetworkMacCloneApi.getV1Async(conn, wanIfName).await()
                .apply { conn.validate(this) }.data
        }
        // The DHCP client and ISP setting requests are started together and awaited in order
        val deferred2 = NetworkDhcpClientApi.getAsync(conn, "SYNO.Core.Network.DHCPClient.Hostname", wanIfName)
        val deferred3 = NetworkDhcpClientApi.getAsync(conn, "SYNO.Core.Network.DHCPClient.ClientID", wanIfName)
        val deferred4 = NetworkDhcpClientApi.getAsync(conn, "SYNO.Core.Network.DHCPClient.ClassID", wanIfName)
        val deferred5 = NetworkDhcpClientApi.getAsync(conn, "SYNO.Core.Network.DHCPClient.Option", wanIfName)
        val deferred6 = NetworkIspSettingApi.getAsync(conn, WebApiConnectionManager.getInstance().isSingleLanPortModel(context))

        val macCloneV2 = deferred1.first
        val macCloneV1 = deferred1.second
        // Each response goes through validate right after its await. If validate throws, the
        // function stops before it reads later results or touches internetConfig.
        val hostname = deferred2.await().apply { conn.validate(this) }.data
        val clientID = deferred3.await().apply { conn.validate(this) }.data
        val classID = deferred4.await().apply { conn.validate(this) }.data
        val option = deferred5.await().apply { conn.validate(this) }.data
        val iptvRequest = deferred6.await().apply { conn.validate(this) }.data

        val ispSettingData = IspSettingData().apply {
            dhcpHostname = hostname.hostname
            dhcpClientID = clientID.clientID
            dhcpClassID = classID.classID
            dhcpOption = option.option
        }
        // The MAC is read from the pair side that matches supportNetworkEntity. If that side is
        // null, the address keeps whatever value IspSettingData starts with.
        if (WebApiConnectionManager.getInstance().webApiCapability.supportNetworkEntity()) {
            macCloneV2?.let { ispSettingData.dhcpMacAddress = it.mac }
        } else {
            macCloneV1?.let { ispSettingData.dhcpMacAddress = it.mac }
        }
        // DHCP counts as enabled when any of the five fields is non-empty. For example, a hostname
        // alone gives true.
        val isDhcpClientInfoExist = ispSettingData.dhcpHostname.isNotEmpty()
                || ispSettingData.dhcpClientID.isNotEmpty()
                || ispSettingData.dhcpClassID.isNotEmpty()
                || ispSettingData.dhcpOption.isNotEmpty()
                || ispSettingData.dhcpMacAddress.isNotEmpty()
        ispSettingData.isDhcpEnabled = isDhcpClientInfoExist

        // The IPTV config is copied from the ISP setting response and tagged with the
        // single-LAN-port flag, which is queried again here.
        val iptvVo = IptvConfigVo().apply {
            copyFromRequest(iptvRequest)
            isSingleLanPortModel = WebApiConnectionManager.getInstance().isSingleLanPortModel(context)
        }
        ispSettingData.iptvConf = iptvVo
        // When internetConfig is null, nothing is stored, so the fetched settings are dropped if
        // no config has been loaded.
        internetConfig?.let { it.ispSettingData = ispSettingData }
    }

}
