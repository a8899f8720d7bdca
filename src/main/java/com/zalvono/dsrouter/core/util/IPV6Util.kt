package com.zalvono.dsrouter.core.util

import kotlin.jvm.JvmStatic

object IPV6Util{

    @JvmStatic
    fun convertV6LinkLocalToMac(ipv6Addr: String): String {
        // To convert based on EUI-64.
        // 1. Check it is IPv6 link-local address
        // 2. 48bit mac address -> 24bit manufacturer portion + 24bit device serial number
        // 3. Invert the 7th bit of mac address, insert fffe in middle of address, then it will
        // be the interface id of the IPv6 address
        // 4.The MAC address can be calculated by inverting the 7th bit, and removing the fffe
        // from the middle of the address
        if (!IPUtil.checkIPV6LinkLocal(ipv6Addr)) {
            throw IllegalArgumentException("Not a IPv6 link-local address")
        }
        // IPv6 link local address is 'fe80::interface-id'; the interface id is the last four
        // groups, however much of the address "::" shortens.
        val address1 = ipv6Addr.split(":").takeLast(4)
        // EUI-64 places the first two MAC bytes in the first group, the third byte in the high
        // half of the second group, the last three bytes across the third and fourth groups, and
        // fffe in between. XOR with 0x02 flips the universal/local bit back.
        val b1 = hexToInt(address1[0]) and 0xff00 shr 8 xor 0x02
        val b2 = hexToInt(address1[0]) and 0xff
        val b3 = hexToInt(address1[1]) and 0xff00 shr 8
        val b4 = hexToInt(address1[2]) and 0xff
        val b5 = hexToInt(address1[3]) and 0xff00 shr 8
        val b6 = hexToInt(address1[3]) and 0xff
        return String.format("%02x:%02x:%02x:%02x:%02x:%02x", b1, b2, b3, b4, b5, b6)
    }
    /**
     * A null or empty group reads as 0, and a group that is not hex throws NumberFormatException.
     */
    private fun hexToInt(str: String?): Int {
        return if (!str.isNullOrEmpty()) {
            str.toInt(16)
        } else 0
    }
}
