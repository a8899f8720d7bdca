/*
 * Lets the user pick one MAC filter profile from a list and keeps the choice in a view model
 * scoped to the host activity. onCreateView builds the adapter over the view model's items and
 * observes its LiveData. Loading and selection changes redraw the list, and errors go to
 * handleException. Create or edit clicks open MacFilterCustomSettingActivity, whose result updates
 * the selected id and reloads. onViewCreated starts the first load once the observers are in
 * place.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterSelectBinding

class MacFilterSelectFragment : BasicFragment() {

    private lateinit var binding: FragmentMacFilterSelectBinding
    private lateinit var viewModel: MacFilterSelectViewModel
    private lateinit var adapter: MacFilterSelectAdapter

    /**
     * This is a field initializer because the Activity Result API requires registration before the
     * fragment starts; one launcher serves both create and edit.
     */
    private val startActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // With result 80, a returned id such as 5 becomes the selection, and a missing id leaves
        // the selection unchanged.
        if (it.resultCode == 80) {
            val id = it.data?.getIntExtra(KEY_SELECTED_ID, -1) ?: -1
            if (id != -1) {
                viewModel.selectedProfileId.value = id
            }
            viewModel.onRefresh()
        } else if (it.resultCode == 81) {
            val id = it.data?.getIntExtra(KEY_SELECTED_ID, -1) ?: -1
            // Result 81 resets the selection to -1, which checks the no-profile row, but only when
            // the returned id is the one currently selected.
            viewModel.selectedProfileId.value?.let { selectedProfileId ->
                if (selectedProfileId == id) {
                    viewModel.selectedProfileId.value = -1
                }
            }
            viewModel.onRefresh()
        } else if (it.resultCode == Activity.RESULT_OK) {
            viewModel.onRefresh()
        } else if (it.resultCode == Activity.RESULT_CANCELED) {
            viewModel.onRefresh(true)
        }
    }

    companion object {

        const val KEY_SELECTED_ID = "id"

        /**
         * The id travels in the arguments bundle and is read back in onCreateView with -1 as the
         * default.
         */
        fun newInstance(selectedId: Int): MacFilterSelectFragment {
            val fragment = MacFilterSelectFragment()
            val arguments = Bundle()
            arguments.putInt(KEY_SELECTED_ID, selectedId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMacFilterSelectBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val id = arguments?.getInt(KEY_SELECTED_ID, -1) ?: -1

        // Scoped to the activity, so the view model and its selection outlive this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity()).get(MacFilterSelectViewModel::class.java)
        viewModel.initListItems()
        binding.viewModel = viewModel

        val recyclerView = binding.recyclerView.apply {
            this.adapter = MacFilterSelectAdapter(requireContext(), viewModel.listItems).also {
                this@MacFilterSelectFragment.adapter = it
            }.also {
                // Stable ids are set before the adapter reaches the RecyclerView, because the flag
                // can't change once the adapter has observers; the ids come from getItemId.
                it.setHasStableIds(true)
            }
            val dividerItemDecoration =
                SimpleDividerItemDecoration(requireContext())
            addItemDecoration(dividerItemDecoration)
        }

        viewModel.isLoaded.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        viewModel.exception.observe(viewLifecycleOwner) { exception ->
            exception?.let {
                handleException(it)
            }
        }
        // The adapter's setter does not redraw, hence the notify; null values are skipped.
        viewModel.selectedProfileId.observe(viewLifecycleOwner) {
            it?.let {
                adapter.setSelectedProfileId(it)
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.isCreateCustomClicked.observe(viewLifecycleOwner) {
            it?.let {
                // Reset to null before acting, so the click is handled once and is not replayed
                // when a new view observer gets the last value; the null update is skipped by the
                // let.
                viewModel.isCreateCustomClicked.value = null
                // At the limit, an error dialog is shown instead of the create screen.
                if (viewModel.isLimitReached()) {
                    showAlertDialog(
                        getString(R.string.error),
                        getString(R.string.mac_filter_number_exceed),
                        null
                    )
                } else {
                    val intent = Intent(activity, MacFilterCustomSettingActivity::class.java)
                    startActivityLauncher.launch(intent)
                }
            }
        }
        viewModel.isEditCustomClicked.observe(viewLifecycleOwner) {
            it?.let { item ->
                viewModel.isEditCustomClicked.value = null
                val intent = Intent(activity, MacFilterCustomSettingActivity::class.java)
                intent.putExtra("profile", item.profile)
                startActivityLauncher.launch(intent)
            }
        }

        // The argument is the selection only while the activity's view model holds none yet, so a
        // recreated screen keeps the user's choice. It is set after the observers, so the adapter
        // gets it.
        if (viewModel.selectedProfileId.value == null) {
            viewModel.selectedProfileId.value = id
        }
        return binding.root
    }

    /**
     * The first load starts only after onCreateView has attached every observer, so its results
     * reach the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onRefresh()
    }
}
