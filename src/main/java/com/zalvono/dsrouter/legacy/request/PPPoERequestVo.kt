/*
 * Compound sub-request carrying one PPPoE service id, sent as pppoe_service_id, which defaults to
 * 0 when omitted.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class PPPoERequestVo(
        api: String, method: String, version: Int,
        @SerializedName("pppoe_service_id")
        val pppoeServiceId: Int = 0
) : CompoundRequestVo(api, method, version)
