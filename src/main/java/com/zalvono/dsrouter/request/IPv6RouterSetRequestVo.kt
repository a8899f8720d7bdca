/*
 * Request payload that adds a type and a nested Serializable config holding one wan string to
 * CompoundRequestVo's api, method and version.
 */
package com.zalvono.dsrouter.request

import com.zalvono.dsrouter.vos.CompoundRequestVo

import java.io.Serializable

class IPv6RouterSetRequestVo(
        api: String,
        method: String,
        version: Int,
        val type: String,
        val config: ConfigBean
) : CompoundRequestVo(api, method, version) {
    class ConfigBean(val wan: String) : Serializable
}
