/*
 * Orders items by their id's ordinal; a non-OverviewAdapter.ActivityCardItem argument makes the
 * cast throw.
 */
package com.zalvono.dsrouter

import kotlin.comparisons.compareValues

class OverviewActivityCardComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as OverviewAdapter.ActivityCardItem).id.ordinal,
            (o2 as OverviewAdapter.ActivityCardItem).id.ordinal)
    }
}
