/*
 * Lets the user pick local networks for a firewall rule and returns the picked list to the caller.
 * newInstance stores the current selection in the arguments, onCreate copies it, and onCreateView
 * passes it into FirewallLocalNetworkViewModel, whose listItems the adapter shows directly.
 * LiveData observers redraw the list on load, report errors, open the ALL/SPECIFIC dialog and
 * re-check validity after each tap. Saving asks the view model for the chosen interfaces, posts
 * them as a fragment result under REQUEST_LOCAL_NETWORK and dismisses.
 */
package com.zalvono.dsrouter.security

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.databinding.FragmentFirewallLocalNetworkBinding
import com.zalvono.dsrouter.security.FirewallLocalNetworkAdapter.LocalNetworkType
import com.zalvono.dsrouter.security.FirewallLocalNetworkAdapter.NetworkTypeItem
import java.io.Serializable

class FirewallLocalNetworkFragment : BasicToolBarFragment() {
    private var binding: FragmentFirewallLocalNetworkBinding? = null
    private var viewModel: FirewallLocalNetworkViewModel? = null

    private var adapter: FirewallLocalNetworkAdapter? = null
    private var selectInterface: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Needs the KEY_INTERFACE argument that newInstance sets; the list is copied into a
        // mutable list before the view model receives it.
        selectInterface = (arguments?.getSerializable(KEY_INTERFACE) as List<String>).toMutableList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFirewallLocalNetworkBinding.inflate(inflater, container, false)
        binding!!.lifecycleOwner = viewLifecycleOwner

        val factory = FirewallLocalNetworkViewModel.Factory(
            requireActivity().application,
            selectInterface!!
        )
        // Scoped to this fragment, so the same view model and its selection outlive a recreated
        // view.
        viewModel =
            ViewModelProvider(this, factory).get(FirewallLocalNetworkViewModel::class.java)
        binding!!.viewModel = viewModel

        // Don't allow pull-refresh.
        binding!!.refreshLayout.isEnabled = false

        // Setup RecyclerView.
        binding!!.recyclerView.adapter = FirewallLocalNetworkAdapter(
            requireContext(), viewModel!!.listItems
        ).apply {
            // Stable ids have to be set before the adapter is attached, which the apply block does
            // before the assignment completes.
            setHasStableIds(true)
            // Inside apply this is the new adapter; it is kept so the observers and the dialog can
            // refresh it later.
            adapter = this
        }

        viewModel!!.isLoaded.observe(viewLifecycleOwner) { isLoaded ->
            if (isLoaded != null) {
                // The spinner shows while isLoaded is false and hides once it becomes true; the
                // list is redrawn either way.
                binding!!.refreshLayout.isRefreshing = !isLoaded
                adapter!!.notifyDataSetChanged()
            }
        }
        viewModel!!.exception.observe(viewLifecycleOwner) { exception ->
            if (exception != null) handleException(exception)
        }
        viewModel!!.isTypeClicked.observe(viewLifecycleOwner) { networkTypeItem ->
            if (networkTypeItem != null) {
                showTypeDialog(networkTypeItem)
                // Clearing the event stops LiveData from reopening the dialog when an observer
                // attaches again.
                viewModel!!.isTypeClicked.value = null
            }
        }
        viewModel!!.isNetworkClicked.observe(viewLifecycleOwner) { entityItem ->
            if (entityItem != null) {
                // Each tap on a network row re-checks whether saving is allowed; the event is then
                // cleared so it is not handled twice.
                checkDirty()
                viewModel!!.isNetworkClicked.value = null
            }
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts loading; the isLoaded observer then redraws the list.
        viewModel!!.onRefresh()

        setTitle(getString(R.string.firewall_rule_edit_select_local_network))
        inflateSaveMenu()
        showCancelNavigationIcon()
        // Sets the save state right away, before any tap.
        checkDirty()
    }

    private fun checkDirty() {
        // Enables menu item 1 only while the view model reports a valid selection.
        setMenuItemEnabled(1, viewModel!!.isValid())
    }

    private fun showTypeDialog(networkTypeItem: NetworkTypeItem) {
        AlertDialog.Builder(requireContext()).run {
            // The checked row is the current type's id; choosing index 0 gives ALL and any other
            // index gives SPECIFIC.
            setSingleChoiceItems(
                resources.getStringArray(R.array.firewall_local_network_type),
                networkTypeItem.type.id
            ) { dialogInterface, i ->
                networkTypeItem.type =
                    if (i == 0) LocalNetworkType.ALL else LocalNetworkType.SPECIFIC
                // The list is rebuilt for the new type, redrawn and re-validated before the dialog
                // closes; Cancel leaves the type unchanged.
                viewModel!!.updateListItems()
                adapter!!.notifyDataSetChanged()
                checkDirty()
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string.str_cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            create().run {
                show()
            }
        }
    }

    /**
     * Save action from the toolbar.
     */
    override fun onOKClick() {
        collectData()
    }

    fun collectData() {
        selectInterface = viewModel!!.getInterface()
        val intent = Intent().apply {
            putStringArrayListExtra(KEY_INTERFACE, selectInterface!! as ArrayList<String>)
        }
        // The result bundle carries the chosen interfaces under KEY_INTERFACE for any listener
        // registered for REQUEST_LOCAL_NETWORK on the parent fragment manager.
        parentFragmentManager.setFragmentResult(
            REQUEST_LOCAL_NETWORK,
            bundleOf(KEY_INTERFACE to selectInterface)
        )
        dismiss()
    }

    companion object {
        const val KEY_INTERFACE = "interface"

        const val REQUEST_LOCAL_NETWORK = "local_network"

        fun newInstance(selectedInterface: List<String>): FirewallLocalNetworkFragment {
            val fragment = FirewallLocalNetworkFragment()
            val data = Bundle()
            // The list passed in must be Serializable at runtime, as an ArrayList is, or this cast
            // throws.
            data.putSerializable(KEY_INTERFACE, selectedInterface as Serializable)
            fragment.arguments = data
            return fragment
        }
    }
}
