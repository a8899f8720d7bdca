package com.zalvono.sylib.syhttp3.domainintercepter

import android.content.Context

/**
 * Which address family was used last for a host, kept in shared preferences (host name -> type name).
 */
object ResolveCache {

    enum class IPAddressType { IPV4, IPV6 }

    private const val PREFS_NAME = "resolve_cache"

    /**
     * The stored text must be a constant name such as "IPV6", or valueOf throws
     * IllegalArgumentException. A host with no entry gives null.
     */
    fun getLastUsedIPAddressType(context: Context, hostname: String): IPAddressType? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(hostname, null)
            ?.let { IPAddressType.valueOf(it) }
}
