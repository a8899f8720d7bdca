/*
 * Shows a WPS-by-SSID list held by WPSSsidViewModel and lets the user pick the SSID through a
 * WPSSsidSelectFragment dialog. The view model owns the items and LiveData flags, while this
 * fragment binds them to the toolbar/recycler layout, starts loading once the view exists, and
 * reacts to each flag. The chosen SSID comes back as a fragment result, is written into the view
 * model, and the list is rebuilt.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R

class WPSSsidFragment : BasicToolBarFragment() {

    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding
    private lateinit var adapter: SynoSimpleAdapter

    private lateinit var viewModel: WPSSsidViewModel

    companion object {
        @JvmStatic
        fun newInstance(): WPSSsidFragment {
            return WPSSsidFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)

        // Scoped to this fragment, so the same view model and its loaded list outlive a recreated
        // view.
        viewModel = ViewModelProvider(this)[WPSSsidViewModel::class.java]

        // Pull-to-refresh is off; the spinner is driven only by the isLoaded observer below.
        binding.swipeRefreshLayout.swipeRefreshLayout.isEnabled = false
        binding.swipeRefreshLayout.mainView.adapter = SynoSimpleAdapter(requireContext(), viewModel.listItems).also {
            adapter = it
            it.setHasStableIds(true)
        }

        viewModel.isProcessing.observe(viewLifecycleOwner) {
            if (it != null) {
                setLoadingDialogVisible(it)
            }
        }
        viewModel.isLoaded.observe(viewLifecycleOwner) {
            if (it != null) {
                // The spinner shows while isLoaded is false and stops once it turns true, and the
                // whole list is redrawn each time.
                binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = !it
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.exception.observe(viewLifecycleOwner) {
            if (it != null) {
                handleException(it)
            }
        }
        viewModel.isSsidClicked.observe(viewLifecycleOwner) {
            if (it != null) {
                showSsidSelectFragment()
                // Reset after handling because LiveData replays its last value to a new observer,
                // which would otherwise reopen the dialog when the view is recreated.
                viewModel.isSsidClicked.value = null
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackNavigationIcon()
        setTitle(getString(R.string.wps_by_ssid_title))
        viewModel.onRefresh()
    }

    private fun showSsidSelectFragment() {
        // Passes the current SSID and only the names of enabled entries, e.g. A and C enabled with
        // B disabled gives [A, C].
        val dialog = WPSSsidSelectFragment.newInstance(
            viewModel.selectSsid.ssid,
            java.util.ArrayList(viewModel.enableStatus.filter { ssid -> ssid.enable }
                .map { ssid -> ssid.ssid })
        )
        // Registered before the dialog is shown so the result from its saveData is caught; it is
        // tied to this fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener(
            WPSSsidSelectFragment.REQUEST_SSID, this
        ) { _, result ->
            result.getSerializable(WPSSsidSelectFragment.KEY_SSID)?.let {
                viewModel.updateSsid(it.toString())
                viewModel.updateListItems()
            }
        }
        dialog.show(parentFragmentManager, null)
    }
}
