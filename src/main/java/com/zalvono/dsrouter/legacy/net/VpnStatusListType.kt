/*
 * Subclassing TypeToken keeps the List<VPNStatusVo> element type at runtime, so Gson can parse a
 * JSON array into that list.
 */
package com.zalvono.dsrouter.legacy.net

import com.google.gson.reflect.TypeToken
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo

class VpnStatusListType internal constructor() : TypeToken<List<VPNStatusVo>>()
