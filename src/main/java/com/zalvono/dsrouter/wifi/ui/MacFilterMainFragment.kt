/*
 * Shows the MAC filter main screen: the view model builds a list that the RecyclerView adapter
 * displays, and every isLoaded emission redraws it. Clicks arrive as non-null values on view-model
 * LiveData. The fragment's observer sets each value back to null and then opens the matching
 * activity. Every activity is launched through one launcher, and its result calls onRefresh, so
 * the list reloads after the user returns. Polling of the WiFi hardware button runs only between
 * onResume and onPause. Observers are registered in onCreateView, before onViewCreated starts the
 * first refresh.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterMainBinding

class MacFilterMainFragment : BasicFragment() {

    private lateinit var binding: FragmentMacFilterMainBinding
    private lateinit var viewModel: MacFilterMainViewModel
    /**
     * Built again with each view over viewModel.listItems, so it shows changes to that collection
     * only after a notify call.
     */
    private lateinit var adapter: MacFilterAdapter

    // Result codes set by the launched activities; other codes are ignored
    private val startActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onRefresh()
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // RESULT_CANCELED and code 34 call onRefresh(true), while RESULT_OK, 80 and 81 call
            // onRefresh() with no argument; the meaning of the flag is set in the view model.
            viewModel.onRefresh(true)
        } else if (result.resultCode == 34) {
            viewModel.onRefresh(true)
        } else if (result.resultCode == 80) {
            viewModel.onRefresh()
        } else if (result.resultCode == 81) {
            viewModel.onRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMacFilterMainBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        // Scoped to the fragment, so the same view model outlives view recreation, and
        // initListItems runs again each time.
        viewModel = ViewModelProvider(this)[MacFilterMainViewModel::class.java]
        // Must run before the adapter is created, because the adapter takes viewModel.listItems as
        // it stands.
        viewModel.initListItems()
        binding.viewModel = viewModel

        binding.recyclerView.also {
            adapter = MacFilterAdapter(requireContext(), viewModel.listItems).apply {
                // RecyclerView accepts stable ids only before the adapter is attached, which is
                // why this comes before the assignment below.
                setHasStableIds(true)
            }
            it.adapter = adapter
            it.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        }

        viewModel.isLoaded.observe(viewLifecycleOwner) {
            // Each emission redraws the whole list, whatever value isLoaded holds.
            adapter.notifyDataSetChanged()
        }
        viewModel.exception.observe(viewLifecycleOwner) { exception ->
            if (exception != null) {
                handleException(exception)
            }
        }
        viewModel.isSystemListClicked.observe(viewLifecycleOwner) {
            if (it != null) {
                // Clearing the value makes the click a one-shot event: the null it posts is
                // skipped above, and a recreated view does not relaunch the activity.
                viewModel.isSystemListClicked.value = null
                val intent = Intent(activity, MacFilterDeviceListActivity::class.java).apply {
                    putExtra("type", 0)
                }
                startActivityLauncher.launch(intent)
            }
        }
        viewModel.isCustomMacFilterClicked.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.isCustomMacFilterClicked.value = null
                val intent = Intent(activity, MacFilterCustomSettingActivity::class.java).apply {
                    // The clicked item's profile opens the custom activity in edit mode.
                    val selectedProfile = it.profile
                    putExtra("profile", selectedProfile)
                    putExtra("device_wifi_info", viewModel.deviceWiFiInfoVo)
                }
                startActivityLauncher.launch(intent)
            }
        }
        viewModel.isCreateCustomClicked.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.isCreateCustomClicked.value = null
                // The limit is checked before the creation screen opens, so it never opens when
                // full.
                if (viewModel.isLimitReached()) {
                    showAlertDialog(
                        getString(R.string.error),
                        getString(R.string.mac_filter_number_exceed),
                        null
                    )
                } else {
                    // This is the same activity as editing, but it gets no profile extra.
                    val intent = Intent(activity, MacFilterCustomSettingActivity::class.java).apply {
                        putExtra("device_wifi_info", viewModel.deviceWiFiInfoVo)
                    }
                    startActivityLauncher.launch(intent)
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the observers above, so the first load reaches the adapter.
        viewModel.onRefresh()
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.more_setting, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_setting -> {
                val errorText = viewModel.errorText.value
                // If the view model reports an error text, it is shown and the settings screen
                // stays closed.
                if (!errorText.isNullOrEmpty()) {
                    showAlertDialog(message = errorText)
                } else {
                    startSystemSettingActivity()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the fragment is resumed and stops in onPause.
        viewModel.startPollWiFiHWButtonStatus()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPollWiFiHWButtonStatus()
    }
    
    private fun startSystemSettingActivity() {
        val intent = Intent(activity, MacFilterSystemSettingActivity::class.java)
        // Returning from system settings also goes through the shared launcher and so refreshes
        // the list.
        startActivityLauncher.launch(intent)
    }
}
