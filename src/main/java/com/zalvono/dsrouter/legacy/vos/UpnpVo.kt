/*
 * UPnP settings from JSON; enabled keeps its key, the others use snake_case names.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class UpnpVo
(val enabled: Boolean,
 @field:SerializedName("lease_file") var leaseFile: Boolean,
 @field:SerializedName("server_interface") var serverInterface: String)
