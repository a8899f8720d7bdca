/*
 * Holds one router Wi-Fi network's settings as a serializable value and renders them as QR code
 * text of the form WIFI:S:...;T:...;P:...;;. The nested Builder fills the fields from a
 * WifiStatus, using either the main or the guest network's fields. toQRCodeText, isSupportQRCode
 * and hasPasswordInfo all go through the same security-to-type mapping, so a level that mapping
 * does not cover turns off QR output.
 */
package com.zalvono.dsrouter.data

import com.zalvono.dsrouter.vos.WifiStatus

import java.io.Serializable

data class WiFiConfig(
    val netIf: String,
    val enabled: Boolean,
    val ssid: String,
    val security: String,
    val encryption: String,
    val password: String,
    val numOfAllBand: Int,
    val isHidden: Boolean = false) : Serializable {

    /**
     * Returns an empty string when the security level has no QR type. Open networks get only the S
     * field, and other networks also get T and P. For example, ssid Home with WPA2 and password
     * pass gives WIFI:S:Home;T:WPA;P:pass;;.
     */
    fun toQRCodeText(): String {
        val cardSecurity = getCardSecurity(this.security)
        if (cardSecurity == TYPE_NOT_SUPPORT) {
            return ""
        }
        var text = QRCODE_TEXT_HEAD
        text += String.format("S:%s;", escapeCardSpecialChar(ssid))
        if (cardSecurity != TYPE_NONE) {
            text += String.format("T:%s;", cardSecurity)
            // P:password
            val password: String = if (WifiSecurity.SecurityLevel.WEP ==
                                       WifiSecurity.SecurityLevel.fromString(security) &&
                                       (this.password.length == 5 || this.password.length == 13)) {
                // A WEP password of 5 or 13 characters is written as hex, giving 10 or 26 digits;
                // for example, abcde becomes 6162636465.
                hexStringFromUTF8(this.password)
            } else {
                this.password
            }
            text += String.format("P:%s;", escapeCardSpecialChar(password))
        }
        // Tail char
        text += QRCODE_TEXT_TAIL
        return text
    }

    /**
     * False exactly when toQRCodeText would return an empty string.
     */
    val isSupportQRCode: Boolean
        get() = getCardSecurity(security) != TYPE_NOT_SUPPORT

    /**
     * True only for the WEP and WPA types, which are the cases where toQRCodeText writes a P
     * field.
     */
    fun hasPasswordInfo(): Boolean {
        val cardSecurity = getCardSecurity(security)
        return cardSecurity != TYPE_NONE && cardSecurity != TYPE_NOT_SUPPORT
    }

    class Builder(
        private val isGuestWiFi: Boolean,
        private val wifiStatus: WifiStatus,
        private val numOfAllBand: Int
    ) {
        fun build(): WiFiConfig {
            // The guest branch passes no isHidden, so a guest config is always reported as
            // visible.
            return if (!isGuestWiFi) WiFiConfig(
                wifiStatus.netIf,
                wifiStatus.isWifiEnabled(),
                wifiStatus.ssid,
                wifiStatus.security,
                wifiStatus.encryption,
                wifiStatus.password,
                numOfAllBand,
                !wifiStatus.isDisplaySSID()
            )
            else WiFiConfig(
                wifiStatus.netIf,
                wifiStatus.isGuestEnabled(),
                wifiStatus.guestSSID,
                wifiStatus.guestSecurity,
                wifiStatus.guestEncryption,
                wifiStatus.getGuestPassword(),
                numOfAllBand
            )
        }
    }

    companion object {
        private const val QRCODE_TEXT_HEAD = "WIFI:"
        private const val QRCODE_TEXT_TAIL = ";"
        private const val TYPE_NONE = "nopass"
        private const val TYPE_WEP = "WEP"
        private const val TYPE_WPA = "WPA"
        /**
         * Empty marker for unmapped security levels, which toQRCodeText also returns as its whole
         * result for them.
         */
        private const val TYPE_NOT_SUPPORT = ""

        /**
         * @return One of [TYPE_WEP], [TYPE_WPA], [TYPE_NONE], [TYPE_NOT_SUPPORT]
         */
        private fun getCardSecurity(security: String): String {
            // Levels not listed below keep this default, and OWE is grouped with open networks as
            // nopass.
            var result: String = TYPE_NOT_SUPPORT
            when (WifiSecurity.SecurityLevel.fromString(security)) {
                WifiSecurity.SecurityLevel.NONE, WifiSecurity.SecurityLevel.OWE -> {
                    result = TYPE_NONE
                }
                WifiSecurity.SecurityLevel.WEP -> {
                    result = TYPE_WEP
                }
                WifiSecurity.SecurityLevel.PERSONAL_WPA2,
                WifiSecurity.SecurityLevel.PERSONAL_WPA_MIXED,
                WifiSecurity.SecurityLevel.PERSONAL_WPA3,
                WifiSecurity.SecurityLevel.PERSONAL_WPA2_WPA3_MIXED -> {
                    result = TYPE_WPA
                }
                else -> {}
            }
            return result
        }

        private fun escapeCardSpecialChar(str: String?): String {
            // Puts a backslash before each backslash, colon and semicolon, so my;net becomes
            // my\;net. A null input gives an empty string.
            return str?.replace("([\\\\:;])".toRegex(), "\\\\$1") ?: ""
        }

        /**
         * Appends two uppercase hex digits per char, so the result is twice as long as the input.
         */
        private fun hexStringFromUTF8(utf8: CharSequence): String {
            var result = ""
            for (element in utf8) {
                // Only the low byte of each char is encoded
                result += java.lang.String.format("%02X", element.code and 0xFF)
            }
            return result
        }
    }
}
