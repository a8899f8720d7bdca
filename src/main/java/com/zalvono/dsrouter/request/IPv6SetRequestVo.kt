/*
 * Request payload for an interface name, a type, a default-gateway flag and a force flag, with the
 * gateway flag mapped to is_default_gateway.
 */
package com.zalvono.dsrouter.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.vos.CompoundRequestVo

class IPv6SetRequestVo(
    api: String,
    method: String,
    version: Int,
    val ifname: String,
    val type: String,
    @SerializedName("is_default_gateway")
    val isDefaultGateway: Boolean,
    val force: Boolean
) : CompoundRequestVo(api, method, version)
