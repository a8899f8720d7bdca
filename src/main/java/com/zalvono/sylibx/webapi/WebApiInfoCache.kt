/*
 * Stores web API descriptor maps in a private SharedPreferences file as Gson JSON, one entry per
 * key, each stamped with its creation time. set wraps the map in a Cache and writes it
 * asynchronously with apply. get parses it back, returns null for a missing key and does not check
 * expiry, so callers must test isValid. remove drops one key and clear drops all keys.
 */
package com.zalvono.sylibx.webapi

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import java.lang.reflect.Type

object WebApiInfoCache {
    private const val PREF_NAME = "webapiInfoCache"

    /**
     * For example, an entry created at time t stays valid until t plus 86,400,000 ms.
     */
    data class Cache(
            val webApiInfo: Map<String, ApiVo> = mapOf(),
            val createdTime: Long = System.currentTimeMillis()
    ) {
        // A cached entry stays valid for one day
        val isValid: Boolean
            get() = createdTime + 24 * 60 * 60 * 1000 > System.currentTimeMillis()
    }

    /**
     * A fresh generic Type for Cache, built on each access, so Gson can restore the map values as
     * ApiVo.
     */
    private val TypeToken: Type
        get() = object : TypeToken<Cache>() {}.type

    fun get(context: Context, key: String): Cache? {
        val jsonString: String = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, null) ?: return null
        return Gson().fromJson<Cache>(jsonString, TypeToken)
    }

    operator fun set(context: Context, key: String, webApiInfo: Map<String, ApiVo>) {
        val jsonString: String = Gson().toJson(Cache(webApiInfo = webApiInfo))
        try {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, jsonString)
                    .apply()
        } catch (e: Exception) {
            e.printStackTrace()
            // The stack trace is printed and the exception is still passed on to the caller.
            throw e
        }
    }

    fun remove(context: Context, key: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply()
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
    }
}
