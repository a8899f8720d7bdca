/*
 * Carries a web API failure as an IOException and keeps both the raw numeric code and the matching
 * WebApiErrorCode. When built from a number, the original code is kept even if it maps to
 * WEBAPI_ERR_UNKNOWN, so getMessage can still show it.
 */
package com.zalvono.sylibx.webapi.throwable

import android.content.Context

import java.io.IOException

open class WebApiException protected constructor(message: String) : IOException(message) {
    companion object {
        private fun getMessageByCode(code: Int) : String {
            val errorCode = WebApiErrorCode.toErrorCode(code)
            // The unknown constant's toString omits any code, so the raw number is appended here;
            // for example, 999 ends with [999].
            return if (errorCode == WebApiErrorCode.WEBAPI_ERR_UNKNOWN) {
                "api exception: $errorCode [$code]"
            } else {
                errorCode.toString()
            }
        }
    }

    var code: Int = WebApiErrorCode.WEBAPI_ERR_UNKNOWN.code
        protected set
    var webApiErrorCode: WebApiErrorCode = WebApiErrorCode.WEBAPI_ERR_UNKNOWN
        protected set

    constructor(webApiErrorCode: WebApiErrorCode) : this(webApiErrorCode.toString()) {
        this.webApiErrorCode = webApiErrorCode
        this.code = webApiErrorCode.code
    }

    /**
     * code keeps the raw argument while webApiErrorCode may fall back to WEBAPI_ERR_UNKNOWN, so
     * the two differ for unmatched numbers.
     */
    constructor(code: Int) : this(getMessageByCode(code)) {
        this.webApiErrorCode = WebApiErrorCode.toErrorCode(code)
        this.code = code
    }

    /**
     * Passing the stored code lets an unmatched number appear in the localized text.
     */
    fun getMessage(context: Context): String {
        return webApiErrorCode.toString(context, this.code)
    }
}
