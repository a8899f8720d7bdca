/*
 * Sorts activity cards by the declaration order of their id enum constants, so cards follow the
 * enum's order.
 */
package com.zalvono.dsrouter

import java.util.Comparator

class ActivityCardIdComparator : Comparator<OverviewAdapter.ActivityCardItem> {
    override fun compare(o1: OverviewAdapter.ActivityCardItem, o2: OverviewAdapter.ActivityCardItem): Int {
        return o1.id.ordinal.compareTo(o2.id.ordinal)
    }
}
