/*
 * Compound sub-request with an enabled flag, a port number and a default-gateway flag sent under
 * the is_default_gateway key.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class MapeSetRequestVo(
        api: String, method: String, version: Int,
        val enabled: Boolean,
        val port: Int,
        @SerializedName("is_default_gateway")
        val isDefaultGateway: Boolean
) : CompoundRequestVo(api, method, version)
