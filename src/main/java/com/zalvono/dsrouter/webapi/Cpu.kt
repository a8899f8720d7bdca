/*
 * Holds one CPU load report parsed by Gson, with each property bound to its JSON key through
 * SerializedName, so keys that begin with a digit, such as "15min_load", can map to valid Kotlin
 * property names.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName

data class Cpu(
        @SerializedName("device")
        val device: String,
        @SerializedName("15min_load")
        val the15MinLoad: Int,
        @SerializedName("1min_load")
        val the1MinLoad: Int,
        @SerializedName("5min_load")
        val the5MinLoad: Int,
        @SerializedName("other_load")
        val otherLoad: Int,
        @SerializedName("system_load")
        val systemLoad: Int,
        @SerializedName("user_load")
        val userLoad: Int)
