/*
 * Implements OkHttp's Dns by resolving the host with InetAddress.getAllByName and reordering the
 * results so that the address family ResolveCache recorded as last used for that host comes first.
 * Empty hostnames and any resolution failure go to Dns.SYSTEM instead.
 */
package com.zalvono.sylib.syhttp3.domainintercepter

import android.content.Context
import android.text.TextUtils
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

class CustomDns(private val applicationContext: Context) : Dns {

    override fun lookup(hostname: String): List<InetAddress> {

        // An empty hostname skips the ResolveCache lookup and is passed straight to the system
        // resolver.
        if (TextUtils.isEmpty(hostname)) {
            return Dns.SYSTEM.lookup(hostname)
        }
        return try {
            getInetAddressList(hostname)
        } catch (e: Exception) {
            // Any exception, including UnknownHostException from getAllByName, is retried once
            // with the system resolver, which may throw in turn.
            Dns.SYSTEM.lookup(hostname)
        }
    }

    @Throws(UnknownHostException::class)
    private fun getInetAddressList(hostname: String): List<InetAddress> {
        val allAddresses = InetAddress.getAllByName(hostname)
        val ipAddressList = mutableListOf<InetAddress>()
        // Each preferred address is inserted at index 0, so the preferred family ends up in
        // reverse order. For example, [v4a, v6x, v4b] with IPV4 last used becomes [v4b, v4a, v6x].
        // Any type other than IPV4 puts IPv6 first.
        if (ResolveCache.getLastUsedIPAddressType(
                applicationContext,
                hostname
            ) == ResolveCache.IPAddressType.IPV4
        ) {
            allAddresses.forEach {
                if (it is Inet4Address) {
                    // put ipv4 addresses first when ipv4 was used last time
                    ipAddressList.add(0, it)
                } else {
                    ipAddressList.add(it)
                }
            }
        } else {
            allAddresses.forEach {
                if (it is Inet6Address) {
                    ipAddressList.add(0, it)
                } else {
                    ipAddressList.add(it)
                }
            }
        }
        return ipAddressList
    }
}
