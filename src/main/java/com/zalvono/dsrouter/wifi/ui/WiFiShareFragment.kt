/*
 * Shows one Wi-Fi radio's network as a QR code, with its SSID, band and password, and lets the
 * user share the SSID and password as plain text. The radio and the schedule flag come in through
 * the fragment arguments, are read in onCreate, and the security level is worked out once from the
 * radio. onViewCreated then picks the real QR layout or a faded placeholder, depending on whether
 * that level supports sharing. The extension toQRCodeText builds the "WIFI:" payload from the
 * escaping, hex and security-label helpers below it.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.WiFiNetwork.SecurityLevel
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiShareBinding
import java.util.EnumMap

/**
 * Share WiFi network with by QR code.
 */

class WiFiShareFragment : BasicFragment() {
    /**
     * Both stay null when the arguments hold no radio, and then every view method skips its
     * radio-specific text.
     */
    private var radio: WiFiNetwork.Radio? = null
    private var securityLevel: WiFiNetwork.SecurityLevel? = null
    /**
     * Time of the last share click that was accepted, from elapsedRealtime. It is used to debounce
     * onShareClick.
     */
    private var lastClickTime = 0L
    private lateinit var binding: FragmentWifiShareBinding
    private var isDisabledBySchedule = false

    companion object {
        private const val KEY_RADIO = "radio"
        private const val KEY_IS_DISABLED_BY_SCHEDULE = "is_disabled_by_schedule"

        /**
         * Passes the values through arguments so that they are read again if the framework
         * recreates the fragment.
         */
        fun newInstance(radio: WiFiNetwork.Radio, isDisabledBySchedule: Boolean): WiFiShareFragment {
            val bundle = Bundle(1)
            bundle.putParcelable(KEY_RADIO, radio)
            bundle.putBoolean(KEY_IS_DISABLED_BY_SCHEDULE, isDisabledBySchedule)
            return WiFiShareFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        radio = arguments?.getParcelable(KEY_RADIO)
        isDisabledBySchedule = arguments?.getBoolean(KEY_IS_DISABLED_BY_SCHEDULE) ?: false
        securityLevel = SecurityLevel.from(radio?.security?.securityLevel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWifiShareBinding.inflate(inflater, container, false)

        val ra = radio
        // The tip needs both the flag and a radio, because "{0}" in the string is replaced by the
        // SSID.
        if (isDisabledBySchedule && ra != null) {
            binding.statusMsg.apply {
                visibility = View.VISIBLE
                text = getString(R.string.wifi_disabled_by_schedule_tip_singular)
                    .replace("{0}", ra.ssid)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null level counts as not shareable and takes the placeholder path.
        if (securityLevel?.isSupportShare == true) {
            createQRCodeView()
        } else {
            createDummyQRCodeView()
        }

        binding.shareButton.setOnClickListener { onShareClick() }
    }

    private fun createDummyQRCodeView() {
        // The placeholder encodes a fixed text, so the image keeps the size and look of a QR code
        // without carrying network data.
        val bitmap = generateQRCodeBitmap(true)
        binding.qrcodeImage.setImageBitmap(bitmap)
        radio?.also {
            binding.ssid.text = it.ssid
        }
        // At alpha 0.03 the code is almost invisible behind the error message, and the band and
        // password rows are hidden.
        binding.qrcodeImage.alpha = 0.03f
        binding.band.visibility = View.GONE
        binding.errorMsg.visibility = View.VISIBLE
        binding.passwordLabel.visibility = View.GONE
        binding.password.visibility = View.GONE
    }

    private fun createQRCodeView() {
        val bitmap = generateQRCodeBitmap(false)
        binding.qrcodeImage.setImageBitmap(bitmap)
        radio?.also {
            binding.ssid.text = it.ssid
            if (securityLevel?.hasPassword() == true) {
                binding.passwordLabel.visibility = View.VISIBLE
                binding.password.visibility = View.VISIBLE
                binding.password.text = it.security.password
            } else {
                binding.passwordLabel.visibility = View.GONE
                binding.password.visibility = View.GONE
            }

            // A SMART_CONNECT radio shows no band label. Any other radio type shows the name from
            // its own string resource.
            if (it.radioType == WiFiNetwork.RadioType.SMART_CONNECT)
                binding.band.visibility = View.GONE
            else {
                binding.band.visibility = View.VISIBLE
                binding.band.text = getString(it.radioType.nameResId)
            }
        }
    }

    private fun generateQRCodeBitmap(isDummy: Boolean): Bitmap? {
        val text: String?
        if (isDummy)
            text = "Unavailable"
        else {
            // Returns null when there is no radio or no payload, so setImageBitmap clears the
            // image.
            val ra = radio ?: return null
            text = ra.toQRCodeText() ?: return null
        }
        try {
            val hints: MutableMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // Margin 0 removes the quiet zone around the code. The placeholder uses the lowest
            // error correction (L) and the real code uses Q.
            hints[EncodeHintType.MARGIN] = 0
            hints[EncodeHintType.ERROR_CORRECTION] =
                if (isDummy) {
                    ErrorCorrectionLevel.L
                } else {
                    ErrorCorrectionLevel.Q
                }
            // The same dimension is used for width and height, so the bitmap is square.
            val length = resources.getDimension(R.dimen.wifi_qrcode_length).toInt()
            return BarcodeEncoder().encodeBitmap(
                text,
                BarcodeFormat.QR_CODE,
                length,
                length,
                hints
            )
        } catch (e: Exception) {
            // Any failure while encoding leaves the image empty instead of crashing the view.
            return null
        }
    }

    private fun onShareClick() {
        val ra = radio ?: return

        val nowTime = SystemClock.elapsedRealtime()
        // A click that comes within the threshold of the last accepted click is ignored. Only
        // accepted clicks move lastClickTime forward.
        if (nowTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
            return
        }

        lastClickTime = nowTime

        // For example, SSID "Home" with password "pw" gives "<ssid
        // label>:\r\nHome\r\n\r\n<password label>:\r\npw". The password part is only added when
        // the level has a password.
        var data = String.format("%s:\r\n%s", getString(R.string.wifi_ssid), ra.ssid)
        if (securityLevel?.hasPassword() == true) {
            data += String.format(
                "\r\n\r\n%s:\r\n%s",
                getString(R.string.password),
                ra.security.password
            )
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, data)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.wifi_qr_code_share)))
    }

    /**
     * Builds the "WIFI:" QR code payload; empty when the security level can't be shared.
     */
    private fun WiFiNetwork.Radio.toQRCodeText(): String? {
        val level = SecurityLevel.from(security.securityLevel)
        val password = security.password
        // The level is read again from the receiver and not from the field, so this works for any
        // radio it is called on.
        if (level != null && level.isSupportShare) {
            var result = "WIFI:"
            result += String.format("S:%s;", escapeCardSpecialChar(ssid))
            // An open network writes only the SSID field, for example "WIFI:S:Home;;".
            if (level != SecurityLevel.NONE) {
                result += String.format(
                    "T:%s;",
                    getCardSecurity("WEP", "WPA", "nopass", "", level)
                )
                // For example, the WEP key "abcde" is written as "6162636465".
                result += String.format(
                    "P:%s;",
                    // 5 or 13 character WEP keys are written as hex
                    escapeCardSpecialChar(
                        if (level == SecurityLevel.WEP && (password.length == 5 || password.length == 13))
                            hexStringFromUTF8(password)
                        else
                            password
                    )
                )
            }
            // The extra ";" ends the record, for example "WIFI:S:Home;T:WPA;P:pw;;".
            result += ";"
            return result
        } else
            return ""

    }

    /**
     * Puts a backslash before each backslash, colon or semicolon, so "a;b" becomes "a\;b". A null
     * input gives "".
     */
    private fun escapeCardSpecialChar(s: String?): String =
        s?.replace("([\\\\:;])".toRegex(), "\\\\$1") ?: ""

    /**
     * Writes the low 8 bits of each char as two uppercase hex digits, so "ab" gives "6162".
     */
    private fun hexStringFromUTF8(string: CharSequence): String {
        var result = ""
        for (c in string) {
            result += String.format("%02X", c.code and 0xff)
        }
        return result
    }

    /**
     * Maps a level to one of the given labels. The three PSK variants all map to the WPA label,
     * NONE and OWE map to nopass, and any other level maps to empty.
     */
    private fun getCardSecurity(WEP: String, WPA: String, nopass: String, empty: String, security: SecurityLevel): String {
        return when (security) {
            SecurityLevel.WEP -> WEP
            SecurityLevel.WPA2_PSK, SecurityLevel.WPA2_WPA3_PSK, SecurityLevel.WPAM_PSK -> WPA
            SecurityLevel.NONE, SecurityLevel.OWE -> nopass
            else -> empty
        }
    }
}
