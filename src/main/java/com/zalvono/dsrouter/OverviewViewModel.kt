/*
 * Holds the overview screen's state in LiveData fields and runs three background polls (device,
 * network and activity). Each poll is launched in viewModelScope, moves to the IO dispatcher and
 * keeps its own Job; startPoll and stopPoll start or cancel all three together. Cards the user
 * dismisses are loaded per router serial from RouterPreference into deleteCards and written back
 * there on every dismissal. isCardDeleted then hides a dismissed card for 60 days. The latest*
 * fields are stamped onto a dismissal record when its card is removed.
 */
package com.zalvono.dsrouter

import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.OverviewCards.Card
import com.zalvono.dsrouter.OverviewCards.ID
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.ReadableByteConverter
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.webapi.NetworkEntityApi
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi
import com.zalvono.dsrouter.webapi.RouterConnectionStatusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OverviewViewModel(application: Application) : AndroidViewModel(application) {

    val hostName = MutableLiveData(RouterInfoManager.routerInfo.serverName)

    /**
     * All of these start as null.
     */
    val connStatus = MutableLiveData<RouterConnectionStatusApi.ConnectionStatusVo.ConnectionStatus?>(null)
    val lbStatus = MutableLiveData<NetworkLoadBalanceApi.LoadBalanceVo?>(null)
    val uploadBps = MutableLiveData<ReadableByteConverter.ReadableByte?>(null)
    val downloadBps = MutableLiveData<ReadableByteConverter.ReadableByte?>(null)

    val meshNodeCount = MutableLiveData<Int?>(null)
    val meshError = MutableLiveData<Boolean?>(null)
    val wiredCount = MutableLiveData<Int?>(null)
    val wirelessCount = MutableLiveData<Int?>(null)

    /**
     * The model string is read once at construction. Any model not listed falls back to the
     * launcher foreground drawable.
     */
    val routerIconRes = let {
        val model = RouterInfoManager.routerInfo.model
        val modelIcon = when (model) {
            "RT6600ax" -> R.drawable.img_model_rt6600ax
            "RT2600ac" -> R.drawable.img_model_rt2600ac
            "MR2200ac" -> R.drawable.img_model_mr2200ac
            "RT1900ac" -> R.drawable.img_model_rt1900ac
            "WRX560" -> R.drawable.img_model_wrx560
            else -> R.drawable.ic_launcher_foreground
        }
        MutableLiveData(modelIcon)
    }

    /**
     * A plain list, not LiveData; isCardExisted answers from this list alone.
     */
    val listCards = mutableListOf<OverviewAdapter.ActivityCardItem>()
    var isListItemUpdated = MutableLiveData<Boolean?>(null)
    var isLoaded = MutableLiveData<Boolean?>(null)
    var exception = SingleLiveEvent<Exception?>(null)

    internal val context: Context
        get() = getApplication<Application>()
    private val serial = RouterInfoManager.routerInfo.serial
    /**
     * Copies this router's records out of the preference map into a mutable list, or starts an
     * empty list when the serial has no entry.
     */
    internal var deleteCards = RouterPreference.getDeleteRecords().toMutableMap()[serial]?.toMutableList()
        ?: mutableListOf()

    @Suppress("SpellCheckingInspection")
    fun startPoll() {
        startPollDevice()
        startPollNetwork()
        startPollActivity()
    }

    fun stopPoll() {
        stopPollDevice()
        stopPollNetwork()
        stopPollActivity()
    }

    private var pollDeviceJob: Job? = null

    private fun startPollDevice() {
        // The job belongs to viewModelScope, so it ends when the ViewModel is cleared or when
        // stopPollDevice cancels it.
        pollDeviceJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                pollDevice()
            }
        }
    }

    private suspend fun pollDevice() {
        // Delegates to the overload that takes the scope as a parameter.
        pollDevice(viewModelScope)
    }

    private fun stopPollDevice() {
        // Safe call: this does nothing if polling was never started.
        pollDeviceJob?.cancel()
    }

    private var pollNetworkJob: Job? = null

    private fun startPollNetwork() {
        pollNetworkJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                pollNetwork()
            }
        }
    }

    private suspend fun pollNetwork() {
        pollNetwork(viewModelScope)
    }

    private fun stopPollNetwork() {
        pollNetworkJob?.cancel()
    }

    /**
     * These start at 0 and are copied onto the matching dismissal record by addDeleteCard.
     */
    internal var latestNewDeviceTimeStamp = 0L
    internal var latestNewVersion = 0
    internal var latestCapNewVersion = 0
    internal var latestUnblockRequestTimeStamp = 0L
    internal var newDeviceCount = 0
    internal var unblockRequestCount = 0

    @Suppress("ComplexMethod")
    fun addDeleteCard(cardId: ID) {
        var card = deleteCards.firstOrNull { it.id == cardId && !it.isRemoved }
        if (card == null) {
            deleteCards.add(Card(cardId, true, System.currentTimeMillis()))
        } else {
            card.isRemoved = true
        }
        when (cardId) {
            ID.TIP_NEW_DEVICE -> {
                // first cannot throw here, because the step above guarantees a record with this id
                // exists. It takes the earliest such record in the list.
                card = deleteCards.first { it.id == ID.TIP_NEW_DEVICE }
                card.latestNewDeviceTimeStamp = latestNewDeviceTimeStamp
            }
            ID.STATUS_UPDATE -> {
                card = deleteCards.first { it.id == ID.STATUS_UPDATE }
                card.latestNewVersion = latestNewVersion
            }
            ID.STATUS_MESH_NEED_UPGRADE -> {
                card = deleteCards.first { it.id == ID.STATUS_MESH_NEED_UPGRADE }
                // The mesh upgrade card stores the CAP version in the same latestNewVersion field.
                card.latestNewVersion = latestCapNewVersion
            }
            ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST -> {
                card = deleteCards.first { it.id == ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST }
                card.latestUnblockRequestTimeStamp = latestUnblockRequestTimeStamp
            }
            else -> {
                // Ignore
            }
        }
        // Saves the whole list for this serial on every call.
        RouterPreference.setDeleteRecords(serial, deleteCards)
    }

    // A removed card stays hidden for 60 days
    internal fun isCardDeleted(id: ID): Boolean {
        return deleteCards.find {
            // 60*24*60*60 is 5,184,000, which fits an Int; the trailing 1000L makes the product
            // the Long 5,184,000,000 ms. For example, a card removed at time t stays hidden while
            // now is before t plus 5,184,000,000.
            it.id == id && it.isRemoved && it.removeTime + 60 * 24 * 60 * 60 * 1000L > System.currentTimeMillis()
        } != null
    }

    internal fun isCardExisted(id: ID): Boolean {
        return listCards.any { it.id == id }
    }

    private var pollActivityJob: Job? = null

    private fun startPollActivity() {
        pollActivityJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                pollActivity()
            }
        }
    }

    private suspend fun pollActivity() {
        pollActivity(viewModelScope)
    }

    private fun stopPollActivity() {
        pollActivityJob?.cancel()
    }

    @Suppress("ComplexMethod")
    internal fun formatUnblockRequest(
        list: SafeAccessUnblockRequestListVo?,
        configList: SafeAccessConfigGroupListVo?
    ): String {
        val requests = list?.getRequests() ?: return ""
        // Sorting by descending time and taking first gives the most recent request.
        val first = requests.sortedWith { o1, o2 ->
            o2.getTime().compareTo(o1.getTime())
        }.first()

        val targetConfigGroup =
            configList?.configGroups?.firstOrNull { it.configGroupId == first.getConfigGroupId() }
        val name = targetConfigGroup?.displayName ?: targetConfigGroup?.name
        // The request time is in seconds, so it is scaled to milliseconds; only the time of day is
        // shown.
        val dateStr = DateUtils.formatDateTime(
            context,
            first.getTime() * 1000L,
            DateUtils.FORMAT_SHOW_TIME
        )
        // Counts the distinct config groups among the returned requests.
        val groupCount = requests.distinctBy { it.getConfigGroupId() }.size

        // A total of 1 gives the singular text, several groups give the multiple text, and
        // otherwise one group with several requests gives the plural. For example, a total of 3
        // all in one group picks plural, with {1} set to 3. {0} is the group name and {2} is the
        // formatted time.
        return when {
            list.getTotal() == 1 -> context.getString(R.string.activity_card_single_access_request_singular)
            groupCount > 1 -> context.getString(R.string.activity_card_multiple_access_request)
            else -> context.getString(R.string.activity_card_single_access_request_plural)
        }.replace("{0}", name.toString())
            .replace("{1}", list.getTotal().toString())
            .replace("{2}", dateStr)
    }

    internal fun convertSafeAccessName(
        safeAccessVo: SafeAccessConfigGroupListVo,
        entityVo: NetworkEntityApi.NetworkEntityVo
    ) {
        // Only network profiles are changed, in place. Other groups keep their displayName.
        safeAccessVo.configGroups.forEach { configGroup ->
            if (configGroup.isNetworkProfile) {
                var serviceName = ""
                when {
                    configGroup.isLanProfile -> {
                        serviceName = context.getString(R.string.wifi_network_primary)
                    }
                    configGroup.isGuestProfile -> {
                        serviceName = context.getString(R.string.wifi_network_guest)
                    }
                    else -> {
                        // Looks for the LAN entity whose id equals the group's first interface.
                        // return@label skips only the current entity. The loop does not stop, so
                        // the last match with a non-null displayName wins. If nothing matches, the
                        // name stays empty.
                        entityVo.lan.forEach label@{
                            if (configGroup.interfaces[0] == it.id) {
                                serviceName = it.displayName ?: return@label
                            }
                        }
                    }
                }
                configGroup.displayName = serviceName
            }
        }
    }
}
