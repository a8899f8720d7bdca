/*
 * Maps JSON config_groups to a list of groups, each pairing a numeric group id with its device
 * strings.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class SafeAccessDevicesVo(
        @SerializedName("config_groups") val configGroups: List<ConfigGroup>
) {
    data class ConfigGroup(
            @SerializedName("config_group_id") var configGroupId: Int,
            val devices: List<String>)
}
