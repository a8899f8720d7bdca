/*
 * Gson target for whether unblock requests are enabled.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

class SafeAccessUnblockRequestSettingVo {
    @SerializedName("unblock_request_enabled")
    val isUnblockRequestEnabled: Boolean = false
}
