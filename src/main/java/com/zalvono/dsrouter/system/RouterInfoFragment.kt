/*
 * Shows router information as a list held by RouterInfoViewModel. onCreateView builds the adapter
 * over the view model's listItems and subscribes to its LiveData. Load completion redraws the
 * list, processing toggles the loading dialog, and exceptions and name clicks are consumed by
 * resetting them to null. onViewCreated then requests the first refresh. A name edit writes the
 * new text into the clicked item before sendHostnameRequest is called.
 */
package com.zalvono.dsrouter.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter

/**
 * Router information over RouterInfoViewModel: the list is rebuilt by each poll, the name row opens
 * a rename dialog and the LED row switches the LED.
 */
class RouterInfoFragment : BasicFragment() {

    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: RouterInfoViewModel
    private lateinit var adapter: SynoSimpleAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model is scoped to this fragment, so it and its list survive re-creation of the
        // view.
        viewModel = ViewModelProvider(this)[RouterInfoViewModel::class.java]

        // Polling refreshes by itself; the spinner only shows the first load.
        binding.swipeRefreshLayout.isEnabled = false

        // The adapter gets listItems once; isLoaded only calls notifyDataSetChanged and never
        // passes a new list.
        adapter = SynoSimpleAdapter(requireContext(), viewModel.listItems)
        binding.mainView.addItemDecoration(SimpleDividerItemDecoration(context))
        binding.mainView.adapter = adapter

        viewModel.apply {
            isRefreshing.observe(viewLifecycleOwner) { binding.swipeRefreshLayout.isRefreshing = it }
            isLoaded.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
            isProcessing.observe(viewLifecycleOwner) { setLoadingDialogVisible(it) }
            // The value is cleared before handling, so the same exception is not handled again
            // when the observer is re-attached.
            exception.observe(viewLifecycleOwner) { it?.let { e -> exception.value = null; handleException(e) } }
            isNameClicked.observe(viewLifecycleOwner) { item ->
                item ?: return@observe
                // Cleared first, so a re-created view does not reopen the dialog for an old click.
                isNameClicked.value = null
                showNameInputDialog(item)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs after the observers exist, so its first results reach the views.
        viewModel.onRefresh()
    }

    private fun showNameInputDialog(item: SynoSimpleAdapter.TwoLineItem) {
        val dialog = InputDialog.newInstance(getString(R.string.name), item.content)
        dialog.setOnTextInputListener { text ->
            item.content = text
            viewModel.sendHostnameRequest()
        }
        dialog.show(childFragmentManager, null)
    }

    companion object {
        @JvmStatic
        fun newInstance() = RouterInfoFragment()
    }
}
