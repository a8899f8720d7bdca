/*
 * Hosts one WiFiQRCodeFragment per Wi-Fi configuration in a swipeable pager, with tabs titled by
 * band header. newInstance stores the list and a guest flag in the arguments. onCreate reads the
 * list, onViewCreated attaches the adapter and the tabs, and onActivityCreated sets the title and
 * the cancel icon. The inner adapter reads the outer fragment's list directly, so the page count,
 * the pages and the tab titles all come from that one list.
 */
package com.zalvono.dsrouter.wifi

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.data.WiFiConfig
import com.zalvono.dsrouter.util.WiFiUtil
import com.zalvono.dsrouter.widget.BasicToolBarFragment
import com.zalvono.dsrouter.widget.SwapControlViewPager

import java.io.Serializable

class WiFiQRCodePagerDialogFragment : BasicToolBarFragment() {
    /**
     * Null when arguments are missing or hold no List, in which case the pager shows zero pages.
     */
    private var wifiConfigList: List<WiFiConfig>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast checks only that the value is a List; element types are not checked at runtime.
        wifiConfigList = arguments?.getSerializable(KEY_WIFI_CONFIG_LIST) as? List<WiFiConfig>
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Sets the dialog window's enter and exit animation style; if there is no window, this
            // does nothing.
            window?.attributes?.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_wireless_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager nests the page fragments under this fragment rather than under the
        // activity.
        val pagerAdapter = PagerAdapter(childFragmentManager)
        requireView().findViewById<SwapControlViewPager>(R.id.pager)!!.adapter = pagerAdapter

        // For example, two configs keep the tabs and hide the toolbar shadow, while one or zero
        // configs hide the tabs and show the shadow.
        if ((wifiConfigList?.size ?: 0) > 1) {
            setToolbarShadowVisible(false)
        } else {
            setToolbarShadowVisible(true)
            requireView().findViewById<TabLayout>(R.id.tab_layout)!!.visibility = View.GONE
        }

        // Runs even when the tabs are hidden, filling them from the adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.tab_layout)!!
                .setupWithViewPager(requireView().findViewById<SwapControlViewPager>(R.id.pager))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Defaults to the non-guest title when arguments are missing.
        val isGuestNetwork = arguments?.getBoolean(KEY_IS_GUEST_NETWORK) ?: false
        setTitle(if (isGuestNetwork) R.string.wifi_qr_code_guest_title else R.string.wifi_qr_code_title)
        showCancelNavigationIcon()
    }

    private inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // A null list throws TypeCastException here, and a position outside the list throws
            // from get.
            val wifiConfig = wifiConfigList?.get(position)
                    ?: throw TypeCastException("null cannot be cast to non-null type com.zalvono.dsrouter.data.WiFiConfig")
            return WiFiQRCodeFragment.newInstance(wifiConfig)
        }

        /**
         * Drives both the number of pages and the number of tabs.
         */
        override fun getCount(): Int = wifiConfigList?.size ?: 0

        override fun getPageTitle(position: Int): CharSequence? {
            val wifiConfig = wifiConfigList?.get(position)
                    ?: throw TypeCastException("null cannot be cast to non-null type com.zalvono.dsrouter.data.WiFiConfig")
            // The tab title uses the same header that WiFiQRCodeFragment shows as its band label.
            return WiFiUtil.getWifiHeader(wifiConfig.netIf, wifiConfig.numOfAllBand)
        }
    }

    companion object {
        private const val KEY_IS_GUEST_NETWORK = "is_guest_network"
        private const val KEY_WIFI_CONFIG_LIST = "wifi_config"

        fun newInstance(wifiConfigList: List<WiFiConfig>, isGuestNetwork: Boolean): WiFiQRCodePagerDialogFragment {
            val args = Bundle()
            // Precondition: the list passed in must be Serializable, such as an ArrayList, or this
            // cast throws ClassCastException.
            args.putSerializable(KEY_WIFI_CONFIG_LIST, wifiConfigList as Serializable)
            args.putBoolean(KEY_IS_GUEST_NETWORK, isGuestNetwork)
            return WiFiQRCodePagerDialogFragment().apply { arguments = args }
        }
    }
}
