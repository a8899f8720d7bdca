package com.zalvono.dsrouter.wifi

object WiFiNetworkUtil {
    fun getFirstUnusedNetworkByLan(indexList: List<String>?, lanList: List<WiFiNetwork.Lan>): String? {
        return getFirstUnusedNetwork(indexList, lanList.map { it.id })
    }

    fun getFirstUnusedNetwork(indexList: List<String>?, usedList: List<String>?): String? {
        // A null used list returns null too; an empty one leaves every index unused.
        if (indexList.isNullOrEmpty() || usedList == null) {
            return null
        }

        for (index in indexList) {
            if (!usedList.contains(index)) {
                return index
            }
        }

        return null
    }

    /* VLAN ID is range from 1 to 4094 */
    fun getFirstUnusedVlanId(usedList: List<Int>?): Int? {
        // A null list gives null. An empty list gives 1.
        if (usedList == null) return null

        /* Start from 1 (not 0). VLAN ID should be ranged from 1 to 4094, but here for simplicity, check up to 4095 */
        for (i in 1..4095) {
            if (i !in usedList) {
                return i
            }
        }

        // Reached only when all of 1 to 4095 are used.
        return null
    }
}
