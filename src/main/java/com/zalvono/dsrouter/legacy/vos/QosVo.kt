/*
 * Holds QoS state read from JSON; every property has a default, so keys absent from the payload
 * stay false or empty.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class QosVo(
        @SerializedName("enable") var isEnable: Boolean = false,
        var mode: String = "",
        @SerializedName("local_device_auto_enable") var localDeviceAutoEnable: Boolean = false,
        @SerializedName("guest_device_auto_enable") var guestDeviceAutoEnable: Boolean = false
)
