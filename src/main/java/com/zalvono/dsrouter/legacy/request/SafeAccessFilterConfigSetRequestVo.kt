/*
 * Compound sub-request naming a filter configuration by numeric id, sent as filter_config_id,
 * together with a name string.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class SafeAccessFilterConfigSetRequestVo(
        api: String, method: String, version: Int,
        @SerializedName("filter_config_id")
        val filterConfigId: Int,
        val name: String
) : CompoundRequestVo(api, method, version)
