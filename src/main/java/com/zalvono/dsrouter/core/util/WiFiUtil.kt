/*
 * Validates Wi-Fi credentials entered as strings: WEP keys, WPA passphrases or raw hex keys, WPA3
 * passphrases and WPS PINs. Each check is a stateless call, and each regex is compiled on first
 * use and then reused.
 */
package com.zalvono.dsrouter.core.util

import java.util.regex.Pattern

object WiFiUtil {
    /**
     * matches() must consume the whole input, so only exactly 5 or 13 alphanumerics, or 10 or 26
     * hex digits, pass; a 6-character key fails.
     */
    private val WEP_PASSWORD by lazy { Pattern.compile("(([0-9a-zA-Z]){5})|(([0-9a-zA-Z]){13})|(([0-9a-fA-F]){10})|(([0-9a-fA-F]){26})") }
    private val WPA_PASSWORD_HEX by lazy { Pattern.compile("(^[0-9A-Fa-f]{64}\$)") }
    private val WPA_PASSWORD_ASC by lazy { Pattern.compile("(^[\\x20-\\x7E]{8,63}\$)") }
    private val WPA3_PASSWORD_ASC by lazy { Pattern.compile("(^[\\x20-\\x7E]+\$)") }

    fun checkWEPPasswordValid(password: String): Boolean {
        return WEP_PASSWORD.matcher(password).matches()
    }

    fun checkWPAPasswordValid(password: String): Boolean {
        return if (password.length == 64) {
            WPA_PASSWORD_HEX.matcher(password).matches()
        } else {
            WPA_PASSWORD_ASC.matcher(password).matches()
        }
    }

    fun checkWPA3PasswordValid(password: String): Boolean {
        return WPA3_PASSWORD_ASC.matcher(password).matches()
    }

    fun checkWPSPinValid(pin: String): Boolean {
        when (pin.length) {
            4 -> {
                // Four-character PINs are accepted without checking their contents.
                return true
            }
            8 -> {
                // Digits weighted alternately 3 and 1; the sum must be a multiple of 10
                if (!pin.all { it.isDigit() }) return false
                // Example: 12345670 gives 3+2+9+4+15+6+21+0 = 60, a multiple of 10, so it is
                // valid.
                val pinValue = pin[0].digitToInt() % 10 * 3 + pin[1].digitToInt() % 10 +
                    pin[2].digitToInt() % 10 * 3 + pin[3].digitToInt() % 10 +
                    pin[4].digitToInt() % 10 * 3 + pin[5].digitToInt() % 10 +
                    pin[6].digitToInt() % 10 * 3 + pin[7].digitToInt() % 10

                return (pinValue % 10) == 0
            }
            else -> return false
        }
    }
}
