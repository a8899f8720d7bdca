/*
 * Compound sub-request naming an interface and a type, with flags for default gateway and force.
 * The gateway flag is sent under is_default_gateway.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class IPv6SetRequestVo(
        api: String, method: String, version: Int,
        val ifname: String,
        val type: String,
        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean,
        val force: Boolean
) : CompoundRequestVo(api, method, version)
