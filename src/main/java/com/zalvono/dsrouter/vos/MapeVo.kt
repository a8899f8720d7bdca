/*
 * Read-only holder of enabled and default-gateway flags, a port number and a status string.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

class MapeVo(
    @SerializedName("enabled")
    val isEnabled: Boolean,

    @SerializedName("is_default_gateway")
    val isDefaultGateway: Boolean,

    val port : Int,
    val status : String
)
