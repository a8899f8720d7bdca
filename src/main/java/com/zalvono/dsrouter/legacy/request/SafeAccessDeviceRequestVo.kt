/*
 * Compound sub-request with one flag, sent under the key default and true unless given.
 */
package com.zalvono.dsrouter.legacy.request

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class SafeAccessDeviceRequestVo(
        api: String, method: String, version: Int,
        val default: Boolean = true
) : CompoundRequestVo(api, method, version)
