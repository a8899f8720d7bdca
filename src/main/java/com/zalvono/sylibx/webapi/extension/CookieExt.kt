/*
 * Rebuilds an OkHttp cookie for another host, keeping its name, value, path, expiry and flags.
 */
package com.zalvono.sylibx.webapi.extension

import okhttp3.Cookie

fun Cookie.copy(host: String): Cookie {
    return Cookie.Builder()
            .apply {
                // Host-only cookies stay host-only on the new host, while the others also match
                // its subdomains.
                if (hostOnly) {
                    hostOnlyDomain(host)
                } else {
                    domain(host)
                }
            }
            .apply {
                // Session cookies get no expiry, so the copy stays non-persistent.
                if (persistent) expiresAt(expiresAt)
            }
            .name(name)
            .path(path)
            .value(value)
            .apply {
                if (secure) secure()
                if (httpOnly) httpOnly()
            }
            .build()
}
