/*
 * Hosts the Wi-Fi setting screen by reading the network, its settings, MAC filter profiles,
 * capability, device Wi-Fi info and system info from the launching intent. It sets up a toolbar
 * with a close icon, titled after the network, and places a WiFiSettingFragment built from those
 * values. Back presses from the system and from the toolbar's up button both go through one
 * callback, which asks the fragment whether leaving is allowed.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.zalvono.dsrouter.core.webapi.SystemApi
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.databinding.ActivityWifiMainBinding
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.WiFiNetworkCapability
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo

class WiFiSettingActivity : BasicActivity() {

    /**
     * Enabled from creation, it swallows the back press unless the fragment agrees to exit.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // If no fragment is found under the tag, or it has another type, the result is null,
            // and null counts as safe to exit.
            if ((supportFragmentManager.findFragmentByTag(TAG_WIFI_SETTING) as? WiFiSettingFragment)?.isSafeToExit() != false) {
                // Disabling this callback first lets the dispatcher fall through to the activity's
                // default back handling; otherwise the call would land in this callback again. It
                // is re-enabled so later presses are checked again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backCallback)

        val binding = DataBindingUtil.setContentView<ActivityWifiMainBinding>(this, R.layout.activity_wifi_main)
        binding.lifecycleOwner = this

        // Any extra may be absent, so all six values are nullable and go to the fragment as they
        // are.
        val wifiNetwork = intent.getParcelableExtra<WiFiNetwork>(KEY_WIFI_NETWORK)
        val wifiSettingVo = intent.getParcelableExtra<WiFiSettingVo>(KEY_WIFI_SETTING_VO)
        val macFilterListVo = intent.getParcelableExtra<MacFilterProfileApi.MacFilterProfileListVo>(KEY_MAC_FILTER_LIST_VO)
        val capability = intent.getParcelableExtra<WiFiNetworkCapability.WiFiNetworkCapabilityVo>(KEY_WIFI_NETWORK_CAPABILITY)
        val deviceWiFiInfo = intent.getParcelableExtra<DeviceWiFiInfoApi.DeviceWiFiInfoVo>(KEY_DEVICE_WIFI_INFO)
        val systemInfo = intent.getParcelableExtra<SystemApi.SystemInfoVo>(KEY_SYSTEM_INFO)

        val toolbar = binding.container.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close_w)
            setDisplayHomeAsUpEnabled(true)
            title = wifiNetwork?.getDisplayName(this@WiFiSettingActivity) ?: ""
        }

        // Only created on first launch; on recreation the restored fragment stays under
        // TAG_WIFI_SETTING, which the back callback looks up.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment,
                    WiFiSettingFragment.newInstance(wifiNetwork, wifiSettingVo, macFilterListVo, capability, deviceWiFiInfo, systemInfo),
                    TAG_WIFI_SETTING
                )
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar close button through the same exit check as a system back press.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object {
        /**
         * Request code exposed for this screen; the KEY_ constants below are the extra names that
         * onCreate reads.
         */
        const val REQUEST_WIFI_SETTING = 0x1030

        const val KEY_WIFI_NETWORK = "wifi_network"
        const val KEY_WIFI_SETTING_VO = "wifi_setting_vo"
        const val KEY_MAC_FILTER_LIST_VO = "mac_filter_vo"
        const val KEY_WIFI_NETWORK_CAPABILITY = "capability"
        const val KEY_DEVICE_WIFI_INFO = "device_wifi_info"
        const val KEY_SYSTEM_INFO = "system_info"

        private const val TAG_WIFI_SETTING = "wifi_setting"
    }
}
