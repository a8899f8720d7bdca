/*
 * Application subclass whose onCreate publishes the application context through a static, then
 * runs setup and migration calls on other singletons in a fixed order.
 */
package com.zalvono.dsrouter

import android.content.Context
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.sylib.application.FgBgApplication
import com.zalvono.sylib.security.KeyStoreHelper
import com.zalvono.sylib.syhttp3.SyHttpClient

/**
 * The application: sets up the singletons that the rest of the app reads without setting up.
 */
class App : FgBgApplication() {
    override fun onCreate() {
        super.onCreate()
        // Set first, so App.context is already assigned while the calls below run; reading it
        // before this throws, because it is lateinit.
        context = applicationContext
        KeyStoreHelper.get(this)
        SyHttpClient.setContext(this)
        CoreModule.init(this)
        RouterInfoManager.init(this)
        ConnectionManager.cookieMigrate(this)
        HistoryManager.checkMigrateVersion()
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
    }
}
