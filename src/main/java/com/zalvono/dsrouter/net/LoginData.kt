/*
 * Holds one set of router login values and keeps them in a private SharedPreferences file. The
 * password and session id go through the KeyStoreHelper cipher when stored and when read back.
 * save writes the current fields, load overwrites the fields from storage, and clear blanks both
 * the object and the file. Only address, url, account, password, session id and the certificate
 * flag are stored, so isAutoLogin and isHttps keep whatever value the instance already had.
 */
package com.zalvono.dsrouter.net

import android.content.Context
import android.text.TextUtils
import com.zalvono.dsrouter.App
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.security.KeyStoreHelper
import com.zalvono.sylib.security.data.CipherData
import java.net.MalformedURLException
import java.net.URL

class LoginData @JvmOverloads constructor(
        var address: String = "",
        url: URL? = null,
        var account: String = "",
        var password: String = "",
        var isVerifyCertificate: Boolean = false,
        var isAutoLogin: Boolean = false,
        var isHttps: Boolean = false,
        var sessionId: String = "") {

    /**
     * Each assignment runs the URL through SynoURL.convertIPv4MappingUrl, and null stays null. The
     * constructor argument is stored by the initializer, so it does not pass through this setter.
     */
    var url: URL? = url
        set(url) = run { field = url?.let { SynoURL.convertIPv4MappingUrl(it) } }


    fun save(): LoginData {
        val editor = App.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        // A null url is written as an empty string, which load later cannot parse back into a URL.
        editor.putString(ADDRESS, address)
                .putString(URL, url?.toExternalForm() ?: "")
                .putString(ACCOUNT, account)
                .putString(PASSWORD, encrypt(password))
                .putString(SESSION_ID, encrypt(sessionId))
                .putBoolean(VERIFY_CERTIFICATE, isVerifyCertificate)
                .apply()
        return this
    }

    fun load(): LoginData {
        val preferences = App.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        address = preferences.getString(ADDRESS, "") ?: ""
        try {
            // An empty or broken stored url makes URL() throw, and url then keeps the value it
            // held before load.
            url = URL(preferences.getString(URL, ""))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        account = preferences.getString(ACCOUNT, "") ?: ""
        // A null result from decrypt becomes an empty string, so password and sessionId are never
        // null after load.
        password = decrypt(preferences.getString(PASSWORD, "") ?: "") ?: ""
        sessionId = decrypt(preferences.getString(SESSION_ID, "") ?: "") ?: ""
        isVerifyCertificate = preferences.getBoolean(VERIFY_CERTIFICATE, false)

        return this
    }

    fun clear() {
        address = ""
        url = null
        account = ""
        password = ""
        sessionId = ""
        isVerifyCertificate = false
        Companion.clear()
    }

    override fun toString(): String {
        return "webapi/$address/${url?.toExternalForm()}/$account/$password"
    }

    companion object {
        private const val PREF_NAME = "login_data"
        private const val ADDRESS = "user_input"
        private const val URL = "url"
        private const val ACCOUNT = "account"
        private const val PASSWORD = "password"
        private const val SESSION_ID = "sessionId"
        private const val VERIFY_CERTIFICATE = "verify_certificate"

        private fun encrypt(plainText: String): String {
            // Empty input is stored as empty rather than encrypted. If the cipher returns null,
            // the plain text is stored as-is.
            if (TextUtils.isEmpty(plainText)) {
                return ""
            }
            val enc = KeyStoreHelper.get(App.context).encrypt(plainText)
            return enc?.encoded ?: plainText
        }

        private fun decrypt(encrypted: String): String? {
            return KeyStoreHelper.get(App.context).decryptAsString(CipherData.fromEncoded(encrypted), encrypted)
        }


        fun clear() {
            App.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
