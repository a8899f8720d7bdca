/*
 * Mutable, serializable guest Wi-Fi settings: two access flags, a countdown type and value, and
 * time-left and schedule strings, all with defaults.
 */
package com.zalvono.dsrouter.legacy.data

import java.io.Serializable

data class WifiGuestConfig(
    var isAllowAccessLan: Boolean = false,
    var isAllowAccessGuest: Boolean = false,
    var countDownType: CountDownType = CountDownType.always_open,
    var countDownValue: CountDown = CountDown.NONE,
    var countDownTimeLeft: String = "",
    var schedule: String = "",
) : Serializable
