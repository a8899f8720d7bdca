/*
 * Lists the primary and guest Wi-Fi networks; tapping one opens a pager dialog of QR codes built
 * from that network's configs. Each onResume reloads status through
 * WifiSettingHelper.getAllStatus. The success callback rebuilds wifiConfigList and
 * guestConfigList, then rebuilds the rows and notifies the adapter. The refresh spinner, switched
 * on in onViewCreated, is switched off only on that success path. isClicked records whether a
 * dialog was opened, and onDestroyView reads it to decide whether to trigger the review prompt.
 */
package com.zalvono.dsrouter.legacywifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.util.InAPPReviewHelper
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.data.WiFiConfig
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo
import com.zalvono.dsrouter.legacy.vos.MeshNetworkInfoVo
import com.zalvono.dsrouter.legacy.vos.WifiStatus
import java.util.ArrayList

class WiFiQRCodeListFragment : BasicFragment() {

    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var adapter: SynoSimpleAdapter
    /**
     * The adapter holds this same list. createItems refills it in place, so notifyDataSetChanged
     * must follow every refill.
     */
    private val itemList = ArrayList<SynoSimpleAdapter.Item>()
    private val wifiHelper = WifiSettingHelper()
    private val wifiConfigList = ArrayList<WiFiConfig>()
    private val guestConfigList = ArrayList<WiFiConfig>()
    private var isClicked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        val mainView = binding.mainView
        // The adapter starts with an empty list and gets rows only after the first successful
        // load.
        adapter = SynoSimpleAdapter(requireContext(), itemList)
        adapter.setHasStableIds(true)
        mainView.adapter = adapter
        mainView.addItemDecoration(SimpleDividerItemDecoration(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only onGetWifiStatusSuccess clears this flag. The failure callbacks show an alert and
        // leave the spinner running.
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun onResume() {
        super.onResume()
        loadWifiConfig()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The share-review prompt fires only if a QR dialog was opened during this view.
        if (isClicked) {
            activity?.let { activity ->
                InAPPReviewHelper.triggerShareWifi(activity)
            }
        }
    }

    /**
     * Rows are always the description, then the primary network, then the guest network. Each
     * click listener passes which config list to use.
     */
    fun createItems() {
        itemList.clear()
        itemList.add(SynoSimpleAdapter.TextItem(getString(R.string.wifi_qr_code_desc)))
        val primaryNetworkItem = SynoSimpleAdapter.Item(getString(R.string.wifi_network_primary))
        primaryNetworkItem.setOnClickListener { onNetworkClick(false) }
        itemList.add(primaryNetworkItem)
        val guestNetworkItem = SynoSimpleAdapter.Item(getString(R.string.wifi_network_guest))
        guestNetworkItem.setOnClickListener { onNetworkClick(true) }
        itemList.add(guestNetworkItem)
    }

    private fun onNetworkClick(isGuestNetwork: Boolean) {
        // Guest taps with no guest configs show an alert; other taps open the pager with the matching list.
        if (isGuestNetwork && guestConfigList.isEmpty()) {
            val message = getString(R.string.wifi_qr_code_no_wifi)
            showAlertDialog(null, message)
        } else {
            // A primary tap opens the pager even when wifiConfigList is empty; only guest taps are
            // checked for an empty list.
            val fragment = WiFiQRCodePagerDialogFragment.newInstance(
                if (isGuestNetwork) guestConfigList else wifiConfigList, isGuestNetwork)
            // Nothing in this class resets the flag, so one opened dialog is enough for the review
            // prompt on destroy.
            isClicked = true
            fragment.show(childFragmentManager, null)
        }
    }

    private fun loadWifiConfig() {
        // Every callback checks isAdded because the result can arrive after the fragment has
        // detached, and getString needs an attached context.
        wifiHelper.getAllStatus(object : WifiSettingHelper.OnGetWifiMeshStatusListener {
            override fun onGetWifiStatusNoPermission() {
                if (isAdded) showAlertDialog(getString(R.string.login_error_session_timeout))
            }

            override fun onGetWifiStatusFail(message: String) {
                if (isAdded) showAlertDialog(message)
            }

            override fun onGetWifiStatusSuccess(
                wifiStatus: List<WifiStatus>,
                localBridgeVo: LocalBridgeVo,
                meshNodeCount: Int,
                networkInfoVo: MeshNetworkInfoVo,
                isBackhaulBandSwapped: Boolean
            ) {
                if (!isAdded) return
                // numOfAllBand counts the status entries named after these band interfaces. For
                // example, entries for wlan0 and wlan1 give 2.
                val netIfArray = arrayOf("wlan1", "wlan2", "wlan0")
                // The status list must contain a "smartconnect" entry; otherwise first throws
                // NoSuchElementException.
                val smartConnectWifiStatus = wifiStatus.first { it.netIf == "smartconnect" }
                val numOfAllBand = wifiStatus.count { netIfArray.contains(it.netIf) }
                val isSmartConnectEnabled = smartConnectWifiStatus.isSmartConnectEnabled
                val isGuestSmartConnectEnabled = smartConnectWifiStatus.isGuestSmartConnectEnabled

                // Clearing first stops each onResume reload from adding duplicate configs.
                wifiConfigList.clear()
                guestConfigList.clear()
                // When smart connect is on, the smart-connect entry alone supplies the primary
                // config; when it is off, each enabled band supplies one. The guest list follows
                // its own flag in the same way. For example, smart connect on, guest smart connect
                // off, and guest enabled on wlan0 and wlan1 gives one primary config and two guest
                // configs.
                wifiStatus.forEach {
                    if ("smartconnect" == it.netIf) {
                        if (isSmartConnectEnabled && it.isWifiEnabled) {
                            wifiConfigList.add(WiFiConfig.Builder(false, it, numOfAllBand).build())
                        }
                        // A guest smart-connect config joins guestConfigList for the guest pager.
                        if (isGuestSmartConnectEnabled && it.isGuestEnabled) {
                            guestConfigList.add(WiFiConfig.Builder(true, it, numOfAllBand).build())
                        }
                    }
                    if (netIfArray.contains(it.netIf)) {
                        if (!isSmartConnectEnabled && it.isWifiEnabled) {
                            wifiConfigList.add(WiFiConfig.Builder(false, it, numOfAllBand).build())
                        }
                        if (!isGuestSmartConnectEnabled && it.isGuestEnabled) {
                            guestConfigList.add(WiFiConfig.Builder(true, it, numOfAllBand).build())
                        }
                    }
                }
                createItems()
                adapter.notifyDataSetChanged()
                binding.swipeRefreshLayout.isRefreshing = false
            }

            override fun onWifiHWSwitchNotOn() {
                if (isAdded) showAlertDialog(getString(R.string.wifi_switch_off))
            }
            override fun onMeshVersionNotAlign() {
                if (isAdded) showAlertDialog(getString(R.string.mesh_node_status_inst_re_ver_older))
            }
        })
    }

    companion object {
        /**
         * Lets Java callers write WiFiQRCodeListFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): WiFiQRCodeListFragment {
            return WiFiQRCodeListFragment()
        }
    }
}
