/*
 * Data class of three flags, each mapped from an *_auto_fw_rules key, all false when built without
 * arguments.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

data class FirewallForwardConfVo(
    @SerializedName("dmz_auto_fw_rules")
    var dmzAutoFwRules: Boolean = false,
    @SerializedName("pf_auto_fw_rules")
    var pfAutoFwRules: Boolean = false,
    @SerializedName("upnp_auto_fw_rules")
    var upnpAutoFwRules: Boolean = false
)
