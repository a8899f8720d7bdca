/*
 * Shows the VPN profiles held by VPNListViewModel in a recycler view, with an empty-list hint and
 * a spinner driven by the view model's isLoaded flag. onCreateView builds the binding, adapter and
 * observers, and onViewCreated then starts loading. The adapter reads the view model's listItems
 * directly, so updates only need a notify call. A profile click published by the view model opens
 * a VPNFragment dialog for that profile's status.
 */
package com.zalvono.dsrouter.internet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo

class VPNListFragment : BasicFragment() {
    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: VPNListViewModel
    private lateinit var adapter: SynoSimpleAdapter

    /**
     * A two-line row that sets its adapter type, is enabled, and carries the status that
     * onItemClick passes to the dialog.
     */
    class ProfileItem(title: String, content: String, var status: VPNStatusVo) : SynoSimpleAdapter.TwoLineItem(title, content) {
        init {
            setType(20)
            isEnabled = true
        }
    }

    fun updateView() {
        // With no items the empty hint is shown and the adapter is notified; otherwise the
        // hint is hidden before rebinding.
        if (viewModel.listItems.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            return
        }
        binding.emptyView.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    fun onItemClick(item: ProfileItem) {
        VPNFragment.newInstance(item.status).show(parentFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this).get(VPNListViewModel::class.java)
        binding.mainView.apply {
            // The adapter is built on the view model's own list, and it is assigned before the
            // isLoaded observer can call updateView.
            adapter = SynoSimpleAdapter(requireContext(), viewModel.listItems).also {
                this@VPNListFragment.adapter = it
            }.apply {
                setHasStableIds(true)
            }
        }
        // Pull-to-refresh is off, so the layout only shows a spinner while isLoaded is false.
        binding.swipeRefreshLayout.isEnabled = false
        viewModel.isLoaded.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = !it
            if (it) {
                updateView()
            }
        }
        viewModel.exception.observe(viewLifecycleOwner) {
            if (it != null)
                handleException(it)
        }
        viewModel.isVPNProfileClicked.observe(viewLifecycleOwner) {
            if (it != null) {
                onItemClick(it)
                // Clearing the value keeps the dialog from reopening when LiveData redelivers its
                // last value to a new observer.
                viewModel.isVPNProfileClicked.value = null

            }
        }
        binding.emptyView.text = getString(R.string.vpn_empty_hint)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts after the observers are registered, so the isLoaded change is seen.
        viewModel.onRefresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(): VPNListFragment = VPNListFragment()
    }
}
