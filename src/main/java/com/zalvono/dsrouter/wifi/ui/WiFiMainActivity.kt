/*
 * Hosts the Wi-Fi list screen: it sets the data-bound layout and puts a new WiFiListFragment in
 * the fragment container, replacing whatever the container holds each time onCreate runs.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ActivityWifiMainBinding

class WiFiMainActivity : BasicActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DataBindingUtil.setContentView<ActivityWifiMainBinding>(this, R.layout.activity_wifi_main)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, WiFiListFragment.newInstance())
            .commit()
    }
}
