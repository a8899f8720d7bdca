/*
 * Holds the cpu and memory parts of a utilization reply, mapped by Gson.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName

data class UtilizationVo(
        @SerializedName("cpu")
        val cpu: Cpu,
        @SerializedName("memory")
        val memory: Memory
)
