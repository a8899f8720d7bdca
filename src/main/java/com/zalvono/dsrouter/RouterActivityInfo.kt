/*
 * Holds a list of Long removal times, empty by default, and a nested card enum.
 */
package com.zalvono.dsrouter

data class RouterActivityInfo(
        val lastRemoveTime: List<Long> = emptyList()
) {
    enum class Card(val id: Int, val type: Int) {
        UPDATE_TIP(0, 1),
        QUICKCONNECT_TIP(0, 1)
    }
}
