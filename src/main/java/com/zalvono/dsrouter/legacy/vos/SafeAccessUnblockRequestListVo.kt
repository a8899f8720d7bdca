/*
 * Read-only view of unblock requests decoded by Gson: private fields are filled by reflection from
 * JSON keys and exposed only through getters.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class SafeAccessUnblockRequestListVo {
    private val total = 0

    /**
     * Stays null when the payload has no requests key; total is a separate count, not derived from
     * this list.
     */
    private val requests: List<Request>? = null

    fun getTotal(): Int {
        return total
    }

    fun getRequests(): List<Request>? {
        return requests
    }

    /**
     * One entry; snake_case keys map to camelCase fields, and absent keys leave 0 or null.
     */
    class Request {
        private val id = 0
        private val time = 0
        private val domain: String? = null
        @SerializedName("device_mac") private val deviceMac: String? = null
        @SerializedName("filter_id") private val filterId = 0
        @SerializedName("config_group_id") private val configGroupId = 0

        fun getId(): Int {
            return id
        }

        fun getTime(): Int {
            return time
        }

        fun getDomain(): String? {
            return domain
        }

        fun getDeviceMac(): String? {
            return deviceMac
        }

        fun getFilterId(): Int {
            return filterId
        }

        fun getConfigGroupId(): Int {
            return configGroupId
        }

    }
}
