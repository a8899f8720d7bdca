/*
 * Shows the router's WPS settings as a list backed by WPSMainViewModel and turns the view model's
 * LiveData signals into dialogs, navigation and adapter refreshes. The binding, view model and
 * adapter are created in onCreateView, loading starts in onViewCreated, and status is polled only
 * between onResume and onPause. Click signals such as SSID, connection type and client PIN are
 * one-shot: each observer acts, then sets its LiveData back to null so the action does not repeat
 * when the view is recreated. User edits go back through view model setters followed by a send
 * request.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.util.LogoutUtil
import com.zalvono.dsrouter.core.util.WiFiUtil
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import java.util.ArrayList

class WPSMainFragment : BasicFragment() {
    /**
     * The connection type dialog maps a chosen index back through values()[position], so
     * declaration order must follow the order of entries in R.array.wps_connection_way; title is
     * compared against those entries to find the current choice.
     */
    enum class ConnectionType(val position: Int, val title: Int) {
        PUSH_BUTTON(0, R.string.wps_by_button_title), AP_PIN(1, R.string.wps_by_ap_pin_title), CLIENT_PIN(2, R.string.wps_by_client_pin_title);
    }

    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: WPSMainViewModel
    private lateinit var adapter: SynoSimpleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onCreateOptionsMenu is called and the WPS info item appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(WPSMainViewModel::class.java)
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.onRefresh() }

        val context = requireContext()
        // The adapter shows viewModel.listItems directly, so changes to that list only appear
        // after the notify calls made below.
        adapter = SynoSimpleAdapter(context, viewModel.listItems).apply {
            setHasStableIds(true)
        }

        binding.mainView.apply {
            addItemDecoration(SimpleDividerItemDecoration(context))
            adapter = this@WPSMainFragment.adapter
        }

        viewModel.isProcessing.observe(viewLifecycleOwner) {
            it?.let { setLoadingDialogVisible(it) }
        }

        viewModel.isLoaded.observe(viewLifecycleOwner) {
            // Any non-null value ends the pull-to-refresh spinner, whatever the value is.
            it?.let { binding.swipeRefreshLayout.isRefreshing = false }
        }

        viewModel.isListItemUpdated.observe(viewLifecycleOwner) {
            it?.let { adapter.notifyDataSetChanged() }
        }

        viewModel.exception.observe(viewLifecycleOwner) {
            it?.let { handleException(it) }
        }

        viewModel.wifiEnableStatus.observe(viewLifecycleOwner) {
            it ?: return@observe

            showEnableWifiAlert(it)
            // Resetting to null keeps the alert from showing again when a recreated view
            // re-observes the held value.
            viewModel.wifiEnableStatus.value = null
        }

        viewModel.isSsidClicked.observe(viewLifecycleOwner) {
            it ?: return@observe

            showSsidSelectFragment()
            viewModel.isSsidClicked.value = null
        }

        viewModel.isConnectionTypeClicked.observe(viewLifecycleOwner) {
            it?.let {
                showConnectionTypeDialog()
                viewModel.isConnectionTypeClicked.value = null
            }
        }
        viewModel.isClientPinClicked.observe(viewLifecycleOwner) {
            it ?: return@observe

            showClientPinDialog(it)
            viewModel.isClientPinClicked.value = null
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner is shown before the first load and is cleared by the isLoaded observer.
        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.loadData()
    }

    override fun onResume() {
        super.onResume()

        // Polling runs only while the fragment is resumed and is stopped again in onPause.
        viewModel.startPollStatus()
    }

    override fun onPause() {
        super.onPause()

        viewModel.stopPollStatus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.wps, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_wps_info) {
            showWPSWizard()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun handleException(e: Exception) {
        // Switching WPS on or off can cut the current Wi-Fi link, so this exception asks the user
        // to confirm; all other exceptions go to the base handler.
        if (e is WPSMainViewModel.DisconnectByWPSOnOffException) {
            confirmDisconnect(e.isEnabled)
        } else {
            super.handleException(e)
        }
    }

    private fun showWPSWizard() {
        val intent = Intent(requireActivity(), WPSWizardActivity::class.java)

        startActivity(intent)
    }

    private fun confirmDisconnect(isEnabled: Boolean) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.wifi_warning_current_wifi_off))
            .setPositiveButton(R.string.str_ok) { _, _ ->
                viewModel.sendEnableWpsRequest(isEnabled)

                // Logs out right after sending the request, since the connection is expected to
                // drop.
                LogoutUtil.logout(false)
            }
            .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showSsidSelectFragment() {
        // Only SSIDs whose enable flag is true are offered, wrapped in an ArrayList as newInstance
        // expects.
        val ssidEnabledList = ArrayList(viewModel.enableStatus.filter { it.enable }.map { it.ssid })
        val fragment = WPSConnectedSsidFragment.newInstance(
            viewModel.selectedStatus.ssid,
            ssidEnabledList
        )
        val requestKey = "request_ssid"

        // The result arrives under "ssid"; when it is null nothing changes, otherwise the new SSID
        // is applied and then saved with sendSetRequest.
        parentFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
            bundle.getSerializable("ssid")?.let {
                viewModel.updateSsid(it.toString())

                viewModel.sendSetRequest()
            }
        }

        fragment.show(parentFragmentManager, null)
    }

    private fun showConnectionTypeDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val ways = resources.getStringArray(R.array.wps_connection_way)
        // indexOf gives -1 when the current title is not in the array, in which case the dialog
        // opens with no item checked.
        val currentSelect = ways.indexOf(getString(viewModel.connectionType.title))
        builder.setSingleChoiceItems(ways, currentSelect) { dialog, position ->
            viewModel.connectionType = ConnectionType.values()[position]
            viewModel.updateListItems()

            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()

        dialog.show()
    }

    private fun showClientPinDialog(item: SynoSimpleAdapter.TwoLineItem) {
        // The PIN length limit is handed to the dialog along with the current PIN as its initial
        // text.
        InputDialog.newInstance(
            getString(R.string.wps_client_pin_edit_title),
            R.string.wps_by_client_pin_register, item.content, Constant.MAX_WPS_PIN_CODE_LENGTH
        ).apply {
            // Returning false rejects the input: an empty PIN gets the generic message with
            // [__TAG__] replaced by the field title, and a PIN failing checkWPSPinValid gets the
            // invalid-PIN message.
            setOnTextInputValidator {
                val textStr = it.text.toString()
                when {
                    textStr.isEmpty() -> {
                        val msg = this@WPSMainFragment.getString(R.string.cannot_be_empty).replace(
                            "[__TAG__]",
                            this@WPSMainFragment.getString(R.string.wps_client_pin_edit_title)
                        )
                        it.error = msg
                        false
                    }
                    !WiFiUtil.checkWPSPinValid(textStr) -> {
                        it.error = this@WPSMainFragment.getString(R.string.wps_client_pin_edit_err_invalid_pin)
                        false
                    }
                    else -> true
                }
            }

            setOnTextInputListener {
                // An unchanged PIN skips both the row redraw and the request.
                if (item.content == it) {
                    return@setOnTextInputListener
                }

                item.content = it
                // Only the edited row is redrawn, found by its index in the shared list.
                this@WPSMainFragment.adapter.notifyItemChanged(viewModel.listItems.indexOf(item))

                viewModel.sendClientPinRequest()
            }

            show(this@WPSMainFragment.childFragmentManager, "pin")
        }
    }

    private fun showEnableWifiAlert(enableStatus: WPSMainViewModel.WiFiEnableStatus) {
        // HW_DISABLE gets the switch-off message; any other status gets the message that WPS needs
        // Wi-Fi enabled.
        val alertMessageId = if (enableStatus == WPSMainViewModel.WiFiEnableStatus.HW_DISABLE) {
            R.string.wifi_switch_off
        } else {
            R.string.wps_need_wifi_enabled
        }

        AlertDialog.Builder(requireContext())
            .setMessage(alertMessageId)
            .setPositiveButton(R.string.str_ok) { dialog, _ ->
                dialog.dismiss()
                // Because the dialog is not cancelable, OK is the only way out, and it pops this
                // screen off the navigation back stack.
                Navigation.findNavController(requireActivity(), R.id.container).popBackStack()
            }
            .setCancelable(false)
            .show()
    }

    companion object {
        /**
         * Lets Java callers use WPSMainFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = WPSMainFragment()
    }
}
