/*
 * Mutable Serializable holder for an interface name, four flags and two address strings, each read
 * by Gson from a snake_case JSON key.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DsLiteVo : Serializable {
    var ifname: String? = null

    /**
     * The JSON key is enable, not is_enable; because the class has a no-arg constructor, any
     * missing key keeps its false or null default.
     */
    @SerializedName("enable")
    var isEnable: Boolean = false

    @SerializedName("is_started")
    var isStarted: Boolean = false

    @SerializedName("is_default_gateway")
    var isDefaultGateway: Boolean = false

    @SerializedName("is_auto_mode")
    var isAutoMode: Boolean = false

    @SerializedName("aftr_address")
    var aftrAddress: String? = null

    @SerializedName("b4_address")
    var b4Address: String? = null
}
