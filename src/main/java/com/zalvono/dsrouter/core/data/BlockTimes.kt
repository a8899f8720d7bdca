/*
 * Gson-mapped block window whose start and end are each a clock value plus a weekday, all zero
 * until deserialized.
 */
package com.zalvono.dsrouter.core.data

import com.google.gson.annotations.SerializedName

class BlockTimes {
    @SerializedName("begin_clock")
    var beginClock = 0

    @SerializedName("begin_weekday")
    var beginWeekday = 0

    @SerializedName("end_clock")
    var endClock = 0

    @SerializedName("end_weekday")
    var endWeekday = 0
}
