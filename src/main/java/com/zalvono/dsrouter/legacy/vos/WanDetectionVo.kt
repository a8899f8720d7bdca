/*
 * Gson model of WAN detection results: IPv4 and IPv6 lists of entries, each with a type and
 * optional available regions.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class WanDetectionVo(
        @SerializedName("IPv4")
        val iPv4: List<ConfigBean>,
        @SerializedName("IPv6")
        var iPv6: List<ConfigBean>)
{

    class ConfigBean(
            val type: String,
            @SerializedName("available_region")
            var availableRegion: List<String>?
    )
}
