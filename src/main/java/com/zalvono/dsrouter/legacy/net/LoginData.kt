/*
 * Holds one login profile and persists it to a private SharedPreferences file, with the password
 * and session ID stored as KeyStoreHelper-encrypted strings. Callers build an instance, then call
 * save() to write it or load() to overwrite its fields from storage. clear() resets the fields and
 * wipes the whole file. The password and sessionId getters return the plain value when one is set
 * and otherwise decrypt the stored ciphertext, so a loaded instance yields usable values directly.
 * The application Context is fetched from CoreModule on every access.
 */
package com.zalvono.dsrouter.legacy.net

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.security.KeyStoreHelper
import com.zalvono.sylib.security.data.CipherData
import java.net.MalformedURLException
import java.net.URL

class LoginData @JvmOverloads constructor(address: String = "", url: URL? = null, account: String = "",
                                          _password: String = "", isVerifyCertificate: Boolean = false,
                                          isAutoLogin: Boolean = false, isHttps: Boolean = false, _sessionId: String = "") {
    var address: String
    /**
     * The initializer writes the backing field directly, so a URL passed to the constructor is
     * kept as given. Only later assignments, including the one in load(), go through
     * convertIPv4MappingUrl.
     */
    var url: URL? = url
        // Normalizes IPv4-mapped addresses before storing the URL
        set(value) {
            field = if (value != null) SynoURL.convertIPv4MappingUrl(value) else null
        }
    var account: String
    private var passwordEncrypted: String
    private var sessionIdEncrypted: String
    var isVerifyCertificate: Boolean
    var isAutoLogin: Boolean
    var isHttps: Boolean
    var password: String = ""
        get() {
            // A non-empty plain value wins. The ciphertext read by load() is only decrypted when
            // the plain value is empty, and a null decrypt result becomes an empty string.
            return if (field.isEmpty()) decrypt(passwordEncrypted) ?: "" else field
        }
    var sessionId: String = ""
        get() {
            return if (field.isEmpty()) decrypt(sessionIdEncrypted) ?: "" else field
        }

    fun save(): LoginData {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The password and session ID pass through encrypt(), which keeps empty values empty.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(ADDRESS, address)
                .putString(URL, if (url?.toExternalForm().isNullOrEmpty()) "" else url!!.toExternalForm())
                .putString(ACCOUNT, account)
                .putString(PASSWORD, encrypt(password))
                .putString(SESSION_ID, encrypt(sessionId))
                .putBoolean(VERIFY_CERTIFICATE, isVerifyCertificate)
                .putBoolean(IS_HTTPS, isHttps)
                .apply()
        return this
    }

    fun load(): LoginData {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        address = sharedPreferences.getString(ADDRESS, "") ?: ""
        try {
            // An empty or unparsable stored value throws MalformedURLException here, which leaves
            // url at its previous value.
            url = URL(sharedPreferences.getString(URL, ""))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        account = sharedPreferences.getString(ACCOUNT, "") ?: ""
        passwordEncrypted = sharedPreferences.getString(PASSWORD, "") ?: ""
        sessionIdEncrypted = sharedPreferences.getString(SESSION_ID, "") ?: ""
        isVerifyCertificate = sharedPreferences.getBoolean(VERIFY_CERTIFICATE, false)
        isHttps = sharedPreferences.getBoolean(IS_HTTPS, false)
        return this
    }

    fun clear() {
        address = ""
        url = null
        account = ""
        password = ""
        passwordEncrypted = ""
        sessionId = ""
        sessionIdEncrypted = ""
        isVerifyCertificate = false
        LoginData.clear()
    }

    override fun toString(): String {
        return "webapi/" + address + "/" + url?.toExternalForm() + "/" + account + "/" + password
    }

    companion object {
        private const val PREF_NAME = "login_data"
        private const val ADDRESS = "user_input"
        private const val URL = "url"
        private const val ACCOUNT = "account"
        private const val PASSWORD = "password"
        private const val SESSION_ID = "sessionId"
        private const val VERIFY_CERTIFICATE = "verify_certificate"
        private const val IS_HTTPS = "is_https"

        private fun decrypt(input: String): String? {
            return KeyStoreHelper.get(context).decryptAsString(CipherData.fromEncoded(input), input)
        }

        private fun encrypt(input: String): String {
            if (TextUtils.isEmpty(input)) return ""
            val output = KeyStoreHelper.get(context).encrypt(input)
            // If encryption yields no output or no encoded form, the input is returned unchanged.
            return if (output != null && output.encoded != null) {
                output.encoded
            } else input
        }

        fun clear() {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        }

        private val context: Context
            get() = CoreModule.applicationContext
    }

    /**
     * Runs after the property initializers, so the encrypted fields start empty. The password and
     * session ID hold the plain constructor values until load() supplies ciphertext.
     */
    init {
        this.address = address
        this.account = account
        passwordEncrypted = ""
        this.password = _password
        sessionIdEncrypted = ""
        this.sessionId = _sessionId
        this.isVerifyCertificate = isVerifyCertificate
        this.isAutoLogin = isAutoLogin
        this.isHttps = isHttps
    }
}
