/*
 * Keeps a table that maps web API names to their version range and path, answers ApiRetriever
 * lookups from it, and stores it in private SharedPreferences. The table starts holding only
 * SYNO_API_INFO. A putAll call or a successful load replaces the whole table, and get, support,
 * has and retrieve then read that content. save writes the table as JSON, and load reads back only
 * what an earlier save stored.
 */
package com.zalvono.dsrouter.legacy.net

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.sylib.syapi.webapi.net.Api
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import java.io.IOException

class WebApiInfo : ApiRetriever {
    private val map: MutableMap<String, Api> by lazy {
        hashMapOf(
            WebApiDefine.SYNO_API_INFO to Api(1, 1, "query.cgi")
        )
    }

    @Deprecated("prevent to use this")
    fun getAllMap(): Map<String, ApiVo> {
        val vos = HashMap<String, ApiVo>()
        for ((key, value) in map) {
            vos[key] = ApiVo(value.maxVersion, value.minVersion, value.path)
        }
        return vos
    }

    /**
     * Any name that is not in the map throws IOException, including every name dropped by the last
     * putAll or load.
     */
    operator fun get(name: String): Api {
        return this.map[name] ?: throw IOException("Unsupported API: $name")
    }

    /**
     * This only compares version against maxVersion, with no check on minVersion. For example,
     * maxVersion 3 gives true for versions 1 through 3 and false for 4. An unknown name is caught
     * and yields false.
     */
    fun support(name: String, version: Int): Boolean {
        try {
            val api = this[name]
            if (api.maxVersion >= version) {
                return true
            }
        } catch (e: Exception) {
        }

        return false
    }

    fun has(name: String): Boolean {
        return this.map.containsKey(name)
    }

    fun putAll(all: Map<String, Api>) {
        // Because the map is cleared first, the SYNO_API_INFO seed disappears unless all contains
        // it.
        this.map.clear()
        for ((key, value) in all) {
            this.map[key] = Api(value.maxVersion, value.minVersion, value.path)
        }
    }

    override fun retrieve(s: String): Api {
        return this[s]
    }

    fun save(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putString(WEBAPI_DATA, Gson().toJson(this.map))
            .apply()
    }

    fun load(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val info = prefs.getString(WEBAPI_DATA, null)
        // An absent or empty stored string leaves the current map unchanged.
        if (!TextUtils.isEmpty(info)) {
            val loaded = Gson()
                .fromJson<Map<String, Api>>(
                    info,
                    object : TypeToken<Map<String, Api>>() {
                    }.type
                )
            if (loaded != null) {
                this.map.clear()
                this.map.putAll(loaded)
            }
        }
    }

    companion object {
        private const val PREF_NAME = "webapi_pref"
        private const val WEBAPI_DATA = "webapi_data"
    }
}
