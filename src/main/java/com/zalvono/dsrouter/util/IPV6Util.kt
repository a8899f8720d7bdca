package com.zalvono.dsrouter.util

import com.zalvono.dsrouter.core.util.IPUtil

object IPV6Util {
    @JvmStatic
    fun convertV6LinkLocalToMac(ipv6Addr: String): String {
        // Split indexes below assume the link-local check passed; otherwise an index could be out
        // of range.
        require(IPUtil.checkIPV6LinkLocal(ipv6Addr)) { "Not a IPv6 link-local address" }
        // The last four groups are the interface id, however much of the address "::" shortens.
        val split = ipv6Addr.split(":").takeLast(4)
        // Flips the universal/local bit back, undoing EUI-64: 0x0211 gives first byte 0x00.
        val byte1 = (hexToInt(split[0]) and 0xFF00 shr 8) xor 0x02
        val byte2 = hexToInt(split[0]) and 0x00FF
        val byte3 = hexToInt(split[1]) and 0xFF00 shr 8
        // Skips the ff:fe filler bytes that EUI-64 inserts between groups 1 and 2.
        val byte4 = hexToInt(split[2]) and 0x00FF
        val byte5 = hexToInt(split[3]) and 0xFF00 shr 8
        val byte6 = hexToInt(split[3]) and 0x00FF
        return String.format("%02x:%02x:%02x:%02x:%02x:%02x", byte1, byte2, byte3, byte4, byte5, byte6)
    }

    private fun hexToInt(hex: String): Int {
        // An empty group from "::" counts as zero rather than failing to parse.
        return if (hex.isEmpty()) 0 else hex.toInt(16)
    }
}
