/*
 * Carries an app-level error code alongside the library's WebApiException code, both derived from
 * one enum value or raw integer. The public constructors delegate to the private message-only
 * constructor, then set both codes.
 */
package com.zalvono.dsrouter.core.webapi

import com.zalvono.sylibx.webapi.throwable.WebApiException

class AppWebApiException : WebApiException {
    /**
     * Defaults to WEBAPI_ERR_UNKNOWN; each public constructor overwrites it after the superclass
     * constructor has run.
     */
    var appApiErrorCode: WebApiErrorCode.ErrorCode = WebApiErrorCode.ErrorCode.WEBAPI_ERR_UNKNOWN
        private set

    private constructor(message: String) : super(message)

    constructor(appApiErrorCode: WebApiErrorCode.ErrorCode) : this(appApiErrorCode.errorString) {
        this.appApiErrorCode = appApiErrorCode
        webApiErrorCode = com.zalvono.sylibx.webapi.throwable.WebApiErrorCode.toErrorCode(appApiErrorCode.code)
    }

    constructor(code: Int) : this(getMessageByCode(code)) {
        this.appApiErrorCode = WebApiErrorCode.ErrorCode.toErrorCode(code)
        webApiErrorCode = com.zalvono.sylibx.webapi.throwable.WebApiErrorCode.toErrorCode(code)
    }

    companion object {
        private fun getMessageByCode(code: Int): String {
            val errorCode: WebApiErrorCode.ErrorCode = WebApiErrorCode.ErrorCode.toErrorCode(code)
            // An unmapped code gets a message with the enum value and the raw number instead of
            // the error string.
            return if (errorCode == WebApiErrorCode.ErrorCode.WEBAPI_ERR_UNKNOWN) {
                "api exception: $errorCode [$code]"
            } else {
                errorCode.errorString
            }
        }
    }
}
