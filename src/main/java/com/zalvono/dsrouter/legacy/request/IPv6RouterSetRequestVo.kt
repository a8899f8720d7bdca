/*
 * Compound sub-request with a type string and a config object nested under its own JSON key,
 * holding the wan value.
 */
package com.zalvono.dsrouter.legacy.request

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo
import java.io.Serializable

class IPv6RouterSetRequestVo(
        api: String, method: String, version: Int,
        val type: String,
        val config: ConfigBean
) : CompoundRequestVo(api, method, version) {

    class ConfigBean(val wan: String) : Serializable
}
