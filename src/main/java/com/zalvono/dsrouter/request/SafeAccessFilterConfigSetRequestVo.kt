/*
 * Request payload naming a filter config by its numeric id, mapped to filter_config_id, together
 * with a name string.
 */
package com.zalvono.dsrouter.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.vos.CompoundRequestVo

class SafeAccessFilterConfigSetRequestVo(
    api: String,
    method: String,
    version: Int,
    @SerializedName("filter_config_id")
    val filterConfigId: Int,
    val name: String
) : CompoundRequestVo(api, method, version)
