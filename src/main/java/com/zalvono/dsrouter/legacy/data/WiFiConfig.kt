/*
 * Holds one Wi-Fi network's settings and turns them into QR code text. The Builder fills a config
 * from a WifiStatus, using either its main or its guest fields. toQRCodeText maps the security
 * string through getCardSecurity, escapes the SSID and password, and may hex-encode a WEP key.
 * isSupportQRCode and hasPasswordInfo use the same mapping, so all three agree on which security
 * strings are supported.
 */
package com.zalvono.dsrouter.legacy.data

import com.zalvono.dsrouter.legacy.vos.WifiStatus
import java.io.Serializable

data class WiFiConfig(
        val netIf: String,
        val enabled: Boolean,
        val ssid: String,
        val security: String,
        val encryption: String,
        val password: String,
        val numOfAllBand: Int,
        val isHidden: Boolean = false
) : Serializable {
    companion object {
        private const val QRCODE_TEXT_HEAD = "WIFI:"
        private const val QRCODE_TEXT_TAIL = ";"
        private const val TYPE_NONE = "nopass"
        private const val TYPE_WPA = "WPA"
        private const val TYPE_WEP = "WEP"
        private const val TYPE_NOT_SUPPORT = ""

        /**
         * Puts a backslash before each backslash, colon or semicolon so a value cannot close its
         * field early; for example a;b becomes a\;b, and null gives an empty string.
         */
        private fun escapeCardSpecialChar(str: String?): String {
            return if (str == null) "" else str.replace("([\\\\:;])".toRegex(), "\\\\$1")
        }

        /**
         * NONE and OWE need no password, the three personal WPA levels share WPA, and any other
         * level gives the unsupported marker.
         */
        private fun getCardSecurity(security: String): String {
            return when (WifiSecurity.SecurityLevel.fromString(security)) {
                WifiSecurity.SecurityLevel.NONE, WifiSecurity.SecurityLevel.OWE -> TYPE_NONE

                WifiSecurity.SecurityLevel.WEP -> TYPE_WEP

                WifiSecurity.SecurityLevel.PERSONAL_WPA2,
                WifiSecurity.SecurityLevel.PERSONAL_WPA_MIXED,
                WifiSecurity.SecurityLevel.PERSONAL_WPA2_WPA3_MIXED,
                    -> TYPE_WPA

                else -> TYPE_NOT_SUPPORT
            }
        }

        /**
         * Writes the low eight bits of each character as two uppercase hex digits, so abc12
         * becomes 6162633132.
         */
        private fun hexStringFromUTF8(utf8: CharSequence): String {
            var str = ""
            val size = utf8.length
            for (i in 0 until size) {
                val temp = utf8[i].toInt() and 0xFF
                str += String.format("%02X", temp)
            }
            return str
        }
    }

    /**
     * For example, SSID Home with a WPA level and password p;w gives WIFI:S:Home;T:WPA;P:p\;w;;
     * while an open network gives WIFI:S:Home;;
     */
    fun toQRCodeText(): String {
        val filteredSecurity: String = getCardSecurity(security)
        // handle security types that are not supported
        if (filteredSecurity == "") {
            // Unsupported security returns empty text, never a partial payload.
            return ""
        } else {
            var resultStr = QRCODE_TEXT_HEAD + String.format("S:%s;", escapeCardSpecialChar(ssid))
            // Open and OWE networks leave out both the type and password fields.
            if (filteredSecurity != "nopass") {
                // A WEP key of 5 or 13 characters is sent as 10 or 26 hex digits; keys of other
                // lengths pass through unchanged.
                val pwd = if ((WifiSecurity.SecurityLevel.WEP == WifiSecurity.SecurityLevel.fromString(security) && (password.length == 5 || password.length == 13))) {
                    hexStringFromUTF8(password)
                } else {
                    password
                }

                resultStr += String.format("T:%s;", filteredSecurity)

                resultStr += String.format("P:%s;", escapeCardSpecialChar(pwd))
            }

            // The tail adds the second semicolon that ends the whole payload after the last
            // field's own.
            return resultStr + QRCODE_TEXT_TAIL
        }
    }

    fun isSupportQRCode(): Boolean =
            getCardSecurity(security) != TYPE_NOT_SUPPORT


    /**
     * True only for the WEP and WPA card types.
     */
    fun hasPasswordInfo(): Boolean {
        return getCardSecurity(security) !in listOf(TYPE_NONE, TYPE_NOT_SUPPORT)
    }

    /**
     * isGuestWiFi picks which WifiStatus getters supply the fields; the guest branch leaves
     * isHidden at its default of false.
     */
    class Builder(private val isGuestWiFi: Boolean, private val wifiStatus: WifiStatus,
                  private val numOfAllBand: Int) {

        fun build(): WiFiConfig {
            if (!isGuestWiFi) { // Main WiFi
                return WiFiConfig(
                        netIf = wifiStatus.getNetIf(),
                        enabled = wifiStatus.isWifiEnabled(),
                        ssid = wifiStatus.getSSID(),
                        security = wifiStatus.getSecurity(),
                        encryption = wifiStatus.getEncryption(),
                        password = wifiStatus.getPassword(),
                        numOfAllBand = this.numOfAllBand,
                        isHidden = !wifiStatus.isDisplaySSID())
            } else { // Guest WiFi
                return WiFiConfig(
                        netIf = wifiStatus.getNetIf(),
                        enabled = wifiStatus.isGuestEnabled(),
                        ssid = wifiStatus.getGuestSSID(),
                        security = wifiStatus.getGuestSecurity(),
                        encryption = wifiStatus.getGuestEncryption(),
                        password = wifiStatus.getGuestPassword(),
                        numOfAllBand = this.numOfAllBand
                )
            }
        }

    }
}
