/*
 * Immutable fields; Gson renames only isEnabled and isDefaultGateway, while port and status keep
 * their names.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

class MapeVo (
    @SerializedName("enabled")
    val isEnabled: Boolean,

    @SerializedName("is_default_gateway")
    val isDefaultGateway: Boolean,

    val port: Int,
    val status: String
)
