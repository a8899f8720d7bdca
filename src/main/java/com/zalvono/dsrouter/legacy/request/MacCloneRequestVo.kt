/*
 * Compound sub-request for one WAN index. mac and enabled default to null, and default Gson leaves
 * null fields out of the JSON.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class MacCloneRequestVo(
        api: String, method: String, version: Int,
        @SerializedName("wan_index")
        val wanIndex: Int,
        val mac: String? = null,
        val enabled: Boolean? = null
) : CompoundRequestVo(api, method, version)
