/*
 * Checks a password against each rule enabled in the policy's strongPassword settings and returns
 * one localized message. The message is the rule-hint prefix followed by the text of every failed
 * rule joined by commas, or an empty string when all enabled rules pass. Rules are checked in a
 * fixed order, so messages always appear in that order.
 */
package com.zalvono.dsrouter.core.util

import android.content.Context
import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.data.PasswordPolicyVo

object ValidateUtils {
    fun validatePassword(context: Context, password: String, policy: PasswordPolicyVo, userName: String): String {

        val errorMessageList = ArrayList<String>()
        if (policy.strongPassword.excludeUsername) {
            // Matches the user name as a substring, ignoring case.
            if (password.contains(userName, true)) {
                errorMessageList.add(context.getString(R.string.passwd_exclude_username))
            }
        }
        if (policy.strongPassword.includedNumericChar) {
            if (!password.contains(Regex("\\d"))) {
                errorMessageList.add(context.getString(R.string.passwd_included_numeric_char))
            }
        }
        if (policy.strongPassword.includedSpecialChar) {
            // \W matches characters outside ASCII letters, digits and underscore, so an underscore
            // does not count as special while non-ASCII letters do.
            if (!password.contains(Regex("\\W"))) {
                errorMessageList.add(context.getString(R.string.passwd_included_special_char))
            }
        }
        if (policy.strongPassword.minLengthEnable) {
            val minLength = policy.strongPassword.minLength
            if (password.length < policy.strongPassword.minLength) {
                errorMessageList.add(String.format("%s: %d", context.getString(R.string.passwd_min_length_enable),minLength))
            }
        }
        if (policy.strongPassword.mixedCase) {
            // Only ASCII letters count, so the password needs at least one lowercase and one
            // uppercase ASCII letter.
            if (!password.contains(Regex("[a-z]")) || !password.contains(Regex("[A-Z]"))) {
                errorMessageList.add(context.getString(R.string.passwd_mixed_case))
            }
        }

        var errorString = ""

        if (errorMessageList.size > 0) {
            // The prefix is joined to the list directly, with no separator added between them.
            errorString = context.getString(R.string.passwd_hint_rule) + errorMessageList.joinToString(", ")
        }
        
        return errorString
    }
}
