/*
 * Holds one interface name, read by Gson from the JSON key "ifname".
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class ZoneWanVo(
    @field:SerializedName("ifname")
    var ifName: String
)
