/*
 * Shows the MAC-filter device list for one profile and returns the edited device set to the
 * calling activity when the user leaves. The view model is initialised from the launching intent.
 * The activity then registers the back handler, binds the adapter to the view model's items and
 * observes its LiveData fields before calling onRefresh. Click and error events arrive as LiveData
 * values that are handled once and cleared, while deletions go back to the view model.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ActivityMacFilterDeviceListBinding
import java.io.Serializable

class MacFilterDeviceListActivity : BasicActivity() {
    private lateinit var adapter: SynoSimpleAdapter
    private lateinit var viewModel: MacFilterDeviceListViewModel
    /**
     * Enabled from creation, so every back press, including toolbar Up through
     * onSupportNavigateUp, first stores viewModel.creatingNewDevices under KEY_RESULT_DEVICES with
     * result code RESULT_UPDATE_DEVICES.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val intent = Intent().apply {
                putExtra(KEY_RESULT_DEVICES, viewModel.creatingNewDevices as Serializable)
            }
            setResult(RESULT_UPDATE_DEVICES, intent)
            // Disabling itself before re-dispatching lets the dispatcher fall through to the
            // default back behaviour instead of calling this callback again in a loop; it is
            // re-enabled afterwards.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding =
            DataBindingUtil.setContentView<ActivityMacFilterDeviceListBinding>(this, R.layout.activity_mac_filter_device_list)
        binding.lifecycleOwner = this

        setSupportActionBar(binding.toolbarWrapper.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            this@MacFilterDeviceListActivity.title = getString(R.string.device_list)
        }

        viewModel = ViewModelProvider(this).get(MacFilterDeviceListViewModel::class.java)
        binding.viewModel = viewModel
        // The type defaults to 1 when the intent has no KEY_TYPE extra, and the profile is null
        // when KEY_PROFILE is absent.
        viewModel.initData(
            intent.getIntExtra(KEY_TYPE, 1),
            intent.getParcelableExtra<MacFilter.Profile>(KEY_PROFILE)
        )

        onBackPressedDispatcher.addCallback(this, backCallback)
        binding.viewModel = viewModel

        val recyclerView = binding.recyclerView
        // The adapter reads viewModel.listItems directly and is told about reloads through the
        // isLoaded observer below.
        adapter = MacFilterAdapter(this, viewModel.listItems).apply {
            setHasStableIds(true)
        }
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this))

        binding.emptyButton.setOnClickListener {
            showAddDeviceFragment()
        }

        viewModel.isLoaded.observe(this) {
            adapter.notifyDataSetChanged()
        }

        // Each one-shot observer returns on null, then clears the value before acting. Clearing
        // re-triggers the observer with null, which the guard ignores, and keeps the same event
        // from being handled again when observation restarts.
        viewModel.exception.observe(this) { e ->
            if (e == null) return@observe

            viewModel.exception.value = null
            handleException(e)
        }

        viewModel.isDeleteClicked.observe(this) { item ->
            item ?: return@observe

            viewModel.isDeleteClicked.value = null
            confirmDelete(item.title, item.content)
        }

        viewModel.isInfoClicked.observe(this) { item ->
            item ?: return@observe

            viewModel.isInfoClicked.value = null
            // Devices flagged notRemovable get their own message; any other item, including items
            // that are not DeviceItem, gets the system-list information message.
            if (item is MacFilterAdapter.DeviceItem && item.notRemovable) {
                showNotRemovable()
            } else {
                showInfo()
            }
        }

        viewModel.onRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) {
            // Adding is ignored while the view model is processing or refreshing, yet the menu
            // item is still reported as handled.
            if (viewModel.isProcessing.value != true && viewModel.isRefreshing.value != true) {
                showAddDeviceFragment()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // don't use finish() here, the result need to be back to previous activity
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun showAddDeviceFragment() {
        MacFilterDeviceListAddFragment.newInstance()
            .show(supportFragmentManager, "add_device")
    }

    private fun confirmDelete(name: String, mac: String) {
        // Every {0} in the template is replaced by the device name, e.g. name "Phone" turns "{0}"
        // into "Phone"; the mac argument, taken from the item's content, is used only by the
        // delete action.
        val content = getString(R.string.mesh_action_delete_confirm)
            .replace("{0}", name)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.mac_filter_delete_device_confirm_title))
            .setMessage(content)
            .setCancelable(true)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.deleteDevice(mac)
            }
            .setNegativeButton(R.string.str_cancel, null)
            .create()
            .show()
    }

    private fun showNotRemovable() {
        showError(getString(R.string.mac_filter_device_mac_used_by_current_device))
    }

    private fun showInfo() {
        showError(
            title = getString(R.string.common_information),
            error = getString(R.string.mac_filter_device_block_by_system_list),
            l = null
        )
    }

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_PROFILE = "profile"
        const val KEY_IS_CREATING_NEW = "creating"
        const val KEY_RESULT_DEVICES = "devices"
        /**
         * Result code sent with the device list by the back handler; 0x22 differs from the
         * standard RESULT_OK and RESULT_CANCELED codes.
         */
        const val RESULT_UPDATE_DEVICES = 0x22
        const val TAG_DEVICE_LIST = "device_list"
    }
}
