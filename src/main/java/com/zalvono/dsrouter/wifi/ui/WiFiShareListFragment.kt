/*
 * Shows a list of Wi-Fi networks for sharing, using a fragment-scoped WiFiListViewModel that is
 * switched into share mode before its first refresh. The view model's listItems feed the adapter,
 * and every isLoaded emission redraws the whole list. Tapping a row opens a
 * WiFiSharePagerDialogFragment, or an alert if that network has nothing to share. Button-status
 * polling runs only while the fragment is resumed. A review prompt is triggered when the view is
 * destroyed, if a share dialog was opened.
 */
package com.zalvono.dsrouter.wifi.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.util.InAPPReviewHelper
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiShareListBinding
import com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.InteractionListener
import com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem

@SuppressLint("NotifyDataSetChanged")
class WiFiShareListFragment : BasicFragment(), InteractionListener<WiFiNetworkItem?> {

    /**
     * Set only after a share dialog is actually shown and never reset, so every later
     * onDestroyView of this fragment triggers the review helper.
     */
    var isClicked = false

    private lateinit var binding: FragmentWifiShareListBinding
    private lateinit var adapter: WiFiShareListAdapter
    private lateinit var viewModel: WiFiListViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiShareListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Scoped to this fragment, so the list state is kept across this fragment's configuration
        // changes but is not shared with the activity.
        viewModel = ViewModelProvider(this)[WiFiListViewModel::class.java]
        binding.viewModel = viewModel
        // The adapter keeps the view model's listItems collection itself and re-reads it on
        // notifyDataSetChanged. Stable ids must be enabled before the adapter is attached to the
        // RecyclerView, which is why this is done here.
        adapter = WiFiShareListAdapter(requireContext(), viewModel.listItems, this).apply {
            setHasStableIds(true)
        }
        binding.recyclerView.apply {
            adapter = this@WiFiShareListFragment.adapter
            addItemDecoration(SimpleDividerItemDecoration(this@WiFiShareListFragment.context))
        }
        // Set before onRefresh runs in onViewCreated, so the first load already happens in share
        // mode.
        viewModel.isShareWiFiList = true
        // The emitted value is not checked: both true and false redraw every row.
        viewModel.isLoaded.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        // Null values are ignored, so clearing the exception does not show anything.
        viewModel.exception.observe(viewLifecycleOwner) { e ->
            if (e != null) {
                handleException(e)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is recreated, including when returning from the back stack.
        viewModel.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so polling runs only while this screen is resumed.
        viewModel.startPollWiFiHWButtonStatus()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPollWiFiHWButtonStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isClicked) {
            activity?.let { InAPPReviewHelper.triggerShareWifi(it) }
        }
    }

    //region InteractionListener
    override fun onNetworkClick(item: WiFiNetworkItem?) {
        // The result is null either when no item was passed or when the network has no enabled
        // shareable radio.
        val fragment = item?.let { WiFiSharePagerDialogFragment.newInstance(it.wifiNetwork) }
        if (fragment == null) {
            showAlertDialog(message = getString(R.string.wifi_qr_code_no_wifi))
            return
        }

        // Set only after the dialog was created, so a tap that only shows the alert does not
        // count.
        isClicked = true
        fragment.show(childFragmentManager, null)
    }

    /**
     * Menu clicks do nothing on this screen.
     */
    override fun onMenuClick(item: WiFiNetworkItem?) {}
    //endregion

    companion object {
        @JvmStatic
        fun newInstance(): WiFiShareListFragment = WiFiShareListFragment()
    }
}
