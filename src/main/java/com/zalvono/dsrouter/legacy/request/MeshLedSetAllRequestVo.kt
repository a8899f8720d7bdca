/*
 * Compound sub-request with two strings: a mode sent under the led_mode key and a schedule sent
 * under its own name.
 */
package com.zalvono.dsrouter.legacy.request

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class MeshLedSetAllRequestVo(
        api: String, method: String, version: Int,
        @SerializedName("led_mode")
        val ledMode: String,
        val schedule: String
): CompoundRequestVo(api, method, version)
