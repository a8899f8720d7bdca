package com.zalvono.dsrouter.net

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.sylib.syapi.webapi.net.Api
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever
import java.io.IOException

/**
 * Maintains the info of all available web apis.
 */
class WebApiInfo : ApiRetriever {

    /**
     * The map is seeded with the info API alone so that the first lookup can reach query.cgi and
     * fetch the rest.
     */
    private val map: MutableMap<String, Api> by lazy {
        hashMapOf(
            WebApiDefine.SYNO_API_INFO to Api(1, 1, "query.cgi")
        )
    }

    /**
     * Return Api from map. If not exist, throw IOException.
     */
    fun get(name: String): Api {
        // A name missing from the map is reported as IOException, so callers treat it like a
        // network failure.
        return map[name] ?: throw IOException("Unsupported API: $name")
    }

    /**
     * Check if [version] of [name] is supported on this device.
     *
     * @param name The api name.
     * @param version The version to check.
     *
     * @return true if API [name] with version [version] is supported, otherwise false.
     */
    fun support(name: String, version: Int): Boolean {
        // An unknown name makes get throw; this turns that into false instead of passing it on.
        return try {
            get(name).maxVersion >= version
        } catch (err: Exception) {
            // Only maxVersion is compared, so a version below minVersion still counts as
            // supported.
            false
        }
    }

    fun has(name: String): Boolean = map.containsKey(name)

    /**
     * Replace the existing apis with copies of the apis in [all].
     *
     * @param all apis data to put.
     */
    fun putAll(all: Map<String, Api>) {
        // Clearing first also drops the seeded info entry unless all carries it again.
        map.clear()
        // Each Api is rebuilt, so later edits to the caller's objects do not reach this map; note
        // the argument order of maxVersion, minVersion, path.
        all.forEach { map[it.key] = Api(it.value.maxVersion, it.value.minVersion, it.value.path) }
    }

    /**
     * This name is set by ApiRetriever, which it overrides, and must keep that spelling.
     */
    override fun retrieve(name: String): Api {
        return get(name)
    }

    /**
     * Save apis data to the sharedpreference file [PREF_NAME] with key [WEBAPI_DATA].
     *
     * @param context Used to get the sharedpreference.
     */
    fun save(context: Context) {
        // apply() writes in the background, so a load right after may not see this save.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(WEBAPI_DATA, Gson().toJson(map))
                .apply()
    }

    /**
     * Load apis data from sharedpreference file [PREF_NAME] with key [WEBAPI_DATA].
     *
     * @param context used to get the sharedpreference.
     */
    fun load(context: Context) {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(
                WEBAPI_DATA, null)
        // A missing or empty value leaves the current map, including the seed entry, unchanged.
        if (!TextUtils.isEmpty(json)) {
            // TypeToken keeps the generic type, so Gson builds Api values instead of plain maps.
            val typeOfHashMap = object : TypeToken<Map<String, Api>>() {
            }.getType()
            val gson = Gson()
            val webapi = gson.fromJson<Map<String, Api>>(json, typeOfHashMap)
            if (webapi != null) {
                // A stored map replaces everything; if it lacks the info entry, later lookups of
                // it will throw.
                map.clear()
                map.putAll(webapi)
            }
        }
    }

    companion object {
        /**
         * Renaming either key orphans data already saved on devices.
         */
        private const val PREF_NAME = "webapi_pref"
        private const val WEBAPI_DATA = "webapi_data"
    }
}
