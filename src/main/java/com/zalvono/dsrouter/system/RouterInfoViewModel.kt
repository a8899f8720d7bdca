/*
 * Polls the router every five seconds and shows the results as a flat list of adapter rows. Each
 * pass starts system, network, load-balance route, CPU and memory, and mesh LED requests together,
 * then merges their results into one RouterInfoModel. It publishes that model on the main thread
 * and rebuilds listItems from it. Renaming the router or flipping the LED switch cancels polling,
 * sends one request on the IO dispatcher, then restarts polling through loadData. Polling fills
 * ledStatus and ledSchedule, and sendLedRequest later reads them back.
 */
package com.zalvono.dsrouter.system

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.TimeUtil
import com.zalvono.dsrouter.core.webapi.SystemApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.vos.LEDStatusVo
import com.zalvono.dsrouter.webapi.Memory
import com.zalvono.dsrouter.webapi.MeshLedStatusApi
import com.zalvono.dsrouter.webapi.NetworkApi
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi
import com.zalvono.dsrouter.webapi.SystemUtilizationApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouterInfoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Rebuilt in place by updateList on the main thread, just before isLoaded is set true; the
     * same list instance is kept throughout.
     */
    val listItems: MutableList<SynoSimpleAdapter.Item> = mutableListOf()

    val isRefreshing: MutableLiveData<Boolean> = MutableLiveData(false)

    val isProcessing = MutableLiveData<Boolean>(false)

    val isLoaded: MutableLiveData<Boolean> = MutableLiveData(false)

    val exception: MutableLiveData<Exception?> = MutableLiveData(null)

    /**
     * Set to nameItem when the name row is clicked.
     */
    var isNameClicked: MutableLiveData<SynoSimpleAdapter.TwoLineItem?> = MutableLiveData(null)

    private var nameItem: SynoSimpleAdapter.TwoLineItem

    /**
     * The running poll loop; cancelJob reads it directly, so loadData must have run once before
     * either send method is called.
     */
    private lateinit var webapiJob: Job

    val data = MutableLiveData<RouterInfoModel>()

    /**
     * Taken from the first mesh node on each successful poll; sendLedRequest reads it inside its
     * try, so an unset value ends up in exception.
     */
    lateinit var ledSchedule: String

    /**
     * Written both by polling and by the LED switch listener; sendLedRequest sends whichever value
     * was written last.
     */
    var ledStatus: LEDStatusVo = LEDStatusVo()


    private val context: Context
        get() = getApplication()


    /**
     * nameItem is one shared row, kept across rebuilds, so its click listener is attached only
     * once; data starts as the "-" placeholder model until the first poll lands.
     */
    init {
        nameItem = SynoSimpleAdapter.TwoLineItem(
            context.getString(R.string.name),
            ""
        )
        nameItem.setOnClickListener { isNameClicked.value = nameItem }
        data.postValue(RouterInfoModel())
    }

    /**
     * The flag is cleared in the finally block of the new loop's first pass.
     */
    fun onRefresh() {
        isRefreshing.value = true
        loadData()
    }

    private fun cancelJob() {
        webapiJob.cancel()
    }

    internal fun loadData() {
        // Cancelling first keeps only one poll loop running at a time.
        if (this::webapiJob.isInitialized) webapiJob.cancel()
        webapiJob = viewModelScope.launch {
            while (true) {
                try {
                    val connectionManager = CoreModule.currentConnectionManager.require()

                    // All five requests are started before any await, so they are in flight
                    // together; each result then passes through validate before its data is read.
                    val systemInfoDeferred = SystemApi.infoAsync(connectionManager)
                    val networkDeferred = NetworkApi.getAsync(connectionManager)
                    val networkSubnetMask = NetworkLoadBalanceApi.getAsync(connectionManager)
                    val systemResourceDeferred = SystemUtilizationApi.getAsync(connectionManager, listOf("cpu", "memory"))
                    val fetchLED = MeshLedStatusApi.getAsync(connectionManager)

                    val systemInfo = systemInfoDeferred.await().also {connectionManager.validate(it)}.data
                    val networkInfo = networkDeferred.await().also {connectionManager.validate(it)}.data
                    val subnetMask = networkSubnetMask.await().also {connectionManager.validate(it)}.data
                    val systemResource = systemResourceDeferred.await().also {connectionManager.validate(it)}.data

                    val ledStatusBar = fetchLED.await().also {connectionManager.validate(it)}.data

                    // Only the first node is used; an empty node list throws here and is reported
                    // through the generic catch below.
                    ledStatus.setLEDOnOff(ledStatusBar.nodes[0].ledMode == "normal")
                    ledSchedule = ledStatusBar.nodes[0].schedule

                    // Prefer the load-balance route mask when one is configured
                    val mask = if (subnetMask.lbRouteExist && !subnetMask.lbRouteIfmasks.isNullOrEmpty()) {
                        // Non-null here because the condition above already rejected null or
                        // empty.
                        subnetMask.lbRouteIfmasks!!
                    } else {
                        networkInfo.gatewayInfo.mask
                    }

                    // The IP uses only lbRouteExist while the mask also needs non-empty masks, so
                    // a route with no masks pairs the load-balance IP with the gateway mask. CPU
                    // is the sum of the three loads, e.g. 5 + 3 + 2 gives "10 %".
                    val routerInfoModel = RouterInfoModel(
                        networkInfo.serverName,
                        systemInfo.model,
                        systemInfo.serial,
                        systemInfo.firmwareVer,
                        if (subnetMask.lbRouteExist) {
                            subnetMask.lbRouteIfips
                        } else {
                            networkInfo.gatewayInfo.ip
                        },
                        mask,
                        ledStatusBar.nodes[0].isLedOnOff(systemInfo),
                        formatUptime(systemInfo.upTime),
                        String.format("%d %%", with(systemResource.cpu) {systemLoad + userLoad + otherLoad}),
                        formatMemoryUsage(systemResource.memory)
                    )
                    withContext(Dispatchers.Main) {
                        data.value = routerInfoModel
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancel really ends the loop instead of being reported as an
                    // error.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The loop keeps running, so a failed pass is retried after the delay while
                    // the previous model stays on screen.
                    exception.postValue(e)
                } finally {
                    withContext(Dispatchers.Main) {
                        // Runs after success and after failure, so the list is rebuilt from
                        // whatever model is stored and the refresh indicator always stops.
                        updateList()
                        isRefreshing.value = false
                        isLoaded.value = true
                    }
                }
                // Waits after a pass finishes, so the period is five seconds plus the request
                // time.
                delay(5 * 1000)
            }
        }
    }


    /**
     * Leaves the list empty if no model is stored; otherwise the rows are added in display order.
     */
    internal fun updateList() {
        listItems.clear()
        val data = data.value
        if (data != null) {
            nameItem.content = data.hostName
            listItems.add(nameItem)

            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.model),
                    data.modelName
                )
            )

            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.common_serial_number),
                    data.serial
                )
            )

            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.common_version),
                    data.version
                )
            )

            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.ip_addr),
                    data.ipAddress
                )
            )

            // The "-" placeholder is not empty, so this row is shown before the first load.
            if (data.subnetMask.isNotEmpty())
                listItems.add(
                    SynoSimpleAdapter.TwoLineItem(
                        context.getString(R.string.router_info_subnet_mask),
                        data.subnetMask
                    )
                )

            // A new switch is built on every rebuild; its listener writes ledStatus and starts a
            // send that stops polling.
            val enableLedSwitchItem = SynoSimpleAdapter.OneLineSwitchItem("LED", data.ledEnable)
            enableLedSwitchItem.setOnValueChangeListener {
                ledStatus.setLEDOnOff(enableLedSwitchItem.isChecked)

                sendLedRequest()
            }
            listItems.add(enableLedSwitchItem)
            listItems.add(
                SynoSimpleAdapter.TipItem(
                    context.getString(R.string.router_info_led_desc)
                )
            )

            // The rows after this header form the device section.
            listItems.add(
                SynoSimpleAdapter.HeaderItem(
                    context.getString(R.string.router_info_device_info)
                )
            )
            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.common_uptime),
                    data.uptime
                )
            )
            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.cpu_utilization),
                    data.cpuUsage
                )
            )
            listItems.add(
                SynoSimpleAdapter.TwoLineItem(
                    context.getString(R.string.memory_utilization),
                    data.memoryUsage
                )
            )
        }
    }

    /**
     * Sends nameItem.content as the new name and copies it into RouterInfoManager only if
     * validation passes. The finally block clears the processing flag with postValue, because it
     * runs on IO, and restarts polling whether or not the request succeeded.
     */
    fun sendHostnameRequest(){
        isProcessing.value = true
        cancelJob()
        viewModelScope.launch {
            // On null, connectionOrRestart has already reported the error and restarted polling.
            connectionOrRestart()?.let { cm ->
                withContext(Dispatchers.IO) {
                    try {
                        cm.validate(NetworkApi.setServerNameAsync(cm, nameItem.content).await())
                        RouterInfoManager.routerInfo.serverName = nameItem.content
                    } catch (e: Exception) {
                        exception.postValue(e)
                    } finally {
                        isProcessing.postValue(false)
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * Same flow as sendHostnameRequest, sending the current ledStatus with the last polled
     * schedule.
     */
    private fun sendLedRequest() {
        isProcessing.value = true
        cancelJob()
        viewModelScope.launch {
            connectionOrRestart()?.let { cm ->
                withContext(Dispatchers.IO) {
                    try {
                        cm.validate(
                            MeshLedStatusApi.setAsync(cm, ledStatus.getLEDStatus(), ledSchedule).await()
                        )
                    } catch (e: Exception) {
                        exception.postValue(e)
                    } finally {
                        isProcessing.postValue(false)
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * The current connection manager; without one the failure is reported, processing ends and
     * polling restarts, as after a failed request.
     */
    private fun connectionOrRestart() = try {
        CoreModule.currentConnectionManager.require()
    } catch (e: Exception) {
        // Called from the view-model scope's main dispatcher, so values are set directly.
        exception.value = e
        isProcessing.value = false
        loadData()
        null
    }

    // Converts a colon-separated uptime into seconds and formats it
    private fun formatUptime(uptime: String): String {
        // Each colon part multiplies the total so far by 60 before adding, e.g. "1:02:03" gives
        // ((1×60)+2)×60+3 = 3723 seconds; a non-numeric part throws and is caught in loadData.
        val uptimeSeconds = uptime.split(":")
            .fold(0.toLong()) { acc, value -> acc * 60 + value.toInt() }

        return TimeUtil.getFormatDate(context, uptimeSeconds)
    }

    // Format for memory utilization
    private fun formatMemoryUsage(memory: Memory): String {
        // Used memory leaves out buffers and cache, and both figures are divided by 1024 with
        // integer division. The percentage comes from realUsage, not from this difference.
        val memoryUse = memory.totalReal - memory.availReal - memory.buffer - memory.cached
        return String.format("%d %% ( %d MB / %d MB )", memory.realUsage, memoryUse / 1024, memory.memorySize / 1024)
    }

    data class RouterInfoModel(
        var hostName: String,
        var modelName: String,
        var serial: String,
        var version: String,
        var ipAddress: String,
        var subnetMask: String,
        var ledEnable: Boolean,
        var uptime: String,
        var cpuUsage: String,
        var memoryUsage: String
    ) {
        /**
         * Shown before the first successful poll and whenever no model has been loaded.
         */
        constructor() : this("-", "-", "-", "-", "-", "-", false, "-", "-", "-")
    }
}
