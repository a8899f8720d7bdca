/*
 * Request payload with an LED mode, mapped to the key led_mode, and a schedule, both as plain
 * strings.
 */
package com.zalvono.dsrouter.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.vos.CompoundRequestVo

class MeshLedSetAllRequestVo(
    api: String,
    method: String,
    version: Int,
    @SerializedName("led_mode")
    val ledMode: String,
    val schedule: String
) : CompoundRequestVo(api, method, version)
