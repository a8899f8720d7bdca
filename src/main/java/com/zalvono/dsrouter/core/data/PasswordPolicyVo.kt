/*
 * Immutable Gson model of a password policy: an email-reset switch plus nested strong-password
 * rules, each field bound to a snake_case JSON key.
 */
package com.zalvono.dsrouter.core.data

import com.google.gson.annotations.SerializedName

data class PasswordPolicyVo(
    @SerializedName("enable_reset_passwd_by_email")
    val enableResetPasswdByEmail: Boolean,
    @SerializedName("strong_password")
    val strongPassword: StrongPassword
    ) {
        /**
         * Holds the rule flags and minimum length only; nothing here checks a password, so callers
         * must apply them.
         */
        data class StrongPassword(
            @SerializedName("exclude_username")
            val excludeUsername: Boolean,
            @SerializedName("included_numeric_char")
            val includedNumericChar: Boolean,
            @SerializedName("included_special_char")
            val includedSpecialChar: Boolean,
            @SerializedName("min_length")
            val minLength: Int,
            @SerializedName("min_length_enable")
            val minLengthEnable: Boolean,
            @SerializedName("mixed_case")
            val mixedCase: Boolean
    )
}
