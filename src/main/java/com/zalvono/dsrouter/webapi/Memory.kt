/*
 * Holds one memory and swap usage report parsed by Gson, binding each snake_case JSON key to a
 * camelCase Kotlin property.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.annotations.SerializedName

/**
 * Every numeric field is a non-null Int, so the JSON must carry whole numbers that fit in an Int.
 */
data class Memory(
        @SerializedName("avail_real")
        val availReal: Int,
        @SerializedName("avail_swap")
        val availSwap: Int,
        @SerializedName("buffer")
        val buffer: Int,
        @SerializedName("cached")
        val cached: Int,
        @SerializedName("device")
        val device: String,
        @SerializedName("memory_size")
        val memorySize: Int,
        @SerializedName("real_usage")
        val realUsage: Int,
        @SerializedName("si_disk")
        val siDisk: Int,
        @SerializedName("so_disk")
        val soDisk: Int,
        @SerializedName("swap_usage")
        val swapUsage: Int,
        @SerializedName("total_real")
        val totalReal: Int,
        @SerializedName("total_swap")
        val totalSwap: Int
)
