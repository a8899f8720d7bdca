package com.zalvono.dsrouter.core.util

import com.zalvono.dsrouter.util.AppUtil

/**
 * Leaving the current router from the core screens; the app's AppUtil does the work.
 */
object LogoutUtil {
    @JvmStatic
    fun reLogin() {
        AppUtil.reLogin()
    }

    @JvmStatic
    fun logout(clearCache: Boolean) {
        AppUtil.logout(clearCache)
    }
}
