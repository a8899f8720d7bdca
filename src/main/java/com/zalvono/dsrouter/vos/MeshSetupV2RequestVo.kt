/*
 * Request body that names a mesh node to add by name and BSSID.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

class MeshSetupV2RequestVo(
    val name: String,
    val bssid: String,
    @SerializedName("wps_ap_pin") val wpsApPin: String? = null,
    val serial: String? = null
)
