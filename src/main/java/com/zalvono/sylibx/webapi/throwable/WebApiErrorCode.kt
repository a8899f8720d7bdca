/*
 * Maps numeric web API error codes to enum constants, and many constants carry a string resource
 * for a user-facing message. Lookup by number scans every constant and falls back to
 * WEBAPI_ERR_UNKNOWN when none matches. The Context-taking toString builds a localized message.
 * When a constant has no resource, it uses the generic system error text followed by the number.
 * WebApiException passes the raw code in, so an unmatched number still appears in the text.
 * isOtpError and isAuthError classify constants, and isAuthError relies on declaration order.
 */
package com.zalvono.sylibx.webapi.throwable

import android.content.Context

import com.zalvono.sylibx.webapi.R

/**
 * resId defaults to NO_STRING (0), which toString(context, originCode) treats as having no
 * dedicated message.
 */
enum class WebApiErrorCode(val code: Int, private val resId: Int = NO_STRING) {
    WEBAPI_ERR_UNKNOWN(100, R.string.error_system),
    WEBAPI_ERR_BAD_REQUEST(101, R.string.error_connect_fail),
    WEBAPI_ERR_NO_SUCH_API(102, R.string.error__login__no_privilege),
    WEBAPI_ERR_NO_SUCH_METHOD(103),
    WEBAPI_ERR_NOT_SUPPORTED_VERSION(104),
    WEBAPI_ERR_NO_PERMISSION(105, R.string.error__login__no_privilege),
    WEBAPI_ERR_SESSION_TIMEOUT(106, R.string.error_network_not_available),
    WEBAPI_ERR_SESSION_INTERRUPT(107),
    WEBAPI_ERR_HANDLE_UPLOAD(108),
    WEBAPI_ERR_PROCESS_RELAY(109),
    WEBAPI_ERR_PROCESS_ENTRY(110),
    WEBAPI_ERR_PROCESS_LIB(111),
    WEBAPI_ERR_COMPOUND_STOP(112),
    WEBAPI_ERR_COMPOUND_REJECT(113),
    WEBAPI_ERR_NO_REQUIRED_PARAM(114, R.string.error_invalid),
    WEBAPI_ERR_NOT_ALLOW_UPLOAD(115, R.string.error_invalid),
    WEBAPI_ERR_NOT_ALLOW_DEMO(116),
    WEBAPI_ERR_INTERNAL_ERROR(117),
    WEBAPI_ERR_PROCESS_NAME_ERROR(118),
    WEBAPI_ERR_SID_NOT_FOUND(119, R.string.error__login__no_privilege),
    WEBAPI_ERR_REQUEST_PARAMETER_INVALID(120),
    WEBAPI_ERR_NO_MATCH_LIB_ENTRY(121),
    WEBAPI_ERR_SHARING_SID_NOT_FOUND(122),
    WEBAPI_ERR_SHARING_ERROR_TOKEN(123),
    WEBAPI_ERR_NO_FILE_STATION_PERMISSION(124, R.string.error__login__no_privilege),

    RELAY_ERR_DISABLED(125, R.string.error_tunnel_disabled),
    /**
     * No constant uses code 126, so toErrorCode(126) yields WEBAPI_ERR_UNKNOWN.
     */
    RELAY_ERR_QC_ID_NOT_FOUND(127, R.string.error_connect_fail_relay_qc_id_fail),
    RELAY_ERR_QC_DS_OFFLINE(128, R.string.error_connect_fail_relay_ds_offline),

    WEBAPI_ERR_IP_NOT_MATCHED(150),

    WEBAPI_ERR_NO_APP_PRIVILEGE(160, R.string.error__login__no_privilege),

    /**
     * The constants from here through WEBAPI_LDAP_ERR_ACCOUNT_LOCKED form the ordinal range that
     * isAuthError checks, so inserting or moving a constant in this block changes that result.
     */
    WEBAPI_AUTH_ERR_INVALID(400, R.string.error__login__wrong_account_password__action),
    WEBAPI_AUTH_ERR_DISABLED(401, R.string.error_account_disabled),
    WEBAPI_AUTH_ERR_PRIVILEGE(402, R.string.error_privilege_not_enough),
    WEBAPI_AUTH_ERR_OTP_REQUIRE(403, R.string.error__login__otp_required),
    WEBAPI_AUTH_ERR_OTP_INVALID(404, R.string.error__login__otp_incorrect),
    WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID(405, R.string.error_login_port_invalid),
    WEBAPI_AUTH_ERR_OTP_ENFORCED0(406, R.string.error__login__otp_enforced__action),
    WEBAPI_AUTH_ERR_MAX_TRIES(407, R.string.error_max_tries),
    WEBAPI_LDAP_ERR_PWD_EXPIRED_CANT_CHANGE(408, R.string.error_pwd_expired),
    WEBAPI_LDAP_ERR_PWD_EXPIRED(409, R.string.error_pwd_expired),
    WEBAPI_LDAP_ERR_PWD_MUST_CHANGE(410, R.string.error_pwd_must_change),
    WEBAPI_LDAP_ERR_ACCOUNT_LOCKED(411, R.string.error_account_locked),

    WEBAPI_EMPTY_VO(11000),
    WEBAPI_EMPTY_DATA(11001);

    companion object {
        private const val NO_STRING = 0

        /**
         * Convert api exception code to [WebApiErrorCode]
         * @param code api exception code which from api call
         * @return [WebApiErrorCode]
         * @see WebApiErrorCode
         */
        @Deprecated("Please use WebApiException(code).webapiErrorCode to get WebApiErrorCode instead, this function will remove later")
        fun toErrorCode(code: Int): WebApiErrorCode {
            // This is a linear scan in declaration order that returns the first constant with an
            // equal code; the codes declared here are distinct, so at most one matches.
            WebApiErrorCode.values().forEach { errorCode ->
                if (errorCode.code == code) {
                    return errorCode
                }
            }
            return WEBAPI_ERR_UNKNOWN
        }
    }

    @Deprecated(message = "This function will remove later", ReplaceWith("WebApiException.getMessage(context)"))
    fun toString(context: Context): String {
        return toString(context, null)
    }

    /**
     * Get exception string with code
     * return string may be from [resId] or [code]
     * @param originCode original webapi exception code
     */
    internal fun toString(context: Context, originCode: Int?): String {
        // For an unmatched raw code such as 999, the result is the system error text followed by
        // [999] rather than the enum's own 100.
        if (this == WEBAPI_ERR_UNKNOWN && originCode != null) {
            return "${context.getString(R.string.error_system)} [$originCode]"
        }
        // Constants without a resource fall through to here; for example,
        // WEBAPI_ERR_NO_SUCH_METHOD yields the system error text followed by [103].
        if (resId == NO_STRING) {
            return "${context.getString(R.string.error_system)} [$code]"
        }
        return context.getString(resId)
    }

    /**
     * super.toString() gives the constant name. WEBAPI_ERR_UNKNOWN leaves out its code so that
     * callers can append the original number instead.
     */
    override fun toString(): String {
        return "api exception: ${super.toString()}${
        if (this == WEBAPI_ERR_UNKNOWN) ""
        else "[$code]"
        }"
    }

    fun isOtpError(): Boolean =
        arrayOf(
            WEBAPI_AUTH_ERR_OTP_REQUIRE,
            WEBAPI_AUTH_ERR_OTP_INVALID,
            WEBAPI_AUTH_ERR_OTP_ENFORCED0
        ).contains(this)

    /**
     * Enum ranges compare by ordinal, so this is true for exactly the twelve constants declared
     * with codes 400 to 411 and false for 11000 and 11001, which follow them.
     */
    fun isAuthError(): Boolean =
        this in WEBAPI_AUTH_ERR_INVALID .. WEBAPI_LDAP_ERR_ACCOUNT_LOCKED
}
