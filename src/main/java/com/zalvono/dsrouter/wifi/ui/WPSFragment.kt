/*
 * Shows a WPS settings list in a recycler view, with the items and screen state kept in a
 * WPSViewModel. The view model's LiveData drives the loading dialog, error handling, list redraws
 * and one-shot click events. Observers are attached in onCreateView, before onViewCreated asks the
 * view model to refresh.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter

class WPSFragment : BasicFragment() {

    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: WPSViewModel
    private lateinit var adapter: SynoSimpleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Scoped to this fragment, so a recreated view gets the same view model and keeps its list
        // and state.
        viewModel = ViewModelProvider(this)[WPSViewModel::class.java]

        // Pull-to-refresh is off, so the only refresh is the one in onViewCreated.
        binding.swipeRefreshLayout.isEnabled = false

        val recyclerView = binding.mainView
        // The adapter is built from the view model's listItems and redraws only when
        // isListItemUpdated fires below.
        adapter = SynoSimpleAdapter(requireContext(), viewModel.listItems).apply {
            setHasStableIds(true)
        }

        recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
        recyclerView.adapter = adapter

        viewModel.apply {
            isProcessing.observe(viewLifecycleOwner) { it?.let { it1 -> setLoadingDialogVisible(it1) } }
            exception.observe(viewLifecycleOwner) { it?.let { handleException(it) } }
            isListItemUpdated.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }

            isMainWpsClicked.observe(viewLifecycleOwner) {
                it?.also {
                    // Resetting to null consumes the event, because LiveData replays its last
                    // value to a recreated view's observers and would otherwise handle the click
                    // again.
                    viewModel.isMainWpsClicked.value = null
                }
            }

            // A non-null value opens the SSID dialog once and is then cleared.
            isWpsSsidClicked.observe(viewLifecycleOwner) {
                it?.also {
                    showWpsSsid()
                    viewModel.isWpsSsidClicked.value = null
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onRefresh()
    }

    private fun showWpsSsid() {
        WPSSsidFragment.newInstance().show(parentFragmentManager, null)
    }

    companion object {
        @JvmStatic
        fun newInstance() = WPSFragment()
    }
}
