/*
 * Wraps several sub-requests into one batched request. Its compound parameter holds them as a
 * single JSON string, and a separate flag is named for stopping on error.
 */
package com.zalvono.dsrouter.legacy.net.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.Param
import com.zalvono.sylibx.webapi.retrofitConverter.Version

class ApiCompound(
        @Param
        val compound: String? = null,
        @SerializedName("stop_when_error")
        @Param
        val stopWhenError: Boolean = false
) {
    @ApiName
    val api = "SYNO.Entry.Request"

    @Method
    val method = "request"

    @Version
    val version = 1

    /**
     * Gson turns the list into a JSON array string before it reaches the primary constructor, so
     * an empty list becomes "[]".
     */
    constructor(compound: List<CompoundRequestVo>, stopWhenError: Boolean = false) :
            this(Gson().toJson(compound), stopWhenError)

}
