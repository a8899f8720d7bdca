/*
 * Gson target holding a total count and the unblock requests themselves.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

class SafeAccessUnblockRequestListVo {
    val total: Int = 0
    /**
     * Stays null when the response has no requests array.
     */
    val requests: List<Request>? = null

    /**
     * One request, with snake_case JSON keys mapped through SerializedName.
     */
    class Request {
        @SerializedName("config_group_id")
        val configGroupId: Int = 0
        @SerializedName("device_mac")
        val deviceMac: String? = null
        val domain: String? = null
        @SerializedName("filter_id")
        val filterId: Int = 0
        val id: Int = 0
        val time: Int = 0
    }
}
