/*
 * Carries one country code, which Gson reads and writes under the key country_code.
 */
package com.zalvono.dsrouter.legacy.vos

import com.google.gson.annotations.SerializedName

data class CountryCodeSettingVo (
    @SerializedName("country_code")
    var countryCode: String
)
