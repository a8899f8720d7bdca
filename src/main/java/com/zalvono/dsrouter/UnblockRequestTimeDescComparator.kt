package com.zalvono.dsrouter

import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo
import java.util.Comparator

/**
 * Orders unblock requests newest first by comparing the second request's time to the first's, so
 * larger times sort earlier.
 */
class UnblockRequestTimeDescComparator : Comparator<SafeAccessUnblockRequestListVo.Request> {
    override fun compare(
        o1: SafeAccessUnblockRequestListVo.Request,
        o2: SafeAccessUnblockRequestListVo.Request
    ): Int {
        return o2.getTime().compareTo(o1.getTime())
    }
}
