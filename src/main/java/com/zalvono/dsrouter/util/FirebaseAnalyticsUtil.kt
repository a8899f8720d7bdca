/*
 * Sends app analytics to Firebase: it turns Analytics and Crashlytics collection on or off from
 * the user's data-sharing choice, sets mesh user properties from system info, and logs install,
 * overview-card, device, login and other events. Each log method turns its inputs into string
 * values through private mapping helpers and the nested Key and Event constant objects, then calls
 * Firebase.analytics.logEvent or setUserProperty. The collection toggles and report deletion
 * return early when Build.FINGERPRINT equals "robolectric", which it does under Robolectric tests.
 * The logging and property methods have no such check.
 */
package com.zalvono.dsrouter.util

import android.content.Context
import android.os.Build
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.zalvono.dsrouter.OverviewCards
import com.zalvono.dsrouter.RouterPreference
import com.zalvono.dsrouter.core.util.IPUtil
import com.zalvono.dsrouter.core.webapi.MeshSystemInfoApi
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylibx.gdprhelper.AgreementInfo

object FirebaseAnalyticsUtil {
    /**
     * Lazy, so the Crashlytics instance is first fetched inside a method, after the unit-test
     * check has already returned; in Robolectric runs it is never created.
     */
    private val crashlytics by lazy { FirebaseCrashlytics.getInstance() }

    /**
     * Read once when the object is initialized; Robolectric sets Build.FINGERPRINT to
     * "robolectric", so this is true only under such tests.
     */
    private val isInUnitTest = "robolectric" == Build.FINGERPRINT

    @JvmStatic
    fun setAnalyticsCollectionEnabled(context: Context, isEnable: Boolean) {
        if (isInUnitTest) return

        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isEnable)
    }

    @JvmStatic
    fun setCrashlyticsEnabled(isEnable: Boolean) {
        if (isInUnitTest) return

        crashlytics.setCrashlyticsCollectionEnabled(isEnable)
    }

    @JvmStatic
    fun applyGdprUdcChoice(context: Context, fromDialog: Boolean, agreementInfo: AgreementInfo) {
        // Only a choice made in the dialog is applied, and only when it differs from the stored
        // preference. For example, stored false with isAgreeUdc true stores true and then enables
        // both Analytics and Crashlytics; stored true with isAgreeUdc true does nothing.
        if (fromDialog) {
            agreementInfo.isAgreeUdc.also {
                if (it != RouterPreference.isShareAnalytics()) {
                    // The preference is written before collection is toggled, so later comparisons
                    // see the new value even when the toggles return early in tests.
                    RouterPreference.setShareAnalytics(it)
                    setAnalyticsCollectionEnabled(context, it)
                    setCrashlyticsEnabled(it)
                }
            }
        }
    }

    @JvmStatic
    fun deleteUnsentReports() {
        if (isInUnitTest) return

        crashlytics.deleteUnsentReports()
    }

    fun updateUserProperties(meshSystemInfoVo: MeshSystemInfoApi.MeshSystemInfoVo) {
        // Models of nodes flagged isRe are deduplicated in node order, and only when total is
        // above 1. For example, total 3 with two RE nodes of model "B" gives ["B"], which is later
        // joined and lowercased to "b".
        val reNames = if (meshSystemInfoVo.total > 1) meshSystemInfoVo.nodes.filter { it.isRe }.map { it.model }.distinct() else listOf()
        try {
            Firebase.analytics.apply {
                // The node with nodeId 0 supplies the cap model. If there is none, first throws
                // NoSuchElementException, the catch prints it, and no property is set in that
                // call.
                meshSystemInfoVo.nodes.first { it.nodeId == 0 }.also {
                    setUserProperty(Property.MESH_CAP_MODEL, it.model.lowercase())
                    setUserProperty(Property.MESH_RE_MODELS, reNames.joinToString(", ").lowercase())
                    // The node count comes from total, not from the size of nodes.
                    setUserProperty(Property.MESH_NODE_COUNT, meshSystemInfoVo.total.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logInstall(
        isBridgeMode: Boolean,
        wanType: Int,
        isEnableDhcpOptions: Boolean,
        isEnablePptp: Boolean,
        isEnableIptv: Boolean
    ) {
        // Each flag becomes a Key.OnOff constant and wanType goes through getWanType, so the event
        // always carries all five parameters.
        val topology = if (isBridgeMode) Key.Topology.BRIDGE else Key.Topology.ROUTER
        val type = getWanType(wanType)
        val offOrEmptyString = if (isEnableDhcpOptions) Key.OnOff.ON else Key.OnOff.OFF
        val pptpOrEmptyString = if (isEnablePptp) Key.OnOff.ON else Key.OnOff.OFF
        val iptvOrEmptyString = if (isEnableIptv) Key.OnOff.ON else Key.OnOff.OFF

        Firebase.analytics.logEvent(Event.INSTALL) {
            param(Key.TOPOLOGY, topology)
            param(Key.WAN_TYPE, type)
            param(Key.DHCP_OPTIONS, offOrEmptyString)
            param(Key.PPTP, pptpOrEmptyString)
            param(Key.IPTV, iptvOrEmptyString)
        }
    }

    /**
     * The id is mapped through getActivityName, the same mapping the help and remove variants
     * below use.
     */
    fun logActivityCardCheck(activityId: Int) {
        Firebase.analytics.logEvent(Event.ACTIVITY_CHECK) {
            param(Key.NAME, getActivityName(activityId))
        }
    }

    fun logActivityCardHelp(activityId: Int) {
        Firebase.analytics.logEvent(Event.ACTIVITY_HELP) {
            param(Key.NAME, getActivityName(activityId))
        }
    }

    fun logActivityCardRemove(activityId: Int) {
        Firebase.analytics.logEvent(Event.ACTIVITY_REMOVE) {
            param(Key.NAME, getActivityName(activityId))
        }
    }

    /**
     * Logged with no parameters, like the pause, logout and reboot events below.
     */
    fun logBanDevice() {
        Firebase.analytics.logEvent(Event.BAN_DEVICE, null)
    }

    fun logPauseProfile() {
        Firebase.analytics.logEvent(Event.SAFE_ACCESS_PAUSE_PROFILE, null)
    }

    fun logLogout() {
        Firebase.analytics.logEvent(Event.LOGOUT, null)
    }

    fun logReboot() {
        Firebase.analytics.logEvent(Event.REBOOT, null)
    }

    fun logLoginAddressEvent(address: String) {
        val firstPart = address.split(*charArrayOf()).first()
        val ip = firstPart.split(*charArrayOf()).first()

        // Quick-connect IDs are logged by relay connectivity and other addresses by address kind;
        // both use the LOGIN event, each under its own parameter key.
        if (RelayUtil.isQuickConnectId(ip)) {
            // The record is looked up with the full address, not the split part. A missing record
            // or null connectivity returns without logging.
            val connectionType = RelayUtil.getRelayRecord(RelayRecordKey.convertToRelayRecordKey(address))
                ?.connectivity ?: return
            // A null method logs nothing; this covers connectivity 0, 1 and any unlisted value.
            getQuickConnectMethod(connectionType)?.let { method ->
                Firebase.analytics.logEvent(Event.LOGIN) {
                    param(Key.QUICK_CONNECT, method)
                }
            }
        } else {
            getAddressMethod(address)?.let { method ->
                Firebase.analytics.logEvent(Event.LOGIN) {
                    param(Key.ADDRESS, method)
                }
            }
        }
    }

    private fun getWanType(type: Int): String {
        // Ints 0 to 4 map to the Key.WanType constants; any other value, such as 9, yields
        // "unknown type" instead of failing.
        return when (type) {
            0 -> Key.WanType.DHCP
            1 -> Key.WanType.STATIC
            2 -> Key.WanType.PPPOE
            3 -> Key.WanType.DSLITE
            4 -> Key.WanType.MAPE
            else -> "unknown type"
        }
    }

    private fun getActivityName(activityId: Int): String {
        // Card ids are read at run time from OverviewCards.ID, so the when compares them in order
        // and the first match wins. Unmatched ids give "unknown id".
        return when (activityId) {
            OverviewCards.ID.STATUS_DISCONNECTED_INTERNET.id -> Key.ActivityName.STATUS_INTERNET_DISCONNECT
            OverviewCards.ID.STATUS_LIMITED_INTERNET.id -> Key.ActivityName.STATUS_INTERNET_LIMITED
            OverviewCards.ID.STATUS_UPDATE.id -> Key.ActivityName.STATUS_UPDATE
            OverviewCards.ID.TIP_UPDATE.id -> Key.ActivityName.TIP_UPDATE
            OverviewCards.ID.TIP_QUICK_CONNECT.id -> Key.ActivityName.TIP_QUICK_CONNECT
            else -> "unknown id"
        }
    }

    private fun getAddressMethod(address: String): String? {
        // The IP test runs first, so a non-IP address returns before the private-range check is
        // made.
        if (!IPUtil.isIpAddress(address)) {
            return ""
        } else if (!IPUtil.isPrivateIpAddress(address)) {
            return ""
        }

        return ""
    }

    private fun getQuickConnectMethod(connectionType: Int): String? {
        // 6 maps to "hole_punching" and 7 to "relay". 0, 1 and values outside 0 to 7 return null,
        // which logLoginAddressEvent treats as nothing to log.
        return when (connectionType) {
            0, 1 -> null
            2 -> ""
            3, 4 -> ""
            5 -> ""
            6 -> "hole_punching"
            7 -> "relay"
            else -> null
        }
    }

    /**
     * Parameter names and values passed to logEvent. Topology, WanType, OnOff and ActivityName
     * hold the values chosen by the mapping helpers.
     */
    object Key {
        const val TOPOLOGY = "topology"
        const val WAN_TYPE = ""
        const val DHCP_OPTIONS = "dhcp_options"
        const val PPTP = ""
        const val IPTV = ""
        const val NAME = "name"
        const val ADDRESS = "address"
        const val QUICK_CONNECT = "quick_connect"

        object ActivityName {
            const val STATUS_INTERNET_DISCONNECT = "status_internet_disconnect"
            const val STATUS_INTERNET_LIMITED = "status_internet_limited"
            const val STATUS_UPDATE = "status_update"
            const val TIP_UPDATE = "tip_update"
            const val TIP_QUICK_CONNECT = "tip_quick_connect"
        }

        object Topology {
            const val BRIDGE = "bridge"
            const val ROUTER = "router"
        }

        object WanType {
            const val PPPOE = "pppoe"
            const val DHCP = ""
            const val STATIC = "static"
            const val DSLITE = "dslite"
            const val MAPE = "mape"
        }

        object OnOff {
            const val ON = ""
            const val OFF = "off"
        }
    }

    /**
     * Event names passed as the first argument of logEvent.
     */
    object Event {
        const val INSTALL = "install"
        const val BAN_DEVICE = "ban_device"
        const val SAFE_ACCESS_PAUSE_PROFILE = "safe_access_pause_profile"
        const val LOGOUT = "logout"
        const val REBOOT = "reboot"
        const val ACTIVITY_CHECK = "activity_check"
        const val ACTIVITY_HELP = "activity_help"
        const val ACTIVITY_REMOVE = "activity_remove"
        const val LOGIN = "login"
    }

    /**
     * User property names written by updateUserProperties through setUserProperty.
     */
    object Property {
        const val MESH_CAP_MODEL = "mesh_cap_model"
        const val MESH_RE_MODELS = "mesh_re_models"
        const val MESH_NODE_COUNT = "mesh_node_count"
    }

    object ROUTER_MODEL {
        const val RT6600AX = ""
        const val RT2600AC = ""
        const val MR2200AC = ""
    }
}
