/*
 * Wraps a Gson-mapped response: a payload read from the "data" key, a success flag and an optional
 * numeric error code.
 */
package com.zalvono.sylibx.webapi.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.throwable.WebApiErrorCode
import com.zalvono.sylibx.webapi.throwable.WebApiException

open class BaseVo<T> {
    data class ErrorCode(val code: Int)

    @SerializedName("data")
    private var dataValue: T? = null
    /**
     * Throws WEBAPI_EMPTY_DATA rather than returning null when "data" was absent or null;
     * dataOrNull allows a check without throwing.
     */
    val data: T
        get() = dataValue ?: throw WebApiException(WebApiErrorCode.WEBAPI_EMPTY_DATA)
    val dataOrNull: T? get() = dataValue

    var success: Boolean = false

    var error: ErrorCode? = null
}
