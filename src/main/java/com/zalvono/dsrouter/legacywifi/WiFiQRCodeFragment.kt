/*
 * Shows a QR code plus the SSID and password of one Wi-Fi network, and lets the user share those
 * details as plain text. newInstance puts the config into the arguments Bundle and onCreate reads
 * it back, so the fragment must be built through newInstance for a config to exist. onViewCreated
 * shows the real code when the config supports QR codes; otherwise it shows a faded placeholder
 * code and an error message. Both views draw their bitmap through generateQRCodeBitmap. The share
 * button reads the same config, and lastClickTime drops taps that come too close together.
 */
package com.zalvono.dsrouter.legacywifi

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
import com.zalvono.dsrouter.legacy.data.WiFiConfig
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import com.zalvono.dsrouter.legacy.widget.BasicFragment
import com.zalvono.dsrouter.legacywifi.databinding.FragmentWifiQrcodeBinding
import java.util.EnumMap

class WiFiQRCodeFragment : BasicFragment() {
    private lateinit var binding: FragmentWifiQrcodeBinding

    private var wifiConfig: WiFiConfig? = null
    private var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null when the argument is missing or of another type. The view then
        // takes the placeholder path and leaves the SSID and password fields unset.
        wifiConfig = arguments?.getSerializable(KEY_WIFI_CONFIG) as? WiFiConfig
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWifiQrcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (wifiConfig?.isSupportQRCode() == true)
            createQRCodeView()
        else
            createDummyQRCodeView()
        binding.shareButton.setOnClickListener { onShareClick() }
    }


    /**
     * Encodes fixed placeholder text and draws it at 3% opacity, so only a faint pattern remains
     * behind the visible error message. The band header is hidden.
     */
    private fun createDummyQRCodeView() {
        val qrCodeBitmap = generateQRCodeBitmap(true)
        binding.qrcodeImage.setImageBitmap(qrCodeBitmap)

        wifiConfig?.let { wifiConfig ->
            binding.ssid.text = wifiConfig.ssid
            binding.password.text = wifiConfig.password
        }
        binding.qrcodeImage.alpha = 0.03f
        binding.band.visibility = View.GONE
        binding.errorMsg.visibility = View.VISIBLE
    }

    private fun createQRCodeView() {
        val qrCodeBitmap = generateQRCodeBitmap(false)
        binding.qrcodeImage.setImageBitmap(qrCodeBitmap)

        wifiConfig?.let { wifiConfig ->
            binding.ssid.text = wifiConfig.ssid
            binding.password.text = wifiConfig.password
            // A smart-connect config stands for all bands at once, so no per-band header is shown
            // for it.
            if (wifiConfig.netIf == "smartconnect") {
                binding.band.visibility = View.GONE
            } else {
                binding.band.visibility = View.VISIBLE
                binding.band.text = WiFiUtil.getWifiHeader(wifiConfig.netIf, wifiConfig.numOfAllBand)
            }
        }
    }

    private fun generateQRCodeBitmap(isDummy: Boolean): Bitmap? {
        // The elvis return applies only to the real branch. A missing config, or a null from
        // toQRCodeText, returns null before any encoding happens.
        val source = if (isDummy) "Unavailable" else wifiConfig?.toQRCodeText() ?: return null
        return try {
            val hints: MutableMap<EncodeHintType, Any> = EnumMap(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // A zero margin leaves no quiet zone, so the code fills the whole image. Level Q can
            // recover about 25% damaged codewords and level L about 7%.
            hints[EncodeHintType.MARGIN] = 0
            hints[EncodeHintType.ERROR_CORRECTION] = if (isDummy) ErrorCorrectionLevel.L else ErrorCorrectionLevel.Q
            // Produces a square bitmap whose side is the dimension resource in pixels, truncated
            // to an Int.
            val length = resources.getDimension(R.dimen.wifi_qrcode_length).toInt()
            val writer = BarcodeEncoder()
            writer.encodeBitmap(source, BarcodeFormat.QR_CODE, length, length, hints)
        } catch (e: Exception) {
            null
        }
    }

    private fun onShareClick() {
        // Ignore repeated taps within 800 ms
        val currentClickTime = SystemClock.elapsedRealtime()
        if (currentClickTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) return
        // lastClickTime moves only on accepted taps, so the debounce window is measured from the
        // last tap that actually shared.
        lastClickTime = currentClickTime

        // The text is "<label>:\r\n<ssid>". A blank line and a password block are added only when
        // hasPasswordInfo returns true.
        var content = String.format("%s:\r\n%s", getString(R.string.wifi_ssid), wifiConfig?.ssid)
        if (wifiConfig?.hasPasswordInfo() == true)
            content += String.format("\r\n\r\n%s:\r\n%s", getString(R.string.password), wifiConfig?.password)

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, content)
        shareIntent.type = "text/plain"
        // The chooser always asks the user to pick an app and shows the given title.
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.wifi_qr_code_share)))
    }

    companion object {
        private const val KEY_WIFI_CONFIG = "wifi_config"

        fun newInstance(wifiConfig: WiFiConfig): WiFiQRCodeFragment {
            val fragment = WiFiQRCodeFragment()
            // The capacity of 1 matches the single entry stored.
            val bundle = Bundle(1)
            bundle.putSerializable(KEY_WIFI_CONFIG, wifiConfig)
            fragment.arguments = bundle
            return fragment
        }
    }
}
