/*
 * Gives each server URL and account pair a stable SharedPreferences file name for its cookies,
 * recorded in a private index file named cookies. The index maps a URL-encoded id to "cookie-"
 * plus the SHA-1 hex of that id; the entry is created on first request and reused afterward.
 * removeCookie clears the named file and drops its index entry, and getAllCookieName returns every
 * name recorded in the index.
 */
package com.zalvono.sylibx.webapi.util

import android.content.Context

import java.net.URLEncoder
import java.security.MessageDigest

import okhttp3.HttpUrl

object CookieUtil {
    private const val FILE_NAME = "cookies"

    private fun getId(url: String, account: String): String {
        val encodeUrl = URLEncoder.encode(url, "UTF-8")
        val encodeAccount = URLEncoder.encode(account, "UTF-8")
        return "cookie-$encodeUrl-$encodeAccount"
    }

    fun getCookieName(baseUrl: HttpUrl, account: String, context: Context): String {
        // Blank accounts share one fixed name that is never written to the index, so removeCookie
        // and getAllCookieName never see it.
        if (account.isBlank()) {
            return "cookie-tmp"
        }
        // removeCookie takes the URL as a plain string, which must equal this HttpUrl.toString()
        // for the same id to be found.
        return getCookieNameInternal(baseUrl.toString(), account, context)
    }

    private fun getCookieNameInternal(url: String, account: String, context: Context): String {
        val sp = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val id = getId(url, account)
        sp.getString(id, null)?.let {
            return it
        }
        // hash id with SHA-1
        val messageDigest = MessageDigest.getInstance("SHA-1")
        // String.toByteArray encodes as UTF-8, and the 20-byte digest becomes 40 lowercase hex
        // characters.
        val idBytes = messageDigest.digest(id.toByteArray())
        val hashedId = idBytes.toHexString()
        val cookieName = String.format("cookie-%s", hashedId)
        // apply writes to disk asynchronously, but the in-memory map updates at once, so a repeat
        // call reads back this stored name.
        sp.edit().putString(id, cookieName).apply()
        return cookieName
    }

    fun removeCookie(context: Context, url: String, account: String) {
        val sp = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val id = getId(url, account)
        sp.getString(id, null)?.let { cookieName ->
            context.getSharedPreferences(cookieName, Context.MODE_PRIVATE).edit().clear().apply()
            if (sp.contains(id)) {
                sp.edit().remove(id).apply()
            }
        }
    }

    fun getAllCookieName(context: Context): List<String> {
        val allAccounts = mutableListOf<String>()
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).all.forEach {
            // The values collected here are cookie file names, not the account strings.
            allAccounts.add(it.value.toString())
        }
        return allAccounts
    }

    private fun ByteArray.toHexString() = joinToString("") { "%02x".format(it) }
}
