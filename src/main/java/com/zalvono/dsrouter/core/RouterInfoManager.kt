/*
 * Keeps one RouterInfo in a Preferences DataStore as a JSON string under the key "data", and moves
 * values over from an older SharedPreferences file on first access. The routerInfo property loads
 * lazily through loadData and caches the result. Setting it updates the cache and writes at once.
 * init must be called with a Context before any read, write or clear, because every store access
 * goes through applicationContext.
 */
package com.zalvono.dsrouter.core

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zalvono.dsrouter.core.data.RouterInfo
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import java.io.IOException

object RouterInfoManager {
    private const val PREF_NAME = "RouterPref"
    private const val OLD_PREF_NAME = "router_info"
    /**
     * Tells whether cachedRouterInfo matches stored data; clear resets it so the next read goes
     * back to the store.
     */
    private var isLoaded = false

    /**
     * Use Preferences DataStore to store and manage app data.
     * Use 'by preferencesDataStore' to make this singleton pattern easier.
     */
    private val routerDataStoreDelegate = preferencesDataStore(
        name = PREF_NAME,
        produceMigrations = { context ->
            // Since we're migrating from SharedPreferences, add a migration based on the
            // SharedPreferences name
            listOf(SharedPreferencesMigration(context, OLD_PREF_NAME))
        }
    )

    private val Context.routerDataStore: DataStore<Preferences> by routerDataStoreDelegate

    private lateinit var applicationContext: Context

    private var cachedRouterInfo = RouterInfo()
    var routerInfo: RouterInfo
        get() {
            // The first read blocks on loadData; later reads return the cache until clear is
            // called.
            if (!isLoaded) {
                cachedRouterInfo = loadData()
                isLoaded = true
            }
            return cachedRouterInfo
        }
        set(value) {
            cachedRouterInfo = value
            isLoaded = true
            saveData(cachedRouterInfo)
        }

    fun init(applicationContext: Context) {
        this.applicationContext = applicationContext
    }

    fun clear() {
        isLoaded = false
        // Overwrites the key with an empty string instead of removing it.
        saveToPreferences("")
    }

    fun loadData(): RouterInfo {
        val dataKey = stringPreferencesKey("data")
        // runBlocking makes the read block the calling thread until the first snapshot arrives.
        return runBlocking {
            applicationContext.routerDataStore.data
                .catch { exception ->
                    // dataStore.data throws an IOException when an error is encountered reading data
                    if (exception is IOException) {
                        // Reading preferences failed
                        Log.e("loadFromPreferences", "Error reading preferences datastore.", exception)
                        exception.printStackTrace()
                        // A read IOException is logged and replaced by empty preferences, so the
                        // key lookup gives null; other exceptions are rethrown.
                        emit(emptyPreferences())
                    } else {
                        throw exception
                    }
                }
                .first()
                .toPreferences()[dataKey]
        }.let {
            try {
                Gson().fromJson(it, RouterInfo::class.java)!!
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                // Malformed JSON is reported to callers as IllegalStateException.
                throw IllegalStateException()
            }
        }
    }

    private fun saveData(routerInfo: RouterInfo) {
        saveToPreferences(Gson().toJson(routerInfo))
    }

    private fun saveToPreferences(dataString: String) {
        // Blocks until DataStore has committed the edit.
        runBlocking {
            applicationContext.routerDataStore.edit { settings ->
                settings[stringPreferencesKey("data")] = dataString
            }
        }
    }

}
