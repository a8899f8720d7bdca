/*
 * Describes one login call to the auth endpoint, built from caller-supplied parameters, a session
 * and a client time, plus an optional one-time code. The endpoint name, method and version are
 * fixed on every instance.
 */
package com.zalvono.dsrouter.legacy.net.api

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.ParamMap
import com.zalvono.sylibx.webapi.retrofitConverter.Version

/**
 * otpCode defaults to null, so callers without a one-time code can leave it out.
 */
class ApiAuth(
        @ParamMap
        val params: Map<String, String>,
        @NoDoubleQuoteParam
        val session: String,
        @NoDoubleQuoteParam
        @SerializedName("client_time")
        val clientTime: String,
        @NoDoubleQuoteParam
        @SerializedName("otp_code")
        val otpCode: String? = null
) {
    @ApiName
    val api = "SYNO.API.Auth"

    @Method
    val method = "login"

    @Version
    val version = 3
}
