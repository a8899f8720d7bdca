/*
 * Defaults are false, empty and 0; only wanIndex gets a renamed Gson key.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class MacCloneVo(
    var enabled: Boolean = false,
    var mac: String = "",
    @SerializedName("wan_index")
    var wanIndex: Int = 0
)
