/*
 * Compound sub-request carrying a list of WiFi profiles, serialized as a JSON array under the
 * profiles key.
 */
package com.zalvono.dsrouter.legacy.request

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo

class WiFiSettingRequestVo(
        api: String, method: String, version: Int,
        val profiles: List<WiFiSettingVo.Profile>
) : CompoundRequestVo(api, method, version)
