/*
 * Keeps an in-memory table of web APIs keyed by name. The table is seeded with the API info entry
 * so that the API list itself can be queried. get throws IOException for unknown names, and
 * support turns that into false. putAll replaces the table but keeps the seed entry.
 */
package com.zalvono.sylibx.webapi.api

import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.webapi.api.WebApiDefine.SYNO_API_INFO
import java.io.IOException

class WebApiInfo {
    internal val map: MutableMap<String, ApiVo> by lazy {
        hashMapOf(
            SYNO_API_INFO to ApiVo(1, 1, "query.cgi")
        )
    }

    operator fun get(name: String): ApiVo {
        return map[name] ?: throw IOException("Unsupported API: $name")
    }

    fun support(name: String, version: Int): Boolean {
        return try {
            get(name).maxVersion >= version
        } catch (e: Exception) {
            // An unknown name, or any other exception from get, means unsupported.
            false
        }
    }

    fun has(name: String): Boolean {
        return map.containsKey(name)
    }

    fun putAll(newMap: Map<String, ApiVo>) {
        map.clear()
        // The API info entry is always kept available
        map += mutableMapOf(
                SYNO_API_INFO to ApiVo(1, 1, "query.cgi")
        )
        try {
            // Entries in newMap replace the seed entry when they use the same key.
            map.putAll(newMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
