package com.zalvono.dsrouter

import kotlin.comparisons.compareValues

class OverviewActivityCardComparator<T> : Comparator<T> {
    /**
     * Orders cards by the declaration order of their id enum; any element that is not an
     * ActivityCardItem throws ClassCastException.
     */
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as OverviewAdapter.ActivityCardItem).id.ordinal,
            (p1 as OverviewAdapter.ActivityCardItem).id.ordinal)
    }
}
