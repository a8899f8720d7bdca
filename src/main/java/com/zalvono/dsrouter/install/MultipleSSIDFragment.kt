/*
 * Lets the user pick one of the scanned Wi-Fi networks, or scan a Wi-Fi QR code, and hands that
 * choice to the ConnectivityHelper owned by InstallActivity so it can join the network and probe
 * for a router. The list is rebuilt from the activity's cached scan results, while a forced
 * refresh asks the helper to rescan and the list is redrawn when it reports
 * onGetConnectivityScanned. Every connection outcome comes back through the listener registered in
 * onCreate, which either moves on to the welcome screen or shows an error and resets the attempt.
 * isSelectedSsid marks an attempt in progress so that onStart can resume it after onStop has
 * cleared the helper.
 */
package com.zalvono.dsrouter.install

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.integration.android.IntentIntegrator
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.FirstTimeInstallMultipleSsidBinding
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import com.zalvono.dsrouter.legacy.widget.BasicListFragment

class MultipleSSIDFragment : BasicListFragment() {
    private lateinit var binding: FirstTimeInstallMultipleSsidBinding
    private lateinit var connectHelper: ConnectivityHelper
    private lateinit var adapter: SynoSimpleAdapter

    private val itemList: MutableList<SsidListAdapter.WifiItem> = ArrayList()

    /**
     * True from the moment the user starts a connection, with Next or a QR scan, until a failure
     * or rejection resets it; onStart reads it to decide whether to resume a connection that
     * onStop interrupted.
     */
    private var isSelectedSsid: Boolean = false

    /**
     * A click on any row redraws the whole list so the radio buttons show the new selection, and
     * enables Next because a row is now chosen.
     */
    private var onRadioButtonSelectedListener = SynoSimpleAdapter.Item.OnClickListener {
        adapter.notifyDataSetChanged()
        binding.nextButton.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is a hard cast, so the host must be InstallActivity, and the helper is the
        // activity's instance shared with this fragment.
        connectHelper = (activity as InstallActivity).connectHelper
        // The listener is registered before any view exists so that scan and connect callbacks
        // from the helper reach this fragment from its first start.
        setOnConnectionListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FirstTimeInstallMultipleSsidBinding.inflate(inflater, container, false)

        // Stable ids let the RecyclerView keep rows matched across the full notifyDataSetChanged
        // calls used throughout this fragment.
        adapter = SsidListAdapter(context, itemList).apply {
            setHasStableIds(true)
        }

        val divider = SimpleDividerItemDecoration(
            activity,
            ContextCompat.getColor(requireContext(), R.color.mesh_add_divider_color)
        )

        binding.recyclerView.apply {
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MultipleSSIDFragment.adapter
        }

        // Puts the router name into the title text taken from the layout.
        binding.title.text = Utils.replaceRouterName(binding.title.text.toString())

        binding.scanWifiQrCode.setOnClickListener { onScanWifiQrCode() }

        binding.nextButton.setOnClickListener { onSelectSsid(it) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRefreshable(true)
        (activity as? InstallActivity)?.setCloseButtonShowed(true)
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the list from cached scan results without starting a new scan.
        refresh(false)

        // Resumes an interrupted attempt: while a default SSID is being joined it goes straight to
        // checking the current gateway for an installed router, otherwise, if a BSSID was being
        // joined, it listens again for the Wi-Fi connect broadcast.
        if (isSelectedSsid) {
            if (connectHelper.isDefaultSSIDConnecting) {
                connectHelper.checkRouterInstalled(requireContext(), WiFiUtil.getWiFiGatewayIP(requireContext()))
            } else if (connectHelper.connectingBSSID != null) {
                connectHelper.registerWifiConnectReceiver()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the helper's current work and drops any progress dialog while the fragment is not
        // visible; onStart decides what to restart.
        connectHelper.clear()
        dismissProgressDialog()
    }

    override fun refresh(force: Boolean) {
        // Next stays disabled until showView finds a selected row; on a forced refresh that
        // happens only after the rescan reports back.
        binding.nextButton.isEnabled = false

        if (force) {
            connectHelper.startScan()
        } else {
            showView()
        }
    }

    private fun showView() {
        createSsidItems()
        adapter.notifyDataSetChanged()
        showMainView()

        if (getSelectedItem() != null) {
            binding.nextButton.isEnabled = true
        }
    }

    private fun createSsidItems() {
        val installData: InstallDefaultData? = (activity as? InstallActivity)?.defaultData
        val result = installData?.scanResults
        val ssidCache = ArrayList<String>()

        // With no scan results the old list is kept unchanged.
        result?.let {
            // The selected BSSID is read before the list is cleared so that the same network stays
            // selected after the rebuild.
            val prevSelected = getSelectedItem()?.bssid

            itemList.clear()
            for (item in result) {
                val ssid = item.value
                // Valid default SSIDs are listed only once
                if (!WiFiUtil.checkNewDefaultSSIDValid(ssid) || !ssidCache.contains(ssid)) {
                    // For example, two results with the same valid default SSID under BSSIDs A and
                    // B, with A met first, yield only the A row; if B was the selected one, no row
                    // ends up selected and Next stays disabled.
                    val wifiItem = SsidListAdapter.WifiItem(item.value, item.key).apply {
                        setOnClickListener(onRadioButtonSelectedListener)
                        if (item.key == prevSelected) {
                            isSelected = true
                        }
                    }
                    // Every listed SSID is cached, but the cache is only consulted for valid
                    // default SSIDs, so other names can appear more than once.
                    ssidCache.add(item.value)
                    itemList.add(wifiItem)
                }
            }
        }
    }

    private fun onSelectSsid(v: View) {
        isSelectedSsid = true

        val item = getSelectedItem()
        if (item != null) {
            // Any earlier attempt is cleared before a new one starts for the selected SSID and
            // BSSID.
            connectHelper.clear()
            connectHelper.startConnect(item.title, null, item.bssid)
        }
    }

    private fun onScanWifiQrCode() {
        isSelectedSsid = true

        connectHelper.clear()

        // Opens the zxing scanner limited to QR codes on camera 0, closing after
        // QR_CODE_SCAN_TIMEOUT milliseconds; the result arrives in onActivityResult.
        IntentIntegrator.forSupportFragment(this)
            .setTimeout(QR_CODE_SCAN_TIMEOUT.toLong())
            .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            .setCameraId(0)
            .setPrompt(Utils.replaceRouterName(getString(R.string.qr_code_scanner_desc)))
            .setCaptureActivity(QrCodeCaptureActivity::class.java)
            .initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // parseActivityResult returns null when the request code is not the scanner's, which leads
        // to the error dialog below.
        val intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        if (intentResult != null) {
            // The scanned text is wrapped in a zxing Result so that ResultParser can turn it into
            // a typed ParsedResult, such as a Wi-Fi network description for a WIFI: code, which
            // the helper then uses to connect.
            val result = Result(intentResult.contents, null, null, BarcodeFormat.QR_CODE)
            val parsedResult = ResultParser.parseResult(result)

            connectHelper.startConnect(parsedResult)
        } else {
            showQrCodeErrorDialog(getString(R.string.mesh_overall_status_error))
        }
    }

    private fun getSelectedItem(): SsidListAdapter.WifiItem? =
        itemList.firstOrNull { it.isSelected == true }

    private fun onFound(routerIP: String) {
        // Callbacks can arrive after the fragment is detached, and nothing is shown in that case.
        if (isAdded) {
            dismissProgressDialog()
            (activity as? InstallActivity)?.showWelcomeFragment(routerIP)
        }
    }

    private fun onNotFound(stringId: Int) {
        if (!isAdded) return

        dismissProgressDialog()
        // Both OK and cancel rebuild the list from cached results so the screen can be used again.
        AlertDialog.Builder(toolBarActivity)
            .setMessage(Utils.replaceRouterName(getString(stringId)))
            .setNegativeButton(R.string.str_ok) { _: DialogInterface, _: Int ->
                refresh(false)
            }
            .setOnCancelListener {
                refresh(false)
            }.show()
    }

    fun showQrCodeErrorDialog(msg: String) {
        // The dialog's button reopens the scanner for another try.
        showErrorDialog(msg) { _: DialogInterface, _: Int ->
            onScanWifiQrCode()
        }
    }

    private fun setOnConnectionListener() {
        connectHelper.setOnConnectivityStateChangeListener(object : ConnectivityHelper.OnConnectivityStateChangeListener {
            override fun onGetConnectivityProcessing() {
                // Made non-cancelable so the user cannot dismiss the wait while the helper is
                // connecting.
                progressDialog.apply {
                    setCancelable(false)
                    setMessage(getString(R.string.msg_waiting))
                    showProgressDialog()
                }
            }

            override fun onGetConnectivityConnected(routerIP: String, configured: Boolean) {
                // Ignored while the fragment is hidden, so a late result cannot replace the
                // screen.
                if (!this@MultipleSSIDFragment.isVisible) return
                // A router that reports itself as configured is rejected with the not-a-router
                // message and the attempt is reset; only an unconfigured one leads to the welcome
                // screen with its IP.
                if (configured) {
                    // State configured
                    onNotFound(R.string.install_ssid_not_router)
                    connectHelper.clear()
                    isSelectedSsid = false
                } else {
                    // State not configured
                    onFound(routerIP)
                }
            }

            override fun onGetConnectivityFailed() {
                (activity as? InstallActivity)?.runOnUiThread {
                    onNotFound(R.string.install_ssid_connect_fail)
                    connectHelper.clear()
                    isSelectedSsid = false
                }
            }

            override fun onGetConnectivityPermissionError() {
                SearchFragment.showPermissionErrorDialog(activity)
                connectHelper.clear()
                isSelectedSsid = false
            }

            override fun onGetConnectivityScanned() {
                // Arrives after the rescan started by refresh(true).
                showView()
            }

            override fun onGetConnectivityUnknown() {
                onNotFound(R.string.install_ssid_connect_fail)
                connectHelper.clear()
                isSelectedSsid = false
            }

            override fun onGetQrCodeFormatError() {
                showQrCodeErrorDialog(getString(R.string.qr_code_format_error))
            }

            override fun onGetConnectivityUnavailable() {
                // Resets the attempt and redraws from cached results without showing any message.
                connectHelper.clear()
                isSelectedSsid = false
                refresh(false)
            }
        })
    }

    companion object {
        /**
         * Scanner timeout in milliseconds, that is, one minute.
         */
        private const val QR_CODE_SCAN_TIMEOUT = 60_000

        @JvmStatic
        fun newInstance(): MultipleSSIDFragment {
            return MultipleSSIDFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
