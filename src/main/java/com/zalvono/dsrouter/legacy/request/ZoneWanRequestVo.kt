/*
 * Compound sub-request carrying a single integer, sent under the key number.
 */
package com.zalvono.dsrouter.legacy.request

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class ZoneWanRequestVo(
        api: String, method: String, version: Int,
        val number: Int
) : CompoundRequestVo(api, method, version)
