/*
 * Holds DsLite settings that Gson maps to snake_case keys; ifname has no annotation, so it keeps
 * its own name.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DsLiteVo (
    @SerializedName("aftr_address")
    var aftrAddress: String,

    @SerializedName("b4_address")
    var b4Address: String,

    @SerializedName("enable")
    var isEnable: Boolean,

    var ifname: String,

    @SerializedName("is_auto_mode")
    var isAutoMode: Boolean,

    @SerializedName("is_default_gateway")
    var isDefaultGateway: Boolean,

    @SerializedName("is_started")
    var isStarted: Boolean = false
) : Serializable {
    /**
     * The no-arg defaults are an empty AFTR address, DEFAULT_B4_ADDRESS, interface eth0 and every
     * flag false.
     */
    constructor() : this("", DEFAULT_B4_ADDRESS, false, "eth0", false, false, false)

    companion object {
        const val DEFAULT_B4_ADDRESS = "192.0.0.2"
    }
}
