/*
 * Holds one flag, read from unblock_request_enabled, defaulting to false.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class SafeAccessUnblockRequestSettingVo {
    @SerializedName("unblock_request_enabled") val isUnblockRequestEnabled = false
}
