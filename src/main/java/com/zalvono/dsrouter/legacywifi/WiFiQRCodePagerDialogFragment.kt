package com.zalvono.dsrouter.legacywifi

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.legacy.data.WiFiConfig
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import com.zalvono.dsrouter.legacywifi.databinding.FragmentWirelessPagerBinding
import java.io.Serializable

class WiFiQRCodePagerDialogFragment : BasicToolBarFragment() {
    /**
     * Stays null when the arguments hold no list, so the pager then shows zero pages.
     */
    private var wifiConfigList: List<WiFiConfig>? = null
    private lateinit var binding: FragmentWirelessPagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the Wi-Fi config list from the arguments
        wifiConfigList = arguments?.getSerializable(KEY_WIFI_CONFIG_LIST) as? List<WiFiConfig>
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set the animation of the dialog.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWirelessPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the view pager for multiple Wi-Fi connection
        binding.mainView.pager.adapter = PagerAdapter(childFragmentManager)

        // Set the toolbar shadow visibility based on the number of Wi-Fi config
        if ((wifiConfigList?.size ?: 0) > 1) {
            setToolbarShadowVisible(false)
        } else {
            setToolbarShadowVisible(true)
            binding.mainView.tabLayout.visibility = View.GONE
        }

        // Set up the tab layout with the view pager
        binding.mainView.tabLayout.setupWithViewPager(binding.mainView.pager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set the title of the toolbar based on the type of network (guest or normal)
        val isGuestNetwork = arguments?.getBoolean(KEY_IS_GUEST_NETWORK) ?: false
        setTitle(if (isGuestNetwork) {
            R.string.wifi_qr_code_guest_title
        } else {
            R.string.wifi_qr_code_title
        })

        // Show the navigation icon
        showCancelNavigationIcon()
    }

    /**
     * Pager adapter for the view pager.
     * @param fm The fragment manager.
     */
    private inner class PagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Only called for positions below getCount, which is zero when the list is null, so
            // the non-null assertion cannot be reached without a list.
            return WiFiQRCodeFragment.newInstance(wifiConfigList!![position])
        }

        override fun getCount(): Int {
            return wifiConfigList?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Same precondition as getItem: the framework asks for titles only of existing pages.
            val wifiConfig = wifiConfigList!![position]
            return WiFiUtil.getWifiHeader(wifiConfig.netIf, wifiConfig.numOfAllBand)
        }
    }

    companion object {
        private const val KEY_WIFI_CONFIG_LIST = "wifi_config"
        private const val KEY_IS_GUEST_NETWORK = "is_guest_network"

        /**
         * Get a new instance of the [WiFiQRCodePagerDialogFragment], with a list of Wi-Fi config as arguments.
         * @param wifiConfigList The list of Wi-Fi config to show on the QR code.
         */
        fun newInstance(wifiConfigList: List<WiFiConfig>, isGuestNetwork: Boolean): WiFiQRCodePagerDialogFragment {
            return WiFiQRCodePagerDialogFragment().apply {
                arguments = Bundle().also {
                    // The cast only changes the declared type; the list inside must itself be
                    // serializable, or storing or saving the arguments fails.
                    it.putSerializable(KEY_WIFI_CONFIG_LIST, wifiConfigList as Serializable)
                    it.putBoolean(KEY_IS_GUEST_NETWORK, isGuestNetwork)
                }
            }
        }
    }
}
