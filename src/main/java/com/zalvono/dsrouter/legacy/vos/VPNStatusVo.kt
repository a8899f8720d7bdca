/*
 * Holds one VPN connection's status as parsed by Gson, with every value, counters included, kept
 * as a string. Its getters turn the status and error codes into string and color resources for
 * display. "connected" and "connecting" get their own text and colors, and any other status is
 * shown as disconnected.
 */
package com.zalvono.dsrouter.legacy.vos

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.R

import java.io.Serializable

data class VPNStatusVo(
    var id: String,
    @SerializedName("confname")
    var confName: String,
    @SerializedName("virtual_ip")
    var virtualIp: String,
    @SerializedName("vpn_gateway")
    var vpnGateway: String,
    var status: String,
    var prtl: String,
    var tx: String,
    var rx: String,
    var uptime: String,
    @SerializedName("err_msg")
    var errMsg: String?
) : Serializable {

    /**
     * Unknown status strings fall back to the disconnected text.
     */
    val statusStringRes: Int
        @StringRes get() {
            return when (status) {
                "connected" -> R.string.status_connected
                "disconnected" -> R.string.status_disconnected
                "connecting" -> R.string.status_connecting
                else -> R.string.status_disconnected
            }
        }

    /**
     * A null errMsg gives the "none" string. Known error codes map to their own messages, and any
     * other code, including an empty string, maps to the generic connection-failure message.
     */
    val statusErrRes: Int
        @StringRes get() {
            if (errMsg == null)
                return R.string.none
            else {
                when (this.errMsg) {
                    "commfail" -> return R.string.error_conn_failed
                    "error_auth" -> return R.string.error_auth_failed
                    "err_l2tp_fail" -> return R.string.vpnc_err_l2tp_fail
                    "err_ipsec_fail" -> return R.string.vpnc_err_ipsec_fail
                    "err_invalid_ca" -> return R.string.vpnc_err_invalid_ca
                    "err_server_timeout" -> return R.string.vpnc_err_server_timeout
                    else -> return R.string.error_conn_failed
                }
            }
        }

    /**
     * Only connected and connecting get highlight colors; every other status uses the plain list
     * text color.
     */
    val statusColor: Int
        @ColorRes get() =
            if (status == "connected") R.color.mesh_status_good
            else if (status == "connecting") R.color.mesh_status_processing
            else R.color.list_content_text

    val isConnected: Boolean
        get() = status == "connected"

    val isConnecting: Boolean
        get() = status == "connecting"

    /**
     * True only when errMsg is non-null and non-empty.
     */
    fun hasError(): Boolean {
        return !(errMsg == null || errMsg!!.isEmpty())
    }
}
