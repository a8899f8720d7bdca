/*
 * Three flags, each false unless set, that Gson reads and writes under snake_case keys ending in
 * auto_fw_rules.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class FirewallForwardConfVo (
    @SerializedName("dmz_auto_fw_rules")
    var dmzAutoFwRules: Boolean = false,

    @SerializedName("pf_auto_fw_rules")
    var pfAutoFwRules: Boolean = false,

    @SerializedName("upnp_auto_fw_rules")
    var upnpAutoFwRules: Boolean = false
)
