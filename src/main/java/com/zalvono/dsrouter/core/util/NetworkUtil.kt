package com.zalvono.dsrouter.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {
    /**
     * Offline when there is no active network or the active one has no internet capability.
     */
    @JvmStatic
    fun isNetworkOffline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        // A null capabilities result, as for a null activeNetwork, fails the != true test and so
        // counts as offline.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true
    }
}
