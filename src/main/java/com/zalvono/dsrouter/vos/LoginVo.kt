/*
 * Holds two nullable strings, sid and did, and an is_portal_port flag.
 */
package com.zalvono.dsrouter.vos

import com.google.gson.annotations.SerializedName

class LoginVo(
    val sid: String? = null,
    @SerializedName("is_portal_port")
    val isPortalPort: Boolean = false,
    val did: String? = null
)
