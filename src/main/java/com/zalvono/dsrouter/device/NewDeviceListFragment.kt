/*
 * Shows a list of newly seen devices and lets the user accept or block them one at a time or all
 * at once. The fragment builds an adapter over the view model's listItems, then reacts to three
 * LiveData streams. isLoaded drives the spinner, the empty view and the menu; isProcessing shows a
 * loading dialog and reloads once a request ends; exception is passed to handleException. An item
 * click opens a read-only DeviceEditFragment, while block actions first compare the phone's own
 * MAC with the target and, on a match, show a message instead of sending a request.
 */
package com.zalvono.dsrouter.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.device.NewDeviceListAdapter.DeviceItem
import kotlin.jvm.JvmStatic

class NewDeviceListFragment : BasicFragment(),
                              NewDeviceListAdapter.InteractionListener<DeviceItem> {

    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: NewDeviceListViewModel
    private lateinit var adapter: NewDeviceListAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment, and the bulk actions would never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(NewDeviceListViewModel::class.java)

        binding.mainView.also { view ->
            adapter = NewDeviceListAdapter(requireContext(), viewModel.listItems, this).apply {
                setHasStableIds(true)
            }
            view.adapter = adapter
        }

        binding.swipeRefreshLayout.apply {
            // Pull-to-refresh is turned off; the layout serves only as a spinner driven by
            // isLoaded.
            isEnabled = false
        }
        binding.mainView.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.mesh_device_bg))
        }
        viewModel.isLoaded.observe(viewLifecycleOwner) {
            bool -> 
            binding.swipeRefreshLayout.isRefreshing = !bool
            if (bool) {
                if (adapter.itemCount == 0) {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.mainView.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.GONE
                    binding.mainView.visibility = View.VISIBLE
                }
                // Rebuilding the menu makes onPrepareOptionsMenu decide again whether accept-all
                // and block-all are visible for the new list.
                requireActivity().invalidateOptionsMenu()
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.isProcessing.observe(viewLifecycleOwner) {
            bool ->
            if (bool != null) {
                // Reload the list once a request has finished
                if (!bool!!) {
                    // A false value means a request has finished, so the list is fetched again; a
                    // null value is skipped entirely.
                    viewModel.onRefresh()
                }
                setLoadingDialogVisible(bool!!)
            }
        }
        viewModel.exception.observe(viewLifecycleOwner) {
            throwable ->
            if (throwable != null) {
                handleException(throwable)
            }
        }

        binding.emptyView.text = getString(R.string.no_new_device)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts only after onCreateView, so the observers above are already
        // attached when isLoaded changes.
        viewModel.onRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_new_device, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Both bulk actions stay hidden while listItems is empty.
        menu.findItem(R.id.menu_accept_all).apply {
            isVisible = viewModel.listItems.isNotEmpty()
        }
        menu.findItem(R.id.menu_block_all).apply {
            isVisible = viewModel.listItems.isNotEmpty()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menu_accept_all -> {
                // Accept-all sends at once with false, while block-all goes through a confirmation
                // dialog first.
                viewModel.handleAllRequest(false)
            }
            R.id.menu_block_all -> {
                showBlockAllAlert()
            }
        }

        // The superclass still receives every click, and its result is returned even for the two
        // items handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onItemClicked(item: DeviceItem) {
        // VIEW_ONLY opens the device's details without editing, shown as a dialog on the parent
        // fragment manager.
        DeviceEditFragment.newInstance(
            item.device,
            DeviceEditFragment.ViewMode.VIEW_ONLY
        ).show(parentFragmentManager, null)
    }

    override fun onAcceptClicked(item: DeviceItem) {
        // The last argument false means accept; onBlockClicked passes true in the same call after
        // confirmation.
        viewModel.sendRequest(item.hostname, item.device.mac, false)
    }

    override fun onBlockClicked(item: DeviceItem) {
        // The device running this app must not block itself
        viewModel.selfMac?.let { selfMac ->
            if (selfMac != "") {
                // The comparison ignores case, so "AA:BB" matches "aa:bb"; a null or empty selfMac
                // skips this check and goes straight to the confirmation.
                if (selfMac.equals(item.device.mac, true)) {
                    AlertDialog.Builder(requireContext())
                    .setMessage(R.string.mac_filter_device_mac_used_by_current_device)
                    .setPositiveButton(R.string.str_ok) {
                        _, _ ->
                    }.show()
                    // Leaves the whole method, so no block confirmation is offered for the phone's
                    // own MAC.
                    return@onBlockClicked
                }
            }
        }

        AlertDialog.Builder(requireContext())
            .setMessage(R.string.device_block_device_alert_singular)
            .setPositiveButton(R.string.str_ok) {
                _, _ ->
                viewModel.sendRequest(item.hostname, item.device.mac, true)
            }
            .setNegativeButton(R.string.str_cancel) {
                _, _ ->
            }.show()
    }

    private fun showBlockAllAlert() {
        // The device running this app must not block itself
        viewModel.selfMac?.let { selfMac ->
            if (selfMac != "") {
                // Scans newDevicesList.newDevices rather than listItems; one matching MAC stops
                // the bulk block before its confirmation appears.
                viewModel.newDevicesList.newDevices.forEach {
                    device ->
                    if (device.mac.equals(viewModel.selfMac, true)) {
                        AlertDialog.Builder(requireContext())
                        .setMessage(R.string.mac_filter_device_mac_used_by_current_device)
                        .setPositiveButton(R.string.str_ok) {
                            _, _ ->
                        }.show()
                        return@showBlockAllAlert
                    }
                }
            }
        }

        // The "{0}" placeholder is replaced with the number of entries in newDevices, so three
        // devices put "3" in the message.
        val messageString = getString(R.string.device_block_device_alert_plural).replace("{0}", viewModel.newDevicesList.newDevices.count().toString())
        AlertDialog.Builder(requireContext())
            .setMessage(messageString)
            .setPositiveButton(R.string.str_ok) {
                _, _ ->
                viewModel.handleAllRequest(true)
            }
            .setNegativeButton(R.string.str_cancel) {
                _, _ ->
            }.show()
    }

    companion object {

        @JvmStatic
        fun newInstance(): NewDeviceListFragment {
            return NewDeviceListFragment()
        }
    }
}
