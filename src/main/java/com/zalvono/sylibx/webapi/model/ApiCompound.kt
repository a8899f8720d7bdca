/*
 * Form body for a compound request. ApiRequestBodyConverter reads its annotated api, method,
 * version and stop_when_error fields, and sends compound without added quotes. The list
 * constructor turns its items into a JSON array with Gson.
 */
package com.zalvono.sylibx.webapi.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version

class ApiCompound(
    @NoDoubleQuoteParam val compound: String? = null,
    @Param @SerializedName("stop_when_error") val stopWhenError: Boolean = false
) {
    @ApiName val api = "SYNO.Entry.Request"
    @Method val method = "request"
    @Version val version = 1

    constructor(compound: List<Any?>, stopWhenError: Boolean = false) : this(Gson().toJson(compound), stopWhenError)
}
