/*
 * Carries QoS switch values in a request, with api, method and version handed to
 * CompoundRequestVo; the unannotated enable keeps its own name as key.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class QOSRequestVo(
        api: String,
        method: String,
        version: Int,
        var enable: Boolean,
        @field:SerializedName("local_device_auto_enable") var localDeviceAutoEnable: Boolean,
        @field:SerializedName("guest_device_auto_enable") var guestDeviceAutoEnable: Boolean
) : CompoundRequestVo(api, method, version)
