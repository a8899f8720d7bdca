/*
 * Shows one Wi-Fi network as a QR code with its SSID and, where it applies, a band label, and
 * shares the network name and password as plain text. newInstance puts the config into the
 * arguments Bundle, and onCreate reads it back, so it is ready by onViewCreated. onViewCreated
 * uses isSupportQRCode to choose between the real view and a faded placeholder. Both views get
 * their image from generateQRCodeBitmap, which uses ZXing to encode either the config's QR text or
 * a fixed placeholder string. Share taps are throttled by comparing SystemClock.elapsedRealtime
 * with lastClickTime.
 */
package com.zalvono.dsrouter.wifi

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.data.WiFiConfig
import com.zalvono.dsrouter.util.WiFiUtil
import com.zalvono.dsrouter.widget.BasicFragment

import java.util.EnumMap

class WiFiQRCodeFragment : BasicFragment() {
    /**
     * Null when arguments are missing or hold something other than a WiFiConfig, so every use
     * below checks it for null.
     */
    private var wifiConfig: WiFiConfig? = null
    /**
     * Time of the last share tap that was accepted, in elapsed-realtime milliseconds; 0 means the
     * first tap is measured from boot.
     */
    private var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast gives null instead of throwing when the stored value has another type.
        wifiConfig = arguments?.getSerializable(KEY_WIFI_CONFIG) as? WiFiConfig
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_wifi_qrcode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Comparing with true makes a null config count as unsupported, so it gets the placeholder
        // view.
        if (this.wifiConfig?.isSupportQRCode == true) { // QR code view is available
            createQRCodeView()
        } else {
            createDummyQRCodeView()
        }

        view.findViewById<ImageView>(R.id.share_button)!!.setOnClickListener { onShareClick() }
    }

    private fun createDummyQRCodeView() {
        // The placeholder bitmap encodes fixed text, so it does not depend on the config.
        val dummyQRCodeBitmap: Bitmap? = generateQRCodeBitmap(true)
        requireView().findViewById<ImageView>(R.id.qrcode_image)!!.setImageBitmap(dummyQRCodeBitmap)
        wifiConfig?.let { wifiConfig ->
            requireView().findViewById<TextView>(R.id.ssid)!!.text = wifiConfig.ssid
        }
        // Alpha 0.03 leaves only a faint pattern behind the error message that is shown below.
        requireView().findViewById<ImageView>(R.id.qrcode_image)!!.alpha = 0.03f
        requireView().findViewById<TextView>(R.id.band)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.error_msg)!!.visibility = View.VISIBLE
    }

    private fun createQRCodeView() {
        val bitmap: Bitmap? = generateQRCodeBitmap(false)
        requireView().findViewById<ImageView>(R.id.qrcode_image)!!.setImageBitmap(bitmap)

        wifiConfig?.let { wifiConfig ->
            requireView().findViewById<TextView>(R.id.ssid)!!.text = wifiConfig.ssid

            // The "smartconnect" interface gets no band label; any other interface gets a header
            // built from netIf and numOfAllBand.
            if (wifiConfig.netIf == "smartconnect") {
                requireView().findViewById<TextView>(R.id.band)!!.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.band)!!.visibility = View.VISIBLE
                val wifiHeader = WiFiUtil.getWifiHeader(wifiConfig.netIf, wifiConfig.numOfAllBand)
                requireView().findViewById<TextView>(R.id.band)!!.text = wifiHeader
            }
        }
    }

    /**
     * @param isDummy if true, encode a fixed placeholder text instead of the Wi-Fi configuration
     *
     * @return QR Code Bitmap, or null if there is nothing to encode or encoding fails
     */
    private fun generateQRCodeBitmap(isDummy: Boolean): Bitmap? {
        // Parsed as if (isDummy) "Unavailable" else (toQRCodeText() ?: return null), so only the
        // non-placeholder path can return null early, when the config or its text is null.
        val qrCodeString: String = if (isDummy) "Unavailable" else wifiConfig?.toQRCodeText() ?: return null

        try {
            val hints = EnumMap<EncodeHintType, Any?>(EncodeHintType::class.java)
            // UTF-8 lets non-ASCII SSIDs encode; margin 0 removes the quiet zone; real codes use
            // level Q (about 25% recoverable) and the placeholder uses L (about 7%).
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            hints[EncodeHintType.MARGIN] = 0
            hints[EncodeHintType.ERROR_CORRECTION] = if (isDummy) ErrorCorrectionLevel.L else ErrorCorrectionLevel.Q
            val encoder = BarcodeEncoder()
            // The dimension resource is truncated to whole pixels and used for both sides, so the
            // bitmap is square.
            val qrCodeLength = resources.getDimension(R.dimen.wifi_qrcode_length).toInt()
            return encoder.encodeBitmap(qrCodeString, BarcodeFormat.QR_CODE, qrCodeLength, qrCodeLength, hints)
        } catch (e: Exception) {
            return null
        }
    }

    private fun onShareClick() {
        val currentTime = SystemClock.elapsedRealtime()

        // A tap within the threshold of the last accepted tap returns without updating
        // lastClickTime, so the window counts from the accepted tap and not from the ignored one.
        if(currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS){
            return
        }

        lastClickTime = currentTime
        // Copying into a local val lets Kotlin smart-cast it after the hasPasswordInfo check, so
        // wifiConfig.password can be read without a null check.
        val wifiConfig = wifiConfig
        // With a null config, %s formats the SSID as the text "null".
        var shareString = String.format("%s:\r\n%s", getString(R.string.wifi_ssid), wifiConfig?.ssid)

        // The password block is appended only when hasPasswordInfo is true, set off by a blank
        // CRLF line.
        if (wifiConfig?.hasPasswordInfo() == true) {
            shareString += String.format("\r\n\r\n%s:\r\n%s", getString(R.string.password), wifiConfig.password)
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareString)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.wifi_qr_code_share)))
    }

    companion object {
        private const val KEY_WIFI_CONFIG = "wifi_config"

        /**
         * Passing the config through arguments lets the fragment read it again after the system
         * recreates it.
         */
        fun newInstance(wifiConfig: WiFiConfig): WiFiQRCodeFragment {
            // Capacity 1 matches the single entry stored.
            val args = Bundle(1)
            args.putSerializable(KEY_WIFI_CONFIG, wifiConfig)
            return WiFiQRCodeFragment().apply { arguments = args }
        }
    }
}
