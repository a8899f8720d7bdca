/*
 * Request payload carrying an enabled flag, a port and a default-gateway flag, the last mapped to
 * the key is_default_gateway.
 */
package com.zalvono.dsrouter.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.vos.CompoundRequestVo

class MapeSetRequestVo(
    api: String,
    method: String,
    version: Int,
    val enabled: Boolean,
    val port: Int,
    @SerializedName("is_default_gateway")
    val isDefaultGateway: Boolean
) : CompoundRequestVo(api, method, version)
