/*
 * Compound sub-request carrying a domain list, which can be replaced after construction.
 */
package com.zalvono.dsrouter.legacy.request

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo

class EntityRequestVo(api: String, method: String, version: Int, var domain: List<String>) :
        CompoundRequestVo(api, method, version)
