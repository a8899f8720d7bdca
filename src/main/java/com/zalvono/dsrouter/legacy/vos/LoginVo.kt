/*
 * Holds sid and did, which default to null, and isPortalPort, which defaults to false.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class LoginVo(
    val sid: String? = null,
    @SerializedName("is_portal_port") val isPortalPort: Boolean = false,
    val did: String? = null
)
