/*
 * Shows the router's Wi-Fi networks in a list and sends the user's actions on it to a
 * WiFiListViewModel. onCreateView builds the view model and adapter, and view model LiveData then
 * drives list refreshes, the loading dialog and error handling. The first refresh runs in
 * onViewCreated. The add menu and row taps open other activities through one shared launcher,
 * whose result triggers another refresh. The row menu offers edit, share and a delete that may
 * take two confirmations, and hardware button polling runs only between onResume and onPause.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiListBinding

class WiFiListFragment : BasicFragment(), WiFiListAdapter.InteractionListener<WiFiListAdapter.WiFiNetworkItem?> {
    private lateinit var binding: FragmentWifiListBinding
    private lateinit var viewModel: WiFiListViewModel
    private lateinit var adapter: WiFiListAdapter
    /**
     * Registered as a field initializer because AndroidX requires result callbacks to be
     * registered before the fragment is created. The add and edit screens both use it, so
     * returning from either one refreshes the list.
     */
    private val startAddWiFiActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> viewModel.onRefresh()
                // A cancelled screen still refreshes, but passes true where the OK path passes
                // nothing.
                Activity.RESULT_CANCELED -> viewModel.onRefresh(true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWifiListBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            // ViewModelProvider(this) scopes the view model to the fragment, not to its view, so
            // it outlives view recreation.
            viewModel = ViewModelProvider(this).get(WiFiListViewModel::class.java)
            it.viewModel = viewModel

            val context = requireContext()
            // The adapter reads viewModel.listItems directly, so new data shows only when the
            // isLoaded observer below calls notifyDataSetChanged.
            adapter = WiFiListAdapter(context, viewModel.listItems, this).also { adapter ->
                adapter.setHasStableIds(true)
            }

            // setHasStableIds must be called before the adapter is attached here, because
            // attaching registers an observer and RecyclerView rejects later changes to stable
            // ids.
            it.recyclerView.adapter = adapter
            viewModel.isLoaded.observe(viewLifecycleOwner) {
                adapter.notifyDataSetChanged()
            }

            // Null values are skipped, true shows the loading dialog and false hides it.
            viewModel.isProcessing.observe(viewLifecycleOwner) { progress ->
                progress?.let { show ->
                    setLoadingDialogVisible(show, R.string.wait_for_loading_msg)
                }
            }
            viewModel.exception.observe(viewLifecycleOwner) {
                it?.let(::handleException)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has attached the observers, so the first load's results reach
        // the list.
        viewModel.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the fragment is resumed and is stopped again in onPause.
        viewModel.startPollWiFiHWButtonStatus()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPollWiFiHWButtonStatus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.menu_add == item.itemId) {
            // Taps are swallowed until the first load has finished.
            if (viewModel.isLoaded.value != true) {
                return true
            }
            val errorMessage = viewModel.errorText.value
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                showAlertDialog(message = errorMessage)
                return true
            }
            // If the settings or their profile list are null, the tap does nothing. With 5
            // profiles the limit alert is shown, and with 4 the add screen opens.
            viewModel.wifiSettingVo?.profiles?.let {
                // At most 5 Wi-Fi networks can be configured
                if(it.size >= 5){
                    showAlertDialog(message = getString(R.string.wifi_network_number_exceed))
                } else {
                    val intent = Intent(activity, WiFiAddActivity::class.java)
                    startAddWiFiActivityLauncher.launch(intent)
                }
            }

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes the view model's current objects as extras, so the edit screen sees the data from the
     * last refresh.
     */
    override fun onNetworkClick(item: WiFiListAdapter.WiFiNetworkItem?) {
        val intent = Intent(activity, WiFiSettingActivity::class.java)
        intent.putExtra("wifi_network", item?.wifiNetwork)
        intent.putExtra("wifi_setting_vo", viewModel.wifiSettingVo)
        intent.putExtra("mac_filter_vo", viewModel.macFilterListVo)
        intent.putExtra("capability", viewModel.wifiNetworkCapabilityVo)
        intent.putExtra("device_wifi_info", viewModel.deviceWiFiInfoVo)
        intent.putExtra("system_info", viewModel.systemInfoVo)
        startAddWiFiActivityLauncher.launch(intent)
    }

    override fun onMenuClick(item: WiFiListAdapter.WiFiNetworkItem?) {
        // Menu taps on rows without an item are ignored.
        item ?: return

        val fragment = WiFiListActionDialogFragment.newInstance(item.wifiNetwork)
        fragment.setActionListener(object : WiFiListActionDialogFragment.ActionListener {
            override fun onEdit() {
                onNetworkClick(item)
            }

            override fun onShare() {
                // newInstance may return null, and then an alert is shown instead of the share
                // pager.
                WiFiSharePagerDialogFragment.newInstance(item.wifiNetwork)?.let {
                    it.show(childFragmentManager, null)
                } ?: showAlertDialog(message = getString(R.string.wifi_qr_code_no_wifi))
            }

            override fun onDelete(isOnlyOneMember: Boolean) {
                confirmDeleteWiFi(item.wifiNetwork, isOnlyOneMember)
            }
        })

        fragment.show(childFragmentManager, WiFiListActionDialogFragment::class.java.toString())
    }

    /**
     * When isOnlyOneMember is false, one confirmation deletes with false. Otherwise a second
     * dialog decides the flag.
     */
    private fun confirmDeleteWiFi(wifiNetwork: WiFiNetwork, isOnlyOneMember: Boolean) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.wifi_delete_confirm_title)
            .setMessage(R.string.wifi_delete_confirm_desc)
            .setCancelable(true)
            .setPositiveButton(R.string.delete) { _, _ ->
                if(isOnlyOneMember.not())
                    viewModel.deleteWiFi(wifiNetwork, false)
                else
                    confirmDeleteLocalNetwork(wifiNetwork)
            }
            .setNegativeButton(R.string.str_cancel, null)
            .create().run {
                show()
            }
    }

    /**
     * Both buttons delete the network: "delete" passes true and the other button passes false.
     * Only cancelling the dialog leaves the network in place.
     */
    private fun confirmDeleteLocalNetwork(wifiNetwork: WiFiNetwork) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.wifi_delete_local_network_confirm_title)
            .setMessage(R.string.wifi_delete_local_network_confirm_desc)
            .setCancelable(true)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.deleteWiFi(wifiNetwork, true)
            }
            .setNegativeButton(R.string.wifi_delete_local_network_action_no) { _, _ ->
                viewModel.deleteWiFi(wifiNetwork, false)
            }
            .create().run {
                show()
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(): WiFiListFragment = WiFiListFragment()
    }
}
