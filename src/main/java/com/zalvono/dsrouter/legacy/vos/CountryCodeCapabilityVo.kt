/*
 * Parses country code pairs through Gson and rebuilds them as a WifiCountryCodeList.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class CountryCodeCapabilityVo (
        @SerializedName("country_codes")
        private var countryCodes: List<List<String>>
){
    fun toOldCountryCodeList() : WifiCountryCodeList {
        val result = WifiCountryCodeList()
        result.list = ArrayList()
        countryCodes.forEach {
            // Each inner list needs at least two entries; [a, b] becomes [b, a], and any extra
            // entries are dropped.
            result.list.add(listOf(it[1], it[0]))
        }
        return result
    }
}
