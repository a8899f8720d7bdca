/*
 * Presents one Wi-Fi network's share details as a paged dialog with one tab per shareable radio.
 * Each page is a WiFiShareFragment for that radio. newInstance filters the radios first and
 * returns null when none qualify, so callers can show an alert instead. onCreate rebuilds
 * radioList from the network stored in the arguments. The pager adapter and the tab titles both
 * index into radioList, so it must be set before onCreateView runs. When there is only one radio,
 * the tabs are hidden and the toolbar shadow is shown.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.WiFiNetwork.Radio
import com.zalvono.dsrouter.wifi.WiFiNetwork.RadioType
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiSharePagerBinding
import com.zalvono.sylibx.webapi.extension.require

class WiFiSharePagerDialogFragment : BasicToolBarFragment() {

    private lateinit var wifiNetwork: WiFiNetwork
    /**
     * This list sets the tab count, the tab titles and the page contents, with the same index used
     * for all three.
     */
    private lateinit var radioList: List<Radio>
    private lateinit var binding: FragmentWifiSharePagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys written by newInstance.
        wifiNetwork = (arguments?.getParcelable<WiFiNetwork>(KEY_WIFI_NETWORK)).require()
        radioList = (arguments?.getParcelableArrayList<Radio>(KEY_RADIO_LIST)?.toList()).require()
        // The displayed radios are derived from the network itself
        if (wifiNetwork.isSmartConnect) {
            // Only the first SMART_CONNECT radio is kept, and its enable flag is not checked here.
            // If the network has none, the list read from the arguments stays in place.
            wifiNetwork.radioList.firstOrNull {
                it.radioType == RadioType.SMART_CONNECT
            }?.let { radioList = listOf(it) }
            return
        }
        // Keeps every enabled radio other than SMART_CONNECT, in network order. For example, [2.4
        // GHz enabled, 5 GHz disabled] gives a single tab.
        radioList = ArrayList(wifiNetwork.radioList.filter {
            it.radioType != RadioType.SMART_CONNECT && it.enable
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The window can be null before the dialog is shown, hence the safe calls.
            window?.attributes?.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiSharePagerBinding.inflate(inflater, container, false)
        // Uses the child fragment manager and this fragment's lifecycle, so the page fragments
        // belong to this dialog.
        binding.pager.adapter = PagerAdapter(childFragmentManager, lifecycle)
        // Each tab's title comes from the radio at the same position as its page. attach() keeps
        // the tab selection and the pager in sync.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager
        ) { tab, position ->
            tab.text = getString(radioList[position].radioType.nameResId)
        }.attach()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(wifiNetwork.getDisplayName(requireContext()))

        // For example, with two radios the tabs stay visible below the toolbar and the shadow is
        // hidden. With one radio, the tab strip is removed and the shadow is shown.
        if (radioList.size > 1) {
            setToolbarShadowVisible(false)
        } else {
            setToolbarShadowVisible(true)
            binding.tabLayout.visibility = View.GONE
        }

        showBackNavigationIcon()
    }

    private inner class PagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int {
            return radioList.size
        }

        override fun createFragment(position: Int): Fragment {
            val radio = radioList[position]
            // True when this radio's SSID appears in the network's schedule-disabled SSID list.
            val disableBySchedule = wifiNetwork.disableByScheduleSsids.contains(radio.ssid)
            return WiFiShareFragment.newInstance(radio, disableBySchedule)
        }
    }

    companion object {

        private const val KEY_RADIO_LIST = "radio_list"
        private const val KEY_WIFI_NETWORK = "wifi_network"

        /**
         * Returns null when no radio is shareable. WiFiShareListFragment uses that null to show
         * its no-Wi-Fi alert.
         */
        fun newInstance(wifiNetwork: WiFiNetwork): WiFiSharePagerDialogFragment? {
            val radioList = getShareableRadioList(wifiNetwork)
            if (radioList.isNullOrEmpty()) {
                return null
            }

            return WiFiSharePagerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_WIFI_NETWORK, wifiNetwork)
                    putParcelableArrayList(KEY_RADIO_LIST, radioList)
                }
            }
        }

        private fun getShareableRadioList(wifiNetwork: WiFiNetwork): ArrayList<Radio>? {
            // For smart-connect networks, only the first enabled SMART_CONNECT radio is shareable.
            // If there is none, this returns null, which newInstance treats like an empty list.
            if (wifiNetwork.isSmartConnect) {
                return wifiNetwork.radioList.firstOrNull {
                    it.radioType == RadioType.SMART_CONNECT && it.enable
                }?.let { arrayListOf(it) }
            }
            // This can be an empty list, for example when every non-smart-connect radio is
            // disabled.
            return ArrayList(wifiNetwork.radioList.filter {
                it.radioType != RadioType.SMART_CONNECT && it.enable
            })
        }
    }
}
