/*
 * Shows the WAN status list held in InternetMainViewModel and routes edits through
 * InternetSettingViewModel. Loading starts in onViewCreated and on pull-to-refresh. When it
 * finishes, the IPv4 and IPv6 rows are built once and the adapter is redrawn. Row taps arrive as
 * one-shot LiveData flags: one opens the connection type dialog, one opens the same dialog preset
 * to PPPoE, and one opens a read-only ISP summary. While a save runs a loading dialog shows, and
 * its end triggers a reload. Status polling runs only between onResume and onPause, and only once
 * a config has loaded.
 */
package com.zalvono.dsrouter.internet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.FragmentInternetSettingBinding

/**
 * IPv4/IPv6 connection status of the WAN port, with the connection type and ISP requirement rows.
 */
class InternetMainFragment : BasicFragment() {
    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: InternetMainViewModel
    private lateinit var settingViewModel: InternetSettingViewModel
    private lateinit var adapter: SynoSimpleAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Both view models are scoped to this fragment, so they survive configuration changes but
        // are not shared with the host activity.
        viewModel = ViewModelProvider(this).get(InternetMainViewModel::class.java)
        settingViewModel = ViewModelProvider(this).get(InternetSettingViewModel::class.java)
        binding.mainView.adapter = SynoSimpleAdapter(requireContext(), viewModel.listItems).also {
            adapter = it
        }
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.getInternetConfig_2() }
        viewModel.isLoaded.observe(viewLifecycleOwner) {
            // null means no load has been reported yet; false shows the refresh spinner and true
            // hides it.
            if (it == null) return@observe
            binding.swipeRefreshLayout.isRefreshing = !it
            if (it) {
                // Rows are created only on the first finished load; later loads reuse them and
                // only redraw.
                if (viewModel.listItems.isEmpty()) {
                    viewModel.createIPv4Items()
                    viewModel.createIPv6Items()
                }
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.exception.observe(viewLifecycleOwner) {
            if (it != null) handleException(it)
        }
        viewModel.title.observe(viewLifecycleOwner) { (activity as? AppCompatActivity)?.supportActionBar?.subtitle = it }
        // Each click flag is reset to null before acting, so a replay of the last value, such as
        // after the view is recreated, is ignored instead of reopening the dialog.
        viewModel.isTypeClicked.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewModel.isTypeClicked.value = null
            // Passing null keeps the config's current connection type selected.
            showSettingDialog(null)
        }
        viewModel.isPPPoeClicked.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewModel.isPPPoeClicked.value = null
            showSettingDialog(InternetConfig.ConnectionType.PPPOE)
        }
        viewModel.isISPClicked.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewModel.isISPClicked.value = null
            showIspSetting()
        }
        // true shows the loading dialog; false hides it and reloads the config, so the list shows
        // the router's state after the save, whether it succeeded or failed.
        settingViewModel.isProcessing.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            setLoadingDialogVisible(it)
            if (!it) {
                viewModel.getInternetConfig_2()
            }
        }
        settingViewModel.exception.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Sets isPppoeAutoRetry from whether the loaded config is a PPPoE connection, before
            // the error is shown.
            viewModel.isPppoeAutoRetry = viewModel.internetConfig?.connType == InternetConfig.ConnectionType.PPPOE
            handleException(it)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getInternetConfig_2()
    }

    override fun onResume() {
        super.onResume()
        // A null config means no load has finished yet, so polling is not started here.
        if (viewModel.internetConfig != null) {
            viewModel.startPollStatus()
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPollStatus()
    }

    /**
     * Edits a copy of the loaded config; OK sends it with the type it replaces.
     */
    private fun showSettingDialog(type: InternetConfig.ConnectionType?) {
        // There is nothing to edit until a config has loaded. The deep copy lets Cancel leave the
        // loaded config untouched and keeps the old connection type for setInternet.
        val oldConfig = viewModel.internetConfig ?: return
        val config = oldConfig.deepCopy()
        val dialogBinding = FragmentInternetSettingBinding.inflate(layoutInflater)
        val types = resources.getStringArray(R.array.conn_type_mape)
        dialogBinding.connType.adapter = ArrayAdapter(requireContext(), R.layout.internet_spinner_item, types)
        dialogBinding.dsliteType.adapter = ArrayAdapter(requireContext(), R.layout.internet_spinner_item,
            resources.getStringArray(R.array.dslite_type))
        val b4List = (2..7).map { "192.0.0.$it" }
        dialogBinding.dsliteB4ipv4.adapter = ArrayAdapter(requireContext(), R.layout.internet_spinner_item, b4List)
        dialogBinding.connType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinner positions are compared with ConnectionType.value, so the order of
            // R.array.conn_type_mape must match those values; selecting the STATIC position, for
            // example, shows only the static IP fields.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dialogBinding.staticLayout.visibility =
                    if (position == InternetConfig.ConnectionType.STATIC.value) View.VISIBLE else View.GONE
                dialogBinding.pppoeLayout.visibility =
                    if (position == InternetConfig.ConnectionType.PPPOE.value) View.VISIBLE else View.GONE
                dialogBinding.dsliteLayout.visibility =
                    if (position == InternetConfig.ConnectionType.DSLITE.value) View.VISIBLE else View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // A passed type wins over the stored one, which is how the PPPoE row opens straight on the
        // PPPoE fields; the selection is set after the listener, so the matching layout is already
        // showing when the dialog opens.
        dialogBinding.connType.setSelection((type ?: config.connType).value)
        dialogBinding.ipAddr.setText(config.ethConf.ip)
        dialogBinding.netmask.setText(config.ethConf.mask)
        dialogBinding.gateway.setText(config.ethConf.gateway)
        dialogBinding.dnsServer.setText(config.ethConf.dns)
        dialogBinding.account.setText(config.pppoeWanVo.username)
        dialogBinding.password.setText(config.pppoeWanVo.password)
        // Position 0 of dslite_type stands for auto mode and 1 for manual; the OK handler maps it
        // back the same way.
        dialogBinding.dsliteType.setSelection(if (config.dsLiteConf.isAutoMode) 0 else 1)
        dialogBinding.dsliteAftrAddrText.setText(config.dsLiteConf.aftrAddress)
        // A stored B4 address that is missing from the list makes indexOf return -1, so the
        // selection falls back to position 0, 192.0.0.2.
        dialogBinding.dsliteB4ipv4.setSelection(b4List.indexOf(config.dsLiteConf.b4Address).coerceAtLeast(0))

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.net_conn_type)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                config.connType = InternetConfig.ConnectionType.values()[dialogBinding.connType.selectedItemPosition]
                // The type was taken back through values()[position], which relies on the enum's
                // declaration order matching the spinner list. Only the chosen type's section is
                // written; the other sections keep their copied values.
                when (config.connType) {
                    // DHCP only sets the flag; the copied static address fields stay as they were.
                    InternetConfig.ConnectionType.DHCP -> config.ethConf.isUseDhcp = true
                    InternetConfig.ConnectionType.STATIC -> config.ethConf.apply {
                        isUseDhcp = false
                        ip = dialogBinding.ipAddr.text.toString()
                        mask = dialogBinding.netmask.text.toString()
                        gateway = dialogBinding.gateway.text.toString()
                        dns = dialogBinding.dnsServer.text.toString()
                    }
                    InternetConfig.ConnectionType.PPPOE -> config.pppoeWanVo.apply {
                        username = dialogBinding.account.text.toString()
                        password = dialogBinding.password.text.toString()
                    }
                    InternetConfig.ConnectionType.DSLITE -> config.dsLiteConf.apply {
                        // DS-Lite is bound to the same interface as the config being edited.
                        isEnable = true
                        ifname = config.ifname
                        isAutoMode = dialogBinding.dsliteType.selectedItemPosition == 0
                        aftrAddress = dialogBinding.dsliteAftrAddrText.text.toString()
                        b4Address = b4List[dialogBinding.dsliteB4ipv4.selectedItemPosition]
                    }
                    // MAP-E has no editable fields in this dialog and is sent with only its type
                    // changed.
                    InternetConfig.ConnectionType.MAPE -> {}
                }
                // The type from before editing goes along with the new config.
                settingViewModel.setInternet(config, oldConfig.connType)
            }
            .setNegativeButton(R.string.str_cancel, null)
            .show()
    }

    private fun showIspSetting() {
        // Without loaded ISP settings, no summary is shown.
        val isp = viewModel.internetConfig?.ispSettingData ?: return
        // Builds one "label: value" line per DHCP option and shows "-" for empty values, so an
        // empty host name appears as its label followed by ": -".
        val message = listOf(
            getString(R.string.isp_dhcp_hostname) to isp.dhcpHostname,
            getString(R.string.isp_dhcp_client_id) to isp.dhcpClientID,
            getString(R.string.isp_dhcp_class_id) to isp.dhcpClassID,
            getString(R.string.isp_dhcp_option) to isp.dhcpOption,
            getString(R.string.isp_mac_address) to isp.dhcpMacAddress
        ).joinToString("\n") { "${it.first}: ${it.second.ifEmpty { "-" }}" }
        showAlertDialog(getString(R.string.install_isp_requirement), message)
    }

    companion object {
        @JvmStatic
        fun newInstance(): InternetMainFragment = InternetMainFragment()
    }
}
