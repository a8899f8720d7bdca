/*
 * Persists OkHttp cookies for PersistentCookieJar in a private SharedPreferences file, with one
 * entry per cookie keyed domain|path|name. Each value is the SerializableCookie hex encoding
 * passed through KsHelper encryption. saveAll writes only persistent cookies, and loadAll decrypts
 * and decodes each entry, skipping those that fail. KsHelper must be initialised before
 * construction, or the init block throws.
 */
package com.zalvono.sylibx.webapi

import android.content.Context
import android.content.SharedPreferences
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import com.franmontiel.persistentcookiejar.persistence.SerializableCookie
import com.zalvono.sylib.security.KsHelper
import com.zalvono.sylib.security.data.KsCipherData
import okhttp3.Cookie

/**
 * CookiePersistor that stores the persistent cookies encrypted in shared preferences.
 */
class EncryptedSharedPrefsCookiePersistor @JvmOverloads constructor(
    context: Context,
    private val mPreferenceName: String = DEFAULT_NAME
) :
    CookiePersistor {

    private val mContext: Context
    /**
     * Opened lazily on first use under the name given at construction; ConnectionManager passes
     * its per-account cookie name.
     */
    private val mSharedPreferences: SharedPreferences by lazy {
        mContext.getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE)
    }
    private val mKsHelper: KsHelper

    companion object {
        const val DEFAULT_NAME = "DefaultEncryptedCookiePersistence"

        /**
         * Domain, path and name identify a cookie, so saving one with the same three overwrites
         * the earlier entry, and removeAll can find it without loading anything.
         */
        fun createCookieKey(cookie: Cookie): String {
            return cookie.domain +
                    "|" +
                    cookie.path +
                    "|" +
                    cookie.name
        }
    }

    init {
        mContext = context.applicationContext
        mKsHelper = KsHelper.get(mContext) ?: throw RuntimeException("Please init KsHelper before EncryptedSharedPrefsCookiePersistor")
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        val prefsWriter: SharedPreferences.Editor = mSharedPreferences.edit()
        for (cookie in cookies) {
            if (cookie.persistent) {
                val cookieEncoded = SerializableCookie().encode(cookie)
                // When encryption returns null, the encoded cookie is stored as it is.
                val encryptedCookieEncoded = mKsHelper.encrypt(cookieEncoded)?.encoded ?: cookieEncoded
                prefsWriter
                    .putString(
                        createCookieKey(cookie),
                        encryptedCookieEncoded
                    )
            }
        }
        prefsWriter.apply()
    }

    override fun loadAll(): List<Cookie> {
        val cookies = ArrayList<Cookie>()
        for (entry in mSharedPreferences.all.entries) {
            // Decrypt value before decoding
            val encryptedCookieEncoded = entry.value as String
            // Entries whose decryption returns null are skipped rather than failing the whole
            // load.
            val cookieEncodedBytes = mKsHelper.decryptAsString(KsCipherData.fromEncoded(encryptedCookieEncoded)) ?: continue
            // Pad an odd-length hex string with a leading zero before decoding
            val cookieEncoded = if (cookieEncodedBytes.length % 2 != 0) {
                "0$cookieEncodedBytes"
            } else {
                cookieEncodedBytes
            }

            // SerializableCookie.decode returns null for unreadable data, which is dropped.
            val cookie = SerializableCookie().decode(cookieEncoded)
            if (cookie != null) {
                cookies.add(cookie)
            }
        }
        return cookies
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val prefsWriter = mSharedPreferences.edit()
        for (cookie in cookies) {
            prefsWriter.remove(createCookieKey(cookie))
        }
        prefsWriter.apply()
    }

    override fun clear() {
        // Empties the whole preference file named at construction.
        mSharedPreferences.edit().clear().apply()
    }
}
