/*
 * Body of a V2 mesh setup request. Gson sends wpsApPin as wps_ap_pin, and the optional fields
 * default to null.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class MeshSetupV2RequestVo(val name: String,
                           val bssid: String? = null,
                           @SerializedName("wps_ap_pin")
                           val wpsApPin: String? = null,
                           val serial: String? = null)
