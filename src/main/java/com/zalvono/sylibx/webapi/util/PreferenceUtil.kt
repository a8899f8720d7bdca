package com.zalvono.sylibx.webapi.util

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Util class of web API Shared Preferences
 *
 * Ex: for cookie
 */
object PreferenceUtil {

    // Deletes every cookie preferences file on the IO dispatcher;
    // will not call 'removeAll' for removing all entry within.
    fun removeAllCookiesFile(context: Context) {
        // Names are read on the caller's thread; only the file deletion runs on IO.
        val cookieNameList = CookieUtil.getAllCookieName(context)
        GlobalScope.launch(Dispatchers.IO) {
            for (name in cookieNameList) {
                // Each file is deleted on its own, so one failure does not stop the remaining
                // deletions.
                try {
                    deletePrefsFile(context, name)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun deletePrefsFile(context: Context, name: String): Boolean {
        return context.deleteSharedPreferences(name)
    }
}
